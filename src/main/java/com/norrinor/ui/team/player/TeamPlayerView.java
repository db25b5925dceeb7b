/*
 * Screen contract for the roster: the standard loading, content and error calls plus showing and
 * hiding the empty state.
 */
package com.norrinor.ui.team.player;

import com.norrinor.network.resultModels.lists.PlayerList;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface TeamPlayerView extends MvpLceView<List<PlayerList>> {

  //region Public API
  void showEmptyState();
  void hideEmptyState();
  //endregion
}
