/*
 * Adds showing and hiding an empty-state placeholder to the LCE view contract; the presenter calls
 * one of them before each showContent.
 */
package com.norrinor.ui.team.tournament;

import com.norrinor.network.resultModels.Season;
import com.hannesdorfmann.mosby.mvp.lce.MvpLceView;

import java.util.List;

public interface TeamTournamentView extends MvpLceView<List<Season>> {

    void showPlaceholder();
    void hidePlaceholder();

}
