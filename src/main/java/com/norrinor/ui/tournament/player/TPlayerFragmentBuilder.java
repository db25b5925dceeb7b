/*
 * Packs TPlayerFragment arguments into a Bundle and unpacks them again. The constructor stores the
 * required team and tournament id, and playerId adds an optional id. build attaches the bundle to
 * a new fragment, and inject copies the values back into the fragment's fields. Team and Player go
 * through ParcelerArgsBundler, with a boolean flag key marking that the bundler stored the value.
 */
package com.norrinor.ui.tournament.player;

import android.os.Bundle;

import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class TPlayerFragmentBuilder {
  private static final ParcelerArgsBundler bundler;
  static {
    bundler = new ParcelerArgsBundler();
  }

  private final Bundle args;

  public TPlayerFragmentBuilder(Team team, int tournamentId) {
    args = new Bundle();
    // inject checks this flag, not the team entry itself, to decide that a team exists, so it must
    // be written alongside bundler.put.
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    bundler.put("team", team, args);
    args.putInt("tournamentId", tournamentId);
  }

  public TPlayerFragmentBuilder playerId(int playerId) {
    args.putInt("playerId", playerId);
    return this;
  }

  public static final void inject(TPlayerFragment fragment) {
    Bundle args = fragment.getArguments();
    // A missing bundle means the fragment was not created through build().
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if(!args.containsKey("tournamentId")) {
      throw new IllegalStateException("required argument tournamentId is not set");
    }
    fragment.tournamentId = args.getInt("tournamentId");
    if(!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      throw new IllegalStateException("required argument team is not set");
    }
    fragment.team = (com.norrinor.core.models.Team) bundler.get("team", args);
    // getBoolean returns false for a missing key, so an absent player flag leaves the field
    // untouched.
    if (args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player")) {
      fragment.player = (com.norrinor.core.models.Player) bundler.get("player", args);
    }
    // When the key is missing, playerId keeps its default of 0, which onViewCreated reads as no
    // id.
    if (args != null && args.containsKey("playerId")) {
      fragment.playerId = args.getInt("playerId");
    }
  }

  public TPlayerFragment build() {
    TPlayerFragment fragment = new TPlayerFragment();
    // The builder's own Bundle is attached, so calling build twice shares one bundle between two
    // fragments.
    fragment.setArguments(args);
    return fragment;
  }
}
