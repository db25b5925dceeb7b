/*
 * Loads a team's players from the API and delivers them to the list view through the base class's
 * load/content/error subscription handling.
 */
package com.norrinor.ui.admin.team.player.list;

import com.norrinor.core.models.Player;
import com.norrinor.core.ui.base.MvpLceRxPresenter;
import com.norrinor.network.ProManagerAPI;

import java.util.List;

public class PlayerListPresenter extends MvpLceRxPresenter<PlayerListView, List<Player>> {

  ProManagerAPI api;

  public PlayerListPresenter(ProManagerAPI api) {
    this.api = api;
  }

  /**
   * teamId selects the team; pullToRefresh is passed unchanged to subscribeToData.
   */
  public void loadPlayers(final boolean pullToRefresh, Integer teamId) {
    clearSubscription();
    subscribeToData(api.getAdminTeamPlayerList(teamId), pullToRefresh);
  }

}
