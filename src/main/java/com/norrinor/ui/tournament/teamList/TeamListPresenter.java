/*
 * Fetches a banner from ProManagerAPI and passes it to the attached TeamListView, keeping at most
 * one request in flight through the subscription field.
 */
package com.norrinor.ui.tournament.teamList;

import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.AdvKeyPath;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamListPresenter extends MvpBasePresenter<TeamListView> {

    private ProManagerAPI api;
    private Subscription subscription;

    TeamListPresenter(ProManagerAPI api) {
        this.api = api;
    }

    public void loadAdv() {

        // Cancels any earlier request, so of two quick calls only the second result reaches the
        // view.
        unsubscribe();

        // The result waits 500 ms before delivery; the request runs on the io scheduler and the
        // view is called on the main thread.
        subscription = api
                .getAdv()
                .delay(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAdvLoaded, TeamListPresenter::onError);
    }

    private void onAdvLoaded(AdvKeyPath advKeyPath) {

        // A result that arrives after the view has detached, or that carries no banner, is
        // dropped.
        if (isViewAttached() && advKeyPath.getAdv() != null) {
            getView().showAdv(advKeyPath.getAdv());
        }
    }

    private void unsubscribe() {

        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    // Errors while loading the banner are ignored
    private static void onError(Throwable throwable) {

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // A retained presenter keeps its request running, so the result still reaches the view if
        // the view is attached again before delivery.
        if (!retainInstance) {
            unsubscribe();
        }
    }
}
