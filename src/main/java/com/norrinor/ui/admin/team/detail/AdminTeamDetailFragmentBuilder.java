/*
 * Builds an AdminTeamDetailFragment with its required Team argument and reads that argument back:
 * the constructor stores a marker flag plus the team through a shared ParcelerArgsBundler, build
 * attaches the bundle, and injectArguments checks both before assigning fragment.team.
 */
package com.norrinor.ui.admin.team.detail;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class AdminTeamDetailFragmentBuilder {
  private static final ParcelerArgsBundler bundler;

  static {
    bundler = new ParcelerArgsBundler();
  }

  private final Bundle mArguments = new Bundle();

  public AdminTeamDetailFragmentBuilder(Team team) {
    mArguments.putBoolean(
        "com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    bundler.put("team", team, mArguments);
  }

  public static final void injectArguments(AdminTeamDetailFragment fragment) {
    Bundle args = fragment.getArguments();
    // Throws IllegalStateException when the fragment has no arguments or lacks the marker key, so
    // a fragment made with a plain constructor fails here.
    if (args == null) {
      throw new IllegalStateException(
          "No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      throw new IllegalStateException("required argument team is not set");
    }
    fragment.team = bundler.get("team", args);
  }

  public AdminTeamDetailFragment build() {
    AdminTeamDetailFragment fragment = new AdminTeamDetailFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
