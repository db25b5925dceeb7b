/*
 * Builds a TeamCareerFragment with an optional Team and team id in a Bundle, and copies them back
 * into the fragment's fields. build() attaches the collected Bundle, and inject() reads it later
 * using the same keys.
 */
package com.norrinor.ui.team;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class TeamCareerFragmentBuilder {
  private static final ParcelerArgsBundler argsBundler = new ParcelerArgsBundler();

  private final Bundle mArguments = new Bundle();

  public TeamCareerFragmentBuilder withTeam(Team team) {
    // The flag tells inject() that a team was stored through the Parceler bundler.
    mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    argsBundler.put("team", team, mArguments);
    return this;
  }

  public TeamCareerFragmentBuilder withTeamId(int teamId) {
    mArguments.putInt("teamId", teamId);
    return this;
  }

  /**
   * teamId is set only when its key exists, and team only when its flag is true, so a fragment
   * built with neither keeps teamId 0 and team null.
   */
  public static final void inject(TeamCareerFragment bindingTarget) {
    Bundle arguments = bindingTarget.getArguments();
    if (arguments != null && arguments.containsKey("teamId")) {
      bindingTarget.teamId = arguments.getInt("teamId");
    }
    if (arguments.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      bindingTarget.team = (Team) argsBundler.get("team", arguments);
    }
  }

  /**
   * Every fragment built from this builder shares the same Bundle object.
   */
  public TeamCareerFragment build() {
    TeamCareerFragment fragment = new TeamCareerFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
