/*
 * Builds TeamMediaFragment instances with a Bundle of arguments and later copies those arguments
 * back into the fragment's fields. build attaches the bundle, and inject reads it back on the
 * fragment. teamId is required. tournamentId and teamIsPlayer are copied only when present, so
 * missing keys leave the field defaults of 0 and false.
 */
package com.norrinor.ui.team.media;

import android.os.Bundle;

public final class TeamMediaFragmentBuilder {
  private final Bundle mArguments;

  public TeamMediaFragmentBuilder(int teamId) {
    mArguments = new Bundle();
    mArguments.putInt("teamId", teamId);
  }

  public TeamMediaFragmentBuilder setTeamIsPlayer(boolean teamIsPlayer) {
    mArguments.putBoolean("teamIsPlayer", teamIsPlayer);
    return this;
  }

  public TeamMediaFragmentBuilder setTournamentId(int tournamentId) {
    mArguments.putInt("tournamentId", tournamentId);
    return this;
  }

  public static final void inject(TeamMediaFragment fragment) {
    Bundle args = fragment.getArguments();

    // Hit when a fragment was created without build, for example with plain new.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // Only teamId is checked here; the other two keys are optional.
    if (!args.containsKey("teamId")) {
      throw new IllegalStateException("required argument teamId is not set");
    }
    fragment.teamId = (int) args.getInt("teamId");
    if (args != null && args.containsKey("tournamentId")) {
      fragment.tournamentId = (int) args.getInt("tournamentId");
    }
    if (args != null && args.containsKey("teamIsPlayer")) {
      fragment.teamIsPlayer = (boolean) args.getBoolean("teamIsPlayer");
    }
  }

  public TeamMediaFragment build() {
    TeamMediaFragment fragment = new TeamMediaFragment();
    // Each build attaches this same mArguments Bundle, so two fragments built from one builder
    // share one Bundle.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
