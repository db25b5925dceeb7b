/*
 * Packs the required Team argument into a Bundle for PlayerImportFragment and reads it back. The
 * constructor stores the team through a Parceler-based bundler plus a boolean marker key, and
 * build attaches that Bundle to a new fragment. inject is later called with the fragment; it
 * checks the marker and writes the team into the fragment's team field.
 */
package com.norrinor.ui.admin.team.player.importing;

import android.os.Bundle;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

public final class PlayerImportFragmentBuilder {
  private final Bundle args = new Bundle();

  private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

  public PlayerImportFragmentBuilder(Team team) {
    // The marker key records that team was set, and inject checks this key rather than the team
    // entry itself.
    args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team", true);
    bundler.put("team", team, args);
  }

  public static final void inject(PlayerImportFragment fragment) {
    Bundle args = fragment.getArguments();
    // A fragment created without this builder has no arguments and fails here with
    // IllegalStateException. A Bundle without the marker fails on the next check.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      throw new IllegalStateException("required argument team is not set");
    }
    fragment.team = (com.norrinor.core.models.Team) bundler.get("team", args);
  }

  public PlayerImportFragment build() {
    PlayerImportFragment fragment = new PlayerImportFragment();
    // The builder holds a single Bundle, so calling build twice gives two fragments that share the
    // same Bundle.
    fragment.setArguments(args);
    return fragment;
  }
}
