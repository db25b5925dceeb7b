/*
 * Creates a TeamTournamentFragment whose arguments carry the team id under "teamId", and
 * injectArguments copies it back into the field. Every build call attaches the builder's single
 * Bundle instance, so fragments made by one builder share it.
 */
package com.norrinor.ui.team.tournament;

import android.os.Bundle;

public final class TeamTournamentFragmentBuilder {
  private final Bundle arguments = new Bundle();

  public TeamTournamentFragmentBuilder(int teamId) {
    arguments.putInt("teamId", teamId);
  }

  public static final void injectArguments(TeamTournamentFragment fragment) {
    Bundle args = fragment.getArguments();
    // A missing Bundle or key throws, so teamId never silently defaults to 0.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("teamId")) {
      throw new IllegalStateException("required argument teamId is not set");
    }
    fragment.teamId = args.getInt("teamId");
  }

  public TeamTournamentFragment build() {
    TeamTournamentFragment fragment = new TeamTournamentFragment();
    fragment.setArguments(arguments);
    return fragment;
  }
}
