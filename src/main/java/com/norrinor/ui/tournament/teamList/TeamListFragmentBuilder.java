/*
 * Packs the five TeamListFragment arguments into a Bundle and later copies them back into the
 * fragment's fields. The two list arguments go through a shared ParcelerArgsBundler under their
 * plain names, and each is paired with a boolean marker key. inject checks for that marker to
 * decide whether the list was supplied. build attaches the Bundle to a new fragment, and inject
 * must run on that fragment before its argument fields are read.
 */
package com.norrinor.ui.tournament.teamList;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import java.util.List;

public final class TeamListFragmentBuilder {
  private static final ParcelerArgsBundler parcelerBundler = new ParcelerArgsBundler();

  /**
   * The same Bundle object is handed to every fragment built by one builder instance.
   */
  private final Bundle args = new Bundle();

  /**
   * Stores the supplied arguments for the resulting fragment.
   */
  public TeamListFragmentBuilder(List<Integer> groupIds, List<String> groupTitles, String title, int tournamentId, String tournamentName) {
      args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.groupIds", true);
      parcelerBundler.put("groupIds", groupIds, args);
      args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.groupTitles", true);
      parcelerBundler.put("groupTitles", groupTitles, args);
      args.putString("title", title);
      args.putInt("tournamentId", tournamentId);
      args.putString("tournamentName", tournamentName);
  }

  /**
   * Injects the Bundle members in to the passed in {@code teamListFragment}.
   *
   * @param teamListFragment the {@code TeamListFragment} to inject
   */
  public static final void inject(TeamListFragment teamListFragment) {
    Bundle args = teamListFragment.getArguments();

    if (args == null) {
        throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    // Only the presence of a key is checked, so a null tournamentName or title stored by the
    // constructor still passes; the first missing argument in this order decides which exception
    // is thrown.
    if (!args.containsKey("tournamentName")) {
        throw new IllegalStateException("required argument tournamentName is not set");
    }
    teamListFragment.tournamentName = args.getString("tournamentName");
    // Presence of the lists is judged by the marker key, not by the value key that parcelerBundler
    // wrote.
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.groupTitles")) {
        throw new IllegalStateException("required argument groupTitles is not set");
    }
    teamListFragment.groupTitles = (java.util.List<java.lang.String>) parcelerBundler.get("groupTitles", args);
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.groupIds")) {
        throw new IllegalStateException("required argument groupIds is not set");
    }
    teamListFragment.groupIds = (java.util.List<java.lang.Integer>) parcelerBundler.get("groupIds", args);
    if (!args.containsKey("tournamentId")) {
        throw new IllegalStateException("required argument tournamentId is not set");
    }
    teamListFragment.tournamentId = args.getInt("tournamentId");
    if (!args.containsKey("title")) {
        throw new IllegalStateException("required argument title is not set");
    }
    teamListFragment.title = args.getString("title");
  }

  public TeamListFragment build() {
    TeamListFragment fragment = new TeamListFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
