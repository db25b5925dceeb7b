/*
 * Fetches a team's roster over the network and pushes it to the attached view. loadPlayers picks
 * the tournament or the general endpoint, runs the request on the IO scheduler and delivers
 * results on the Android main thread. An empty result shows the empty state; otherwise the list
 * goes to setData. Only one request is live at a time: a new load, or a detach without retained
 * instance, unsubscribes the previous one.
 */
package com.norrinor.ui.team.player;

import com.norrinor.core.ui.base.MvpLceRxPresenter;
import com.norrinor.network.ProManagerAPI;
import com.norrinor.network.resultModels.lists.PlayerList;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TeamPlayerPresenter extends MvpLceRxPresenter<TeamPlayerView, List<PlayerList>> {

  private Subscription subscription;
  private ProManagerAPI api;

  TeamPlayerPresenter(ProManagerAPI api) {
    this.api = api;
  }

  void loadPlayers(int tournamentId, int teamId) {
    // Drops any earlier request so that its results cannot arrive after this one's.
    cancelSubscription();

    Observable<List<PlayerList>> stream;
    if(tournamentId == 0) {
      stream = api.getTeamPlayers(teamId);
    } else {
      stream = api.getTTeamPlayers(tournamentId, teamId);
    }

    // Kept so that cancelSubscription can stop the request later.
    subscription = stream.concatWith(Observable.empty())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<List<PlayerList>>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            // Results that arrive while no view is attached are dropped, not queued.
            if (isViewAttached()) {
              getView().showError(e, false);
            }
          }

          @Override public void onNext(List<PlayerList> players) {
            if (isViewAttached()) {
              // An empty list goes to showEmptyState only, so setData is never called with an
              // empty list from here.
              if (players.isEmpty()) {
                getView().showEmptyState();
              } else {
                getView().hideEmptyState();
                getView().setData(players);
              }
            }
          }
        });
  }

  //region Lifecycle

  /**
   * Handles the cancellation  of subscriptions.
   */
  private void cancelSubscription() {
    if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
  }

  //endregion
  @Override public void detachView(boolean retainInstance) {
    super.detachView(retainInstance);
    // On a retained detach the request keeps running, but its result is shown only if a view is
    // attached when it arrives.
    if (!retainInstance) {
      cancelSubscription();
    }
  }
}
