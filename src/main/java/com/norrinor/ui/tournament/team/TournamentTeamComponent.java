/*
 * Exposes the single presenter that the tournament team screen obtains from its injector.
 */
package com.norrinor.ui.tournament.team;

public interface TournamentTeamComponent {
    TournamentTeamPresenter getPresenter();
}
