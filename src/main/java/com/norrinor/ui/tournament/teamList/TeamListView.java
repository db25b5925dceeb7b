/*
 * Lets TeamListPresenter hand a loaded banner to the screen for display.
 */
package com.norrinor.ui.tournament.teamList;

import com.norrinor.network.resultModels.AdvKeyPath;
import com.hannesdorfmann.mosby.mvp.MvpView;

public interface TeamListView extends MvpView {
    void showAdv(AdvKeyPath.Adv adv);
}
