/*
 * Fetches a player's profile, country, headline stats and career teams from two API clients, and
 * pushes each result to the attached PlayerCareerView. Each load runs its request on the io
 * scheduler and delivers on the Android main thread. Each keeps its Subscription in its own field,
 * so starting the same load again replaces the stored handle. Every callback checks isViewAttached
 * before touching the view, and detachView without a retained instance unsubscribes any of the
 * four handles that are still active.
 */
package com.norrinor.ui.player;

import android.util.Log;

import com.norrinor.core.models.Country;
import com.norrinor.core.models.Player;
import com.norrinor.core.network.NorrinorAPI;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.network.resultModels.career.player.PlayerCareerTeam;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlayerCareerPresenter extends MvpBasePresenter<PlayerCareerView> {

    /**
     * One handle per kind of load; each stays null until that load first runs, which
     * cancelSubscriptions checks for.
     */
    private Subscription statsSubscription;
    private Subscription careerSubscription;
    private Subscription countrySubscription;
    private Subscription playerSubscription;

    private ProManagerAPI proManagerApi;
    private NorrinorAPI norrinorApi;

    /**
     * Package-private; instances come from PlayerCareerPresenter_Factory.
     */
    PlayerCareerPresenter(ProManagerAPI proManagerApi, NorrinorAPI norrinorApi) {
        this.proManagerApi = proManagerApi;
        this.norrinorApi = norrinorApi;
    }

    void loadPlayer(int playerId) {
        // On success the fetched player reaches showPlayer; failures are only logged.
        playerSubscription = norrinorApi.getPlayer(playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlayerLoaded, PlayerCareerPresenter::logError);
    }

    private void onPlayerLoaded(Player player) {
        if (isViewAttached()) {
            getView().showPlayer(player);
        }
    }

    private static void logError(Throwable throwable) {
        Log.e("", throwable.getMessage(), throwable);
    }

    void loadPlayerStats(int playerId) {
        statsSubscription = proManagerApi.getPlayerStats(playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<NameValue>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<NameValue> nameValues) {
                        // An empty stats list is dropped, so showPlayerStats receives at least one
                        // entry from this presenter.
                        if (isViewAttached() && !nameValues.isEmpty()) {
                            getView().showPlayerStats(nameValues);
                        }
                    }
                });
    }

    void loadCareer(int playerId) {
        // The spinner starts before the request. hideLoading is reached from onNext or onError while
        // a view is attached.
        if (isViewAttached()) {
            getView().showLoading();
        }
        careerSubscription = proManagerApi.getPlayerCareerList(playerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<PlayerCareerTeam>>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        logCareerError(e);
                        // On failure the spinner is hidden, but no empty state is shown.
                        if (isViewAttached()) {
                            getView().hideLoading();
                        }
                    }

                    @Override
                    public void onNext(List<PlayerCareerTeam> teams) {
                        if (isViewAttached()) {
                            // An empty career shows the placeholder; a non-empty one hides it
                            // before rebuilding the list, so a later non-empty result clears an
                            // earlier placeholder.
                            if (teams.isEmpty())  {
                                getView().showEmptyState();
                            } else {
                                getView().hideEmptyState();
                                getView().showCareerTeams(teams);
                            }

                            getView().hideLoading();
                        }
                    }
                });
    }

    void loadCountry(String countryCode) {
        countrySubscription = proManagerApi.getCountryDetails(countryCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCountryLoaded, PlayerCareerPresenter::logCareerError);
    }

    private void onCountryLoaded(Country country) {
        if (isViewAttached()) {
            getView().showCountry(country);
        }
    }

    private static void logCareerError(Throwable throwable) {
        Log.e("PlayerCareer", throwable.getMessage(), throwable);
    }

    private void cancelSubscriptions() {
        // The isUnsubscribed check skips handles whose stream has already finished or been
        // cancelled.
        if (playerSubscription != null && !playerSubscription.isUnsubscribed()) {
            playerSubscription.unsubscribe();
        }

        if (statsSubscription != null && !statsSubscription.isUnsubscribed()) {
            statsSubscription.unsubscribe();
        }

        if (careerSubscription != null && !careerSubscription.isUnsubscribed()) {
            careerSubscription.unsubscribe();
        }

        if (countrySubscription != null && !countrySubscription.isUnsubscribed()) {
            countrySubscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // With a retained instance the requests keep running; any result that arrives with no view
        // attached is dropped by the isViewAttached checks.
        if (!retainInstance) {
            cancelSubscriptions();
        }
    }
}
