/*
 * Runs the team screen's network work with RxJava: loading a team, and following or unfollowing
 * it, through ProManagerAPI. Each request runs on the io scheduler and delivers on the Android
 * main thread. Every callback checks that a view is still attached before calling it. Follow and
 * unfollow show the new state on success and the previous state on failure. Stored subscriptions
 * are cancelled before a follow or unfollow and on a final detach.
 */
package com.norrinor.ui.tournament.team;

import com.norrinor.core.models.Team;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TournamentTeamPresenter extends MvpBasePresenter<TournamentTeamView> {

    private ProManagerAPI api;
    private Subscription teamSubscription;
    private Subscription followSubscription;

    TournamentTeamPresenter(ProManagerAPI api){
        this.api = api;
    }

    void loadTournamentTeam(int tournamentId, int teamId, boolean teamIsPlayer) {
        // teamIsPlayer picks the endpoint; both emit a Team that is handled the same way.
        teamSubscription = (teamIsPlayer ? api.getTournamentTeamIsPlayer(tournamentId, teamId) :
                api.getTournamentTeam(tournamentId, teamId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Team>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A load failure only shows the generic error, and nothing is retried.
                            if(TournamentTeamPresenter.this.isViewAttached()){
                                getView().showError();
                            }
                        }

                        @Override
                        public void onNext(Team team) {
                            onTeamLoaded(team);
                        }
                        public void onTeamLoaded(Team team){
                            if(TournamentTeamPresenter.this.isViewAttached()){
                                getView().showTeam(team);
                            }
                        }
                    });
    }

    void followTeam(int teamId) {
        // Cancels any earlier follow request and pending team load so their callbacks cannot
        // overwrite the state this request sets.
        unsubscribeAll();
        followSubscription = api.followTeam(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(TournamentTeamPresenter.this.isViewAttached()){
                                // On failure the button returns to unfollowed, replacing the
                                // fragment's in-progress look.
                                getView().showUnfollowed();
                            }
                        }

                        @Override
                        public void onNext(Void v) {
                            onFollowSuccess(v);
                        }
                        public void onFollowSuccess(Void v){
                            if(TournamentTeamPresenter.this.isViewAttached()){
                                getView().showFollowed();
                            }
                        }
                    });
    }

    void unfollowTeam(int teamId) {
        unsubscribeAll();
        api.unfollowTeam(teamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        if(TournamentTeamPresenter.this.isViewAttached()){
                            // A failed unfollow puts the followed state back.
                            getView().showFollowed();
                        }
                    }
                    @Override
                    public void onNext(Void v) {
                        onUnfollowSuccess(v);
                    }
                    public void onUnfollowSuccess(Void v){
                        if(TournamentTeamPresenter.this.isViewAttached()){
                            getView().showUnfollowed();
                        }
                    }
                });
    }

    private void unsubscribeAll(){
        if(followSubscription != null && !followSubscription.isUnsubscribed()){
            followSubscription.unsubscribe();
        }
        if(teamSubscription != null && !teamSubscription.isUnsubscribed()){
            teamSubscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Only a final detach cancels requests. A retained presenter keeps them, and callbacks
        // that arrive while detached are skipped by the isViewAttached checks.
        if(!retainInstance){
            unsubscribeAll();
        }
    }
}
