/*
 * Builds a PlayerCertificateFragment with its two arguments, and later reads them back into the
 * fragment's fields. For each argument the constructor writes a boolean marker and the
 * Parceler-wrapped value. injectArguments requires each marker and then unwraps the value, so both
 * sides must use the same key strings.
 */
package com.norrinor.ui.admin.team.player.certificate;

import android.os.Bundle;

import com.norrinor.core.models.Certificate;
import com.norrinor.core.models.Player;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

/**
 * Packs the certificate and the player into the fragment's arguments through Parceler, each with
 * the marker flag that injectArguments checks.
 */
public final class PlayerCertificateFragmentBuilder {
  private static final ParcelerArgsBundler bundler = new ParcelerArgsBundler();

  private final Bundle mArguments = new Bundle();

  public PlayerCertificateFragmentBuilder(Certificate certificate, Player player) {
    mArguments.putBoolean(
        "com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.certificate", true);
    bundler.put("certificate", certificate, mArguments);
    mArguments.putBoolean(
        "com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player", true);
    bundler.put("player", player, mArguments);
  }

  public static final void injectArguments(PlayerCertificateFragment fragment) {
    Bundle args = fragment.getArguments();
    // A fragment made with its plain constructor instead of build() has no Bundle and fails here.
    if (args == null) {
      throw new IllegalStateException(
          "No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // The marker, not the value key, shows that the argument was set. certificate is checked and
    // read before player, so a Bundle missing both reports certificate.
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.certificate")) {
      throw new IllegalStateException("required argument certificate is not set");
    }
    fragment.certificate = bundler.get("certificate", args);
    if (!args.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.player")) {
      throw new IllegalStateException("required argument player is not set");
    }
    fragment.player = bundler.get("player", args);
  }

  public PlayerCertificateFragment build() {
    PlayerCertificateFragment fragment = new PlayerCertificateFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }
}
