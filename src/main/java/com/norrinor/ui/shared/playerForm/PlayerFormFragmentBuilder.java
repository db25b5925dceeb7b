/*
 * Builds a PlayerFormFragment with its arguments in a Bundle and reads those arguments back into
 * the fragment's fields. The with* methods fill the one Bundle, build() attaches it to a new
 * fragment, and inject() later copies the values into the player, team and selectedId fields, so
 * the Bundle keys in both places must match.
 */
package com.norrinor.ui.shared.playerForm;

import android.os.Bundle;

import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class PlayerFormFragmentBuilder {
  /**
   * One shared bundler writes and reads the Parceler-wrapped Player and Team values for every
   * builder and every inject call.
   */
  private static final ParcelerArgsBundler argsBundler = new ParcelerArgsBundler();

  private final Bundle mArguments = new Bundle();

  public PlayerFormFragmentBuilder withPlayer(Player player) {
    // The boolean flag marks that the player was stored through the bundler; inject() reads the
    // player only when this flag is true.
    mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player",
        true);
    argsBundler.put("player", player, mArguments);
    return this;
  }

  public PlayerFormFragmentBuilder withTeam(Team team) {
    mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    argsBundler.put("team", team, mArguments);
    return this;
  }

  public PlayerFormFragmentBuilder withUserId(Integer userId) {
    // The Integer is unboxed here, so a null userId throws a NullPointerException rather than
    // leaving the key out.
    mArguments.putInt("userId", userId);
    return this;
  }

  /**
   * A field whose argument was never set keeps its current value: selectedId is assigned only when
   * the "userId" key exists, and team and player only when their flags are true.
   */
  public static final void inject(PlayerFormFragment bindingTarget) {
    Bundle arguments = bindingTarget.getArguments();
    if (arguments.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      bindingTarget.team = (Team) argsBundler.get("team", arguments);
    }
    if (arguments != null && arguments.containsKey("userId")) {
      bindingTarget.selectedId = arguments.getInt("userId");
    }
    if (arguments
        .getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player")) {
      bindingTarget.player = (Player) argsBundler.get("player", arguments);
    }
  }

  /**
   * Each call makes a new fragment, but they all share the same Bundle instance, so later with*
   * calls change fragments already built.
   */
  public PlayerFormFragment build() {
    PlayerFormFragment fragment = new PlayerFormFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
