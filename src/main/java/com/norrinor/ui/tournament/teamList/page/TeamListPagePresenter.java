/*
 * Presenter that loads the team list of one group through the API and passes the result to the
 * base class's load-content-error handling, with the pull-to-refresh flag.
 */
package com.norrinor.ui.tournament.teamList.page;

import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.MvpLceRxPresenter;
import com.norrinor.network.ProManagerAPI;

import java.util.List;

class TeamListPagePresenter extends MvpLceRxPresenter<TeamListPageView, List<Team>> {

    private ProManagerAPI api;

    TeamListPagePresenter(ProManagerAPI api) {
        this.api = api;
    }

    void loadTeamList(int groupId, boolean pullToRefresh) {
        clearSubscription();
        subscribeToData(api.getTournamentTeamList(groupId), pullToRefresh);
    }
}
