/*
 * Packs the fragment's arguments into a Bundle and later unpacks them into TournamentTeamFragment
 * fields. The constructor takes the two required values, the setters add optional ones, and build
 * attaches the Bundle to a new fragment. injectArguments reads the same keys back, so the key
 * names here must match what it reads.
 */
package com.norrinor.ui.tournament.team;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class TournamentTeamFragmentBuilder {
  private final Bundle mArguments;

  /**
   * Create the builder for the fragment
   */
  public TournamentTeamFragmentBuilder(Integer tournamentId, String tournamentName) {
    mArguments = new Bundle();
      // tournamentId is auto-unboxed, so a null Integer throws NullPointerException here.
      mArguments.putInt("tournamentId", tournamentId);
      mArguments.putString("tournamentName", tournamentName);
  }

	/* Static Fields */

  private static final ParcelerArgsBundler argsBundler = new ParcelerArgsBundler();

  /* Builder methods for optional arguments */
  /**
   * Sets the value for the optional argument teamId in the fragment
   */
  public TournamentTeamFragmentBuilder setTeamId(int value) {
    mArguments.putInt("teamId", value);
    return this;
  }
  
  
  /**
   * Sets the value for the optional argument teamIsPlayer in the fragment
   */
  public TournamentTeamFragmentBuilder setTeamIsPlayer(boolean value) {
    mArguments.putBoolean("teamIsPlayer", value);
    return this;
  }

  /* Injection Methods */

  /**
   * Inject the supplied {@code fragment}'s arguments.
   */
  public static final void injectArguments(TournamentTeamFragment fragment) {
    Bundle args = fragment.getArguments();

    // A missing bundle or required key fails at once with IllegalStateException rather than
    // leaving the fields null.
    if (args == null) {
      throw new java.lang.IllegalStateException("No arguments set. " +
          "Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }

    if (!args.containsKey("tournamentName")) {
      throw new java.lang.IllegalStateException("required argument tournamentName is not set");
    }
    fragment.tournamentName = args.getString("tournamentName");
    if (!args.containsKey("tournamentId")) {
      throw new java.lang.IllegalStateException("required argument tournamentId is not set");
    }
    fragment.tournamentId = args.getInt("tournamentId");
    // Optional values keep the fragment's defaults when absent: teamId stays 0 and teamIsPlayer
    // stays false.
    if (args != null && args.containsKey("teamId")) {
      fragment.teamId = args.getInt("teamId");
    }
    // The Team is read through the Parceler bundler only when this boolean flag is true.
    // Bundle.getBoolean returns false for an absent key, so in that case team stays null.
    if (args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      fragment.team = (com.norrinor.core.models.Team) argsBundler.get("team", args);
    }
    if (args != null && args.containsKey("teamIsPlayer")) {
      fragment.teamIsPlayer = args.getBoolean("teamIsPlayer");
    }
  }

  /* Builder */
  
  public TournamentTeamFragment build() {
    TournamentTeamFragment fragment = new TournamentTeamFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
