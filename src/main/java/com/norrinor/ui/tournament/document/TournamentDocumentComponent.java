/*
 * Exposes the single presenter needed by the tournament document screen.
 */
package com.norrinor.ui.tournament.document;

public interface TournamentDocumentComponent {

    TournamentDocumentPresenter presenter();

}
