/*
 * Lets the presenter show statistics, reveal the grid or show the empty placeholder.
 */
package com.norrinor.ui.team.stat;

import com.norrinor.network.resultModels.NameValue;
import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.List;

public interface TeamStatView extends MvpView {
    void showStats(List<NameValue> stats);

    void showContent();

    void showEmpty();
}
