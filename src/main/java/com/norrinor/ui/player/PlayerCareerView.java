/*
 * Callbacks that PlayerCareerPresenter uses to push loading state, the player, the country, stats
 * and career teams to the screen; PlayerCareerFragment implements them.
 */
package com.norrinor.ui.player;

import com.norrinor.core.models.Country;
import com.norrinor.core.models.Player;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.network.resultModels.career.player.PlayerCareerTeam;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface PlayerCareerView extends MvpView {

    /**
     * Called by the presenter only with a non-empty list.
     */
    void showPlayerStats(List<NameValue> nameValues);

    void showEmptyState();

    void hideEmptyState();

    void showLoading();

    void hideLoading();

    /**
     * The fragment reverses this list in place and rebuilds its adapter from it.
     */
    void showCareerTeams(List<PlayerCareerTeam> teams);

    void showCountry(Country country);

    void showPlayer(Player player);
}
