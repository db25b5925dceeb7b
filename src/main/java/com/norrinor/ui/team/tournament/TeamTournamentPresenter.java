/*
 * Loads a team's seasons from ProManagerAPI on the io scheduler and delivers them to the attached
 * view on the main thread. One subscription is tracked: each loadSeasons cancels the one before
 * it, and detaching without retaining cancels it too. Results and errors are dropped if no view is
 * attached when they arrive.
 */
package com.norrinor.ui.team.tournament;

import com.norrinor.core.ui.base.MvpLceRxPresenter;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.Season;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamTournamentPresenter extends MvpLceRxPresenter<TeamTournamentView, List<Season>> {

    private ProManagerAPI api;
    private Subscription subscription;

    TeamTournamentPresenter(ProManagerAPI api) {
        this.api = api;
    }

    void loadSeasons(int teamId) {
        // Cancelling first keeps an older, slower response from overwriting data from a newer
        // request.
        unsubscribe();

        subscription = api.getTeamSeasons(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Season>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors always reach the view as a non-pull-to-refresh error.
                        if (isViewAttached()) {
                            getView().showError(e, false);
                        }
                    }

                    @Override
                    public void onNext(List<Season> seasons) {
                        handleSeasons(seasons);
                    }

                    public void handleSeasons(List<Season> seasons){
                        if (!isViewAttached()) {
                            return;
                        }
                        // showContent runs on both branches. An empty list shows the placeholder
                        // and leaves the fragment's list as it was.
                        if (seasons.isEmpty()) {
                            getView().showPlaceholder();
                        } else {
                            getView().hidePlaceholder();
                            getView().setData(seasons);
                        }
                        getView().showContent();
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
        // A retained view keeps the request running, and its result reaches whichever view is
        // attached when it arrives.
        if (!retainInstance) {
            unsubscribe();
        }
    }
}
