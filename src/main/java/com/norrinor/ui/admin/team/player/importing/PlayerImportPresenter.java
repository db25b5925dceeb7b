/*
 * Drives the player import screen: it searches for players that can be imported into a team and
 * imports a chosen one, reporting through PlayerImportView. searchPlayers cancels any earlier
 * search before subscribing a new subscriber, so only the latest query reaches the view.
 * confirmImport just asks the view to confirm, and importPlayer cancels any running search before
 * running the import. Both requests run on the io scheduler and call back on the main thread, and
 * every view call is guarded by isViewAttached.
 */
package com.norrinor.ui.admin.team.player.importing;

import com.norrinor.core.models.Player;
import com.norrinor.core.models.SuccessResult;
import com.norrinor.core.models.Team;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerImportPresenter extends MvpBasePresenter<PlayerImportView> {

    ProManagerAPI proManagerApi;
    /**
     * The current search subscriber, kept so that a newer search, an import or a detach can cancel
     * it.
     */
    Subscriber<List<Player>> playersSubscriber;
    /**
     * Holds the running import. Neither unsubscribePlayers nor detachView cancels it.
     */
    Subscriber<SuccessResult> importSubscriber;

    public PlayerImportPresenter(ProManagerAPI proManagerApi) {
        this.proManagerApi = proManagerApi;
    }

    public void searchPlayers(Integer teamId, String search) {
        unsubscribePlayers();

        // onNext hands results to setData and onCompleted switches to content. An error shows the
        // error state with pullToRefresh false.
        playersSubscriber = new Subscriber<List<Player>>() {

            @Override
            public void onCompleted() {
                if(isViewAttached()) {
                    getView().showContent();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(isViewAttached()) {
                    getView().showError(throwable, false);
                }
            }

            @Override
            public void onNext(List<Player> players) {
                handlePlayers(players);
            }

            public void handlePlayers(List<Player> players) {
                if(isViewAttached()) {
                    getView().setData(players);
                }
            }
        };

        proManagerApi.getFilteredPlayersToImportTeam(teamId, search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(playersSubscriber);
    }

    public void confirmImport(Player player) {
        if(isViewAttached()) {
            getView().showImportConfirmation(player);
        }
    }

    public void importPlayer(Team team, Integer playerId) {
        // A pending search is cancelled so that its results do not replace the list while the
        // import runs.
        unsubscribePlayers();

        // The view is told on completion and on error.
        importSubscriber = new Subscriber<SuccessResult>() {

            @Override
            public void onCompleted() {
                if(isViewAttached()) {
                    getView().showImportSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if(isViewAttached()) {
                    getView().showError(throwable, false);
                }
            }

            @Override
            public void onNext(SuccessResult successResult) {
                handleResult(successResult);
            }

            // Runs once per emitted result, on the fragment's own Team object. With one result, a
            // count of 11 becomes 12 before onCompleted calls showImportSuccess.
            public void handleResult(SuccessResult successResult) {
                // keep the local player count in step with the import
                team.setPlayersCount(team.getPlayersCount()+1);
            }
        };

        proManagerApi.importPlayerIntoTeam(team.getId(), playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(importSubscriber);
    }

    private void unsubscribePlayers() {
        // Does nothing when no search was started or the search has already been unsubscribed.
        if(playersSubscriber != null && !playersSubscriber.isUnsubscribed()) {
            playersSubscriber.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With retainInstance true the search keeps running so a re-attached view can still get
        // its results; while no view is attached, the isViewAttached checks drop them.
        if(!retainInstance) {
            unsubscribePlayers();
        }
    }
}
