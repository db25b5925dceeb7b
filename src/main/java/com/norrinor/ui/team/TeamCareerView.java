/*
 * Callbacks the team career presenter uses to show a loaded team and the followed or unfollowed
 * state.
 */
package com.norrinor.ui.team;

import com.norrinor.core.models.Team;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface TeamCareerView extends MvpView {

    void showTeam(Team model);

    void showFollowedState();

    void showUnfollowedState();
}
