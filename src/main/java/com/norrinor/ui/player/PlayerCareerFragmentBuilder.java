/*
 * Creates PlayerCareerFragment instances with an arguments bundle and later copies those arguments
 * back into the fragment's fields. setPlayer stores the Player through a ParcelerArgsBundler
 * together with a marker flag, and setPlayerId stores a plain int. build attaches the bundle, and
 * inject reads each field back only when its flag or key is present.
 */
package com.norrinor.ui.player;

import android.os.Bundle;

import com.norrinor.core.models.Player;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class PlayerCareerFragmentBuilder {
  
  private static final ParcelerArgsBundler playerBundler = new ParcelerArgsBundler();
  
  private final Bundle mArguments;

  public PlayerCareerFragmentBuilder() {
    mArguments = new Bundle();
  }

  public PlayerCareerFragmentBuilder setPlayer(Player player) {
    // Marks that a player entry exists; inject checks this flag before asking the bundler to
    // decode it.
    mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player", true);
    playerBundler.put("player", player, mArguments);
    return this;
  }

  public PlayerCareerFragmentBuilder setPlayerId(int playerId) {
    mArguments.putInt("playerId", playerId);
    return this;
  }

  public static final void inject(PlayerCareerFragment target) {
    Bundle args = target.getArguments();
    if (args != null && args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player")) {
      target.player = (Player) playerBundler.get("player", args);
    }
    // When the key is absent, playerId keeps its default of 0, which the fragment treats as no id.
    if(args != null && args.containsKey("playerId")) {
      target.playerId = (int) args.getInt("playerId");
    }
  }

  public PlayerCareerFragment build() {
    PlayerCareerFragment fragment = new PlayerCareerFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
