/*
 * Packs the fragment's arguments into a Bundle and reads them back. The constructor stores the
 * required team through ParcelerArgsBundler along with a marker key, and withTournamentId adds the
 * optional id. build attaches the bundle to a new fragment. inject restores both fields, throwing
 * if the arguments or the team marker are missing.
 */
package com.norrinor.ui.team.player;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class TeamPlayerFragmentBuilder {
  private final Bundle args = new Bundle();
  private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();
  public TeamPlayerFragmentBuilder(Team team) {
    // Marker key that inject checks to confirm that team was supplied; the team itself is stored
    // under "team".
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team",true);
    bundler.put("team",team,args);
  }

  public TeamPlayerFragmentBuilder withTournamentId(int val) {
    args.putInt("tournamentId", val);
    return this;
  }

  public static final void inject(TeamPlayerFragment fragment) {
    Bundle bundle = fragment.getArguments();
    if(bundle == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if (bundle != null && bundle.containsKey("tournamentId")) {
      // When the key is absent, tournamentId keeps its default of 0.
      fragment.tournamentId = bundle.getInt("tournamentId");
    }
    if(!bundle.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      throw new IllegalStateException("required argument team is not set");
    }
    // Reads the value with the same bundler that stored it in the constructor.
    fragment.team = (Team) bundler.get("team",bundle);
  }

  public TeamPlayerFragment build() {
    TeamPlayerFragment fragment = new TeamPlayerFragment();
    // Every build call hands this same Bundle instance to its new fragment.
    fragment.setArguments(args);
    return fragment;
  }
}
