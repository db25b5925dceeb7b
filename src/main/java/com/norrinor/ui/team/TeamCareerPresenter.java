/*
 * Drives the team load and the follow state for the team career view. Each call first cancels any
 * pending follow or unfollow request, runs the API call on the io scheduler and reports back on
 * the main thread. Results reach the view only while one is attached. Follow and unfollow map
 * success and failure to opposite states, so a failed follow shows the team as unfollowed and a
 * failed unfollow shows it as followed.
 */
package com.norrinor.ui.team;

import com.norrinor.core.models.Team;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamCareerPresenter extends MvpBasePresenter<TeamCareerView> {

    private ProManagerAPI api;
    /**
     * Follow and unfollow are held in separate fields so cancelSubscriptions can stop either one
     * before a new request starts.
     */
    private Subscription followSubscription;
    private Subscription unfollowSubscription;
    private Subscription teamSubscription;

    TeamCareerPresenter(ProManagerAPI api) {
        this.api = api;
    }

    void follow(int teamId) {
        // Cancels a pending unfollow so the two requests cannot race. For example, tapping follow
        // and then quickly unfollow leaves only the unfollow reply to update the view.
        cancelSubscriptions();
        followSubscription = api
                .followTeam(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached())
                            getView().showUnfollowedState();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (isViewAttached())
                            getView().showFollowedState();
                    }
                });
    }

    void unfollow(int teamId) {
        cancelSubscriptions();
        unfollowSubscription = api
                .unfollowTeam(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached())
                            getView().showFollowedState();
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        if (isViewAttached())
                            getView().showUnfollowedState();
                    }
                });
    }

    void loadTeam(int teamId) {
        // Stops a pending follow or unfollow before the team is fetched, so its reply no longer
        // reaches the view.
        cancelSubscriptions();
        teamSubscription = api
                .getTeam(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Team>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Team team) {
                        if (isViewAttached())
                            getView().showTeam(team);
                    }
                });
    }

    /**
     * Unsubscribes only from subscriptions that are still active; a null field means that kind of
     * request was never started.
     */
    private void cancelSubscriptions() {
        if (followSubscription != null && !followSubscription.isUnsubscribed()) {
            followSubscription.unsubscribe();
        }
        if (unfollowSubscription != null && !unfollowSubscription.isUnsubscribed()) {
            unfollowSubscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // When the instance is retained, requests keep running while no view is attached, and the
        // isViewAttached checks drop any result that arrives in that gap.
        if (!retainInstance) {
            cancelSubscriptions();
        }
    }
}
