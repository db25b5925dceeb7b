/*
 * Packs the three required fragment arguments into a Bundle, and unpacks them again into a
 * PlayerDetailFragment. player and team go through a shared Parceler bundler, each paired with a
 * boolean marker key, while teamName is stored as a plain string. injectArguments expects
 * arguments made by this builder, and it throws IllegalStateException when the bundle, the
 * teamName key or either marker is missing.
 */
package com.norrinor.ui.admin.team.player.detail;

import android.os.Bundle;

import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

/**
 * The builder class for the {@link PlayerDetailFragment} fragment.
 */
public final class PlayerDetailFragmentBuilder {


  private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

  private final Bundle arguments = new Bundle();

  public PlayerDetailFragmentBuilder(Player player ,Team team ,String teamName) {

    // The marker records that the value put next went through the custom bundler, and
    // injectArguments checks the marker rather than the value's own key.
    arguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player",true);
    bundler.put( "player", player, arguments );
    arguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team",true);
    bundler.put( "team", team, arguments );
    arguments.putString( "teamName", teamName);
  }




  /**
   * Injects the arguments into the target fragment.
   *
   * @param target The fragment into that the extras (arguments) should be injected
   */
  public static final void injectArguments(PlayerDetailFragment target) {
    Bundle bundle = target.getArguments();
    if (bundle == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }




    if (!bundle.containsKey("teamName")) {
      throw new IllegalStateException("required argument teamName is not set");
    }
    // Only the key's presence is checked, so a null teamName passed to the constructor comes back
    // as null.
    target.teamName = bundle.getString("teamName");


    if (!bundle.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.team")) {
      throw new IllegalStateException("required argument team is not set");
    }
    target.team = (Team)bundler.get("team", bundle);


    if (!bundle.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player")) {
      throw new IllegalStateException("required argument player is not set");
    }
    target.player = (Player)bundler.get("player", bundle);
  }


  public PlayerDetailFragment build() {
    PlayerDetailFragment fragment = new PlayerDetailFragment();
    fragment.setArguments( arguments );

    return fragment;
  }
}
