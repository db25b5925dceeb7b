package com.norrinor.ui.tournament.document;

import android.os.Bundle;

import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

/**
 * Builder for {@link com.norrinor.ui.tournament.document.TournamentDocumentFragment}
 */
@SuppressWarnings("unchecked")
public final class TournamentDocumentFragmentBuilder {

  private final Bundle arguments = new Bundle();

  private static final ParcelerArgsBundler parcelerBundler = new ParcelerArgsBundler();

  /**
   * Set all required fields with the given arguments
   */
  public TournamentDocumentFragmentBuilder(com.norrinor.ui.tournament.document.TournamentDocumentFragment.DocumentType documentType,
                                           int tournamentId) {
    // This marker key records that documentType was supplied, because the bundler stores the value
    // under its own key; injectArguments checks it.
    arguments.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.documentType", true);
    // The enum goes through Parceler rather than the bundle directly.
    parcelerBundler.put("documentType", documentType, arguments);
    arguments.putInt("tournamentId", tournamentId);
  }

  /**
   * Creates a new {@link com.norrinor.ui.tournament.document.TournamentDocumentFragment} associated with this builder
   * @return The new fragment with this builder's arguments.
   */
  public com.norrinor.ui.tournament.document.TournamentDocumentFragment build() {
    com.norrinor.ui.tournament.document.TournamentDocumentFragment f = new com.norrinor.ui.tournament.document.TournamentDocumentFragment();
    f.setArguments(arguments);
    return f;
  }

  /**
   * Inject the arguments of this builder
   * into the given target
   *
   * @param target Target instance to inject the arguments into
   */
  public static final void injectArguments(com.norrinor.ui.tournament.document.TournamentDocumentFragment target) {
    Bundle arguments = target.getArguments();
    // Fragments made without this builder have no arguments and fail here.
    if (arguments == null) throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");

    // Required field documentType
    if (!arguments.containsKey("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.documentType")) throw new IllegalStateException("required argument documentType is not set");
    // Read only after the marker check, so a missing type raises IllegalStateException, not a
    // null.
    target.documentType = parcelerBundler.get("documentType", arguments);

    // Required field tournamentId
    if (!arguments.containsKey("tournamentId")) throw new IllegalStateException("required argument tournamentId is not set");
    // getInt would silently give 0 without the containsKey check above.
    target.tournamentId = arguments.getInt("tournamentId");
  }

}
