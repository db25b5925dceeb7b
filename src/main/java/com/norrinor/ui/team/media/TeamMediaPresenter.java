/*
 * Loads one page of media for the media view and routes the result by page and by content. The
 * first page goes to showError, showEmptyState or setData followed by showContent. Later pages go
 * to appendMedia, with an empty list when the request fails. Each load cancels the previous
 * request, runs on the io scheduler and reports on the main thread, only while a view is attached.
 */
package com.norrinor.ui.team.media;

import android.util.Log;

import com.norrinor.core.ui.base.MvpLceRxPresenter;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.Media;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamMediaPresenter extends MvpLceRxPresenter<TeamMediaView, List<Media>> {

    private ProManagerAPI api;

    private Subscription subscription;

    TeamMediaPresenter(ProManagerAPI api) {
        this.api = api;
    }

    public void loadMedia(int tournamentId, int teamId, final int page, boolean teamIsPlayer) {
        cancelRequest();

        Observable<List<Media>> observable;
        // tournamentId 0 uses getTeamMedias with no tournament; otherwise teamIsPlayer chooses
        // between the two tournament calls. For example, (5, 12, 0, true) calls
        // getTournamentTeamIsPlayerMedia(5, 12, 0).
        if (tournamentId == 0) {
            observable = api
                    .getTeamMedias(teamId, page);
        } else if (teamIsPlayer) {
            observable = api.getTournamentTeamIsPlayerMedia(tournamentId, teamId, page);
        } else {
            observable = api
                    .getTTeamMedia(tournamentId, teamId, page);
        }


        // Because cancelRequest runs first, only the newest request's reply reaches the view; a
        // new load cancels one that has not finished.
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<Media>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Later pages get an empty append so the fragment can roll the page back;
                        // page 0 shows the error.
                        Log.e("", "Failed to load media", e);
                        if (isViewAttached()) {
                            if (page > 0) {
                                getView().appendMedia(new ArrayList<Media>());
                            } else {
                                getView().showError(e, false);
                            }
                        }
                    }

                    @Override
                    public void onNext(List<Media> media) {
                        if (isViewAttached()) {
                            if (page > 0) {
                                getView().appendMedia(media);
                            } else if (media.isEmpty()) {
                                getView().showEmptyState();
                                getView().showContent();
                            } else {
                                getView().hideEmptyState();
                                getView().setData(media);
                                getView().showContent();
                            }

                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // With a retained instance the request keeps running while detached; the isViewAttached
        // checks drop any result that arrives in that gap.
        if (!retainInstance) {
            cancelRequest();
        }
    }

    private void cancelRequest() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
