/*
 * Callbacks the presenter uses to hand data, errors and navigation to the edit screen.
 */
package com.norrinor.ui.admin.team.edit;

import com.hannesdorfmann.mosby.mvp.MvpView;

import java.util.Map;

public interface AdminTeamEditView extends MvpView {
    void showCommittees(Map<Integer, String> committees);
    void goBack();
    void showError();
    void showSports(Map<Integer, String> sports);
    void onDataLoaded();
}
