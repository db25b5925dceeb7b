package com.norrinor.ui.admin.team.edit;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

/**
 * Builds the fragment with an optional Parceler-bundled team argument.
 */
public final class AdminTeamEditFragmentBuilder {
  private final Bundle args = new Bundle();

  private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

  /**
   * Inject the supplied {@code team} into the fragment
   *
   * @param team Argument with key 'team'
   */
  public AdminTeamEditFragmentBuilder setTeam(Team team) {
    // Flag key marks that the team was supplied, so injectArguments only reads it when set.
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    bundler.put("team", team, args);

    return this;
  }

  /**
   * The static method you have to call in order to inject all annotated arguments 
   *
   * @param fragmentInstance Target fragment
   */
  public static final void injectArguments(AdminTeamEditFragment fragmentInstance) {
    Bundle args = fragmentInstance.getArguments();

    // Without the flag, team stays null and the fragment opens in add mode.
    if (args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      fragmentInstance.team  = (Team) bundler.get("team", args);
    }
  }

  /**
   * Builds a new instance of
   * {@link com.norrinor.ui.admin.team.edit.AdminTeamEditFragment} 
   * with the specified arguments.
   */
  public AdminTeamEditFragment build() {
    AdminTeamEditFragment fragment = new AdminTeamEditFragment();
    fragment.setArguments(args);
    return fragment;
  }
}
