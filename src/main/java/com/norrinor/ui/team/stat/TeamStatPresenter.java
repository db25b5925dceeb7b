/*
 * Loads a list of statistics from ProManagerAPI for the attached TeamStatView and tells the view
 * to show them or an empty state. loadStats picks one of three endpoints, runs it on the io
 * scheduler and delivers results on the Android main thread. It keeps the subscription, so a new
 * load or a final detach can cancel it.
 */
package com.norrinor.ui.team.stat;

import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.NameValue;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamStatPresenter extends MvpBasePresenter<TeamStatView> {

    private ProManagerAPI api;
    /**
     * Holds only the most recent load. loadStats cancels it before starting another, so an older
     * response cannot overwrite a newer one.
     */
    private Subscription subscription;

    TeamStatPresenter(ProManagerAPI api) {
        this.api = api;
    }

    public void loadStats(int tournamentId, int teamId, boolean teamIsPlayer) {
        unsubscribe();
        // A tournamentId of 0 selects the team-only stats; otherwise teamIsPlayer picks one of the
        // two tournament endpoints. For example, (5, 12, false) calls getTTeamStat(5, 12).
        Observable<List<NameValue>> source = tournamentId == 0 ?
                api.getTeamStats(teamId)
                : teamIsPlayer ?
                api.getTournamentTeamIsPlayerStats(tournamentId, teamId)
                : api.getTTeamStat(tournamentId, teamId);
        subscription = source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NameValue>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are shown as the empty state, and only while a view is attached.
                        if (TeamStatPresenter.this.isViewAttached()) {
                            getView().showEmpty();
                        }
                    }

                    @Override
                    public void onNext(List<NameValue> items) {
                        handleStats(items);
                    }

                    public void handleStats(List<NameValue> items) {
                        if (TeamStatPresenter.this.isViewAttached()) {
                            // An empty list gets the placeholder; otherwise showContent makes the
                            // grid visible before the items are set.
                            if (items.isEmpty()) {
                                getView().showEmpty();
                            } else {
                                getView().showContent();
                                getView().showStats(items);
                            }
                        }
                    }
                });
    }

    private void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true the load keeps running, so a view attached again before it ends
        // still gets the result; otherwise the load is cancelled.
        if (!retainInstance) {
            unsubscribe();
        }
    }
}
