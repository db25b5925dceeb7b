/*
 * Exposes the presenter that the tournament fragment takes in createPresenter.
 */
package com.norrinor.ui.team.tournament;

public interface TeamTournamentComponent {

    TeamTournamentPresenter getPresenter();

}
