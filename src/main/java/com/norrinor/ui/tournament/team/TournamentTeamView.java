/*
 * Callbacks the presenter uses to update the team screen with follow state, a loaded team or an
 * error.
 */
package com.norrinor.ui.tournament.team;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.mosby.mvp.MvpView;

interface TournamentTeamView extends MvpView {
    void showUnfollowed();
    void showFollowed();
    void showTeam(Team team);
    void showError();
}
