/*
 * Packs a group id, a tournament id and a tournament name into a Bundle for a new
 * TeamListPageFragment, and copies them back into its @Arg fields. The keys must match in both
 * places, and build() always supplies all three.
 */
package com.norrinor.ui.tournament.teamList.page;

import android.os.Bundle;

public final class TeamListPageFragmentBuilder {
  private final Bundle mArguments;

  /**
   * The parameter order is groupId, then tournamentId, and both are ints, so swapped arguments
   * still compile.
   */
  public TeamListPageFragmentBuilder(int groupId, int tournamentId, String tournamentName) {
    mArguments = new Bundle();
    mArguments.putInt("groupId", groupId);
    mArguments.putInt("tournamentId", tournamentId);
    mArguments.putString("tournamentName", tournamentName);
  }

  public static final void injectArguments(TeamListPageFragment fragment) {
    final android.os.Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // The checks run in this order and stop at the first missing key, which leaves the fields read
    // before it already assigned.
    if (!args.containsKey("tournamentName")) {
      throw new IllegalStateException("required argument tournamentName is not set");
    }
    fragment.tournamentName = args.getString("tournamentName");

    if (!args.containsKey("groupId")) {
      throw new IllegalStateException("required argument groupId is not set");
    }
    fragment.groupId = args.getInt("groupId");

    if (!args.containsKey("tournamentId")) {
      throw new IllegalStateException("required argument tournamentId is not set");
    }
    fragment.tournamentId = args.getInt("tournamentId");
  }

  public TeamListPageFragment build() {
    TeamListPageFragment fragment = new TeamListPageFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
