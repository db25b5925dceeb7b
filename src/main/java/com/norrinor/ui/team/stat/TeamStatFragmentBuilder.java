/*
 * Builds a TeamStatFragment with its arguments in a Bundle, and inject copies them back into the
 * fragment's fields. The ints and the boolean are stored under their field names. The list goes
 * through the Parceler bundler, next to a flag key that records it was set.
 */
package com.norrinor.ui.team.stat;

public final class TeamStatFragmentBuilder {
  /**
   * One bundler instance, shared by all builders, both writes data and reads it back in inject.
   */
  private static final com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler bundler = new com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler();
  private final android.os.Bundle mArguments;

  public TeamStatFragmentBuilder() {
    mArguments = new android.os.Bundle();
  }

  public TeamStatFragmentBuilder data(java.util.List<com.norrinor.network.resultModels.NameValue> data) {
    // The flag lets inject tell a passed list from an absent one, so data stays null when it was
    // never set.
    mArguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.data", true);
    bundler.put("data", data, mArguments);
    return this;
  }

  public TeamStatFragmentBuilder teamId(int teamId) {
    mArguments.putInt("teamId", teamId);
    return this;
  }

  public TeamStatFragmentBuilder teamIsPlayer(boolean teamIsPlayer) {
    mArguments.putBoolean("teamIsPlayer", teamIsPlayer);
    return this;
  }

  public TeamStatFragmentBuilder tournamentId(int tournamentId) {
    mArguments.putInt("tournamentId", tournamentId);
    return this;
  }

  public static final void inject(TeamStatFragment fragment) {
    android.os.Bundle args = fragment.getArguments();
    if (args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.data")) {
      fragment.data = (java.util.List<com.norrinor.network.resultModels.NameValue>) bundler.get("data", args);
    }
    // Each primitive is copied only if its key exists, so unset ones keep the field defaults of 0
    // and false, which the fragment treats as absent.
    if (args != null && args.containsKey("teamId")) {
      fragment.teamId = args.getInt("teamId");
    }
    if (args != null && args.containsKey("tournamentId")) {
      fragment.tournamentId = args.getInt("tournamentId");
    }
    if (args != null && args.containsKey("teamIsPlayer")) {
      fragment.teamIsPlayer = args.getBoolean("teamIsPlayer");
    }
  }

  public TeamStatFragment build() {
    TeamStatFragment fragment = new TeamStatFragment();
    // The fragment receives this builder's own Bundle object, so later setter calls on the builder
    // would change its arguments.
    fragment.setArguments(mArguments);
    return fragment;
  }
}
