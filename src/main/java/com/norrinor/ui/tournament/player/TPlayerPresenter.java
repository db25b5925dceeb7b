/*
 * Fetches a player and the player's stats through ProManagerAPI on the io scheduler, delivers the
 * results on the main thread, and hands them to the attached TPlayerView. Each load keeps its
 * Subscription, so detachView can cancel both when the view is not being retained. Stats are
 * split: entries flagged as grouped go to showHighlightedStat, and the rest go as one list to
 * showTeamStats.
 */
package com.norrinor.ui.tournament.player;

import android.util.Log;

import com.norrinor.core.models.Player;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.NameValue;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

class TPlayerPresenter extends MvpBasePresenter<TPlayerView> {

    /**
     * Replaced on each load, so unsubscribe cancels only the latest subscription of each kind.
     */
    private Subscription playerSubscription;
    private Subscription playerStatsSubscription;
    private ProManagerAPI proManagerApi;

    TPlayerPresenter(ProManagerAPI proManagerApi) {
        this.proManagerApi = proManagerApi;
    }

    void loadPlayer(int tournamentId, int teamId, int playerId) {
        playerSubscription = proManagerApi.getTPlayer(tournamentId, teamId, playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Player>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Player player) {
                        handlePlayer(player);
                    }
                });
    }

    void loadPlayerStats(int tournamentId, int teamId, int playerId) {
        playerStatsSubscription = proManagerApi.getTPlayerStats(tournamentId, teamId, playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NameValue>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("", e.getMessage());
                    }

                    @Override
                    public void onNext(List<NameValue> data) {
                        handleStats(data);
                    }
                });
    }

    /**
     * Drops the result if the view has detached in the meantime.
     */
    public void handlePlayer(Player player) {
        if (isViewAttached()) {
            getView().showPlayer(player);
        }
    }

    public void handleStats(List<NameValue> data) {
        // An empty list leaves the view unchanged, so no stat fragment is added.
        if (isViewAttached() && !data.isEmpty()) {

            // The loop walks the original list and removes from a copy, so it never modifies the
            // collection it iterates. Example: [goals (grouped), shots, fouls] calls
            // showHighlightedStat(goals) and then showTeamStats([shots, fouls]).
            List<NameValue> filtered = new ArrayList<>(data);

            for (NameValue nv : data) {
                if (nv.getGrouped()) {
                    // Each grouped entry calls showHighlightedStat, so with several of them the
                    // last one stays on screen.
                    getView().showHighlightedStat(nv);
                    filtered.remove(nv);
                }
            }

            getView().showTeamStats(filtered);
        }
    }


    private void unsubscribe() {
        if (playerSubscription != null && !playerSubscription.isUnsubscribed()) {
            playerSubscription.unsubscribe();
        }

        if (playerStatsSubscription != null && !playerStatsSubscription.isUnsubscribed()) {
            playerStatsSubscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // With a retained instance the requests keep running, so a view that reattaches can still
        // receive their results.
        if (!retainInstance) {
            unsubscribe();
        }
    }
}
