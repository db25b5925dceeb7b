/*
 * Callbacks that TPlayerPresenter uses to push a player, one highlighted stat and the remaining
 * stats to TPlayerFragment.
 */
package com.norrinor.ui.tournament.player;

import com.norrinor.core.models.Player;
import com.norrinor.network.resultModels.NameValue;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

interface TPlayerView extends MvpView {
    void showPlayer(Player player);

    void showHighlightedStat(NameValue highlightedPlayerStatData);

    void showTeamStats(List<NameValue> data);
}
