/*
 * Packs a Team and a team name into an arguments bundle for a new PlayerListFragment. inject reads
 * them back onto the fragment's fields, throwing if the bundle or either value is missing. The
 * team is stored through the Parceler bundler, and a boolean marker key records that it was
 * stored.
 */
package com.norrinor.ui.admin.team.player.list;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class PlayerListFragmentBuilder {
  private static final ParcelerArgsBundler argsBundler = new ParcelerArgsBundler();

  private final Bundle mArguments = new Bundle();

  public PlayerListFragmentBuilder(Team team, String teamName) {
    // inject checks this marker key, not the team key itself, to decide whether team was supplied.
    mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team",true);
    argsBundler.put("team", team, mArguments);
    mArguments.putString("teamName",teamName);
  }

  public static final void inject(PlayerListFragment f) {
    Bundle args = f.getArguments();
    if (args == null) {
      throw new IllegalStateException(
          "No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if (!args.containsKey("teamName")) {
      throw new IllegalStateException("required argument teamName is not set");
    }
    // teamName is checked with containsKey, so a null name that was put explicitly still passes.
    f.teamName = (java.lang.String) args.getString("teamName");

    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      throw new IllegalStateException("required argument team is not set");
    }
    f.team = (com.norrinor.core.models.Team) argsBundler.get("team", args);
  }

  public PlayerListFragment build() {
    PlayerListFragment fragment = new PlayerListFragment();
    // The builder's single bundle becomes the fragment's arguments, so calling build twice gives
    // both fragments the same bundle instance.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
