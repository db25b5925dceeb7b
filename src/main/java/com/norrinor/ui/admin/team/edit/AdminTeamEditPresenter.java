/*
 * Loads committees and then sports for the selected organisation, passes each to the view as an id
 * to name map, and then tells the view the data is ready. It also creates a new team or updates an
 * existing one through the API, then sends the view back on completion or shows an error on
 * failure. Network work runs on the io scheduler and results arrive on the Android main thread.
 * Every view callback checks that a view is still attached. The save and edit subscribers are
 * stored so a new request, or a permanent detach, cancels the previous one.
 */
package com.norrinor.ui.admin.team.edit;

import com.norrinor.core.models.Committee;
import com.norrinor.core.models.IdName;
import com.norrinor.core.models.SuccessResult;
import com.norrinor.core.models.Team;
import com.norrinor.core.utils.AppState;
import com.norrinor.network.ProManagerAPI;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Single;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdminTeamEditPresenter extends MvpBasePresenter<AdminTeamEditView> {
    private ProManagerAPI api;
    private AppState appState;
    /**
     * Only the most recent save and edit subscribers are kept; each new request unsubscribes both
     * first.
     */
    private Subscriber<SuccessResult> saveSubscriber;
    private Subscriber<SuccessResult> editSubscriber;

    public AdminTeamEditPresenter(ProManagerAPI api, AppState appState) {
        this.api = api;
        this.appState = appState;
    }

    /**
     * Cancels any pending save or edit so that only this request's completion or error reaches the
     * view.
     */
    public void updateTeam(final Team team) {
        unsubscribeAll();
        editSubscriber = new Subscriber<SuccessResult>() {
            @Override
            public void onCompleted() {
                // As in saveTeam, navigate back only while a view is attached.
                if (!isViewAttached()) return;
                getView().goBack();
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                getView().showError();
            }

            @Override
            public void onNext(SuccessResult result) {
                handleResult(result);
            }

            private void handleResult(final SuccessResult result) {
            }
        };
        // The team id is sent as its string form, alongside the selected organisation id and the
        // edited team.
        api.editTeam(appState.getSelectedOrgId(), String.valueOf(team.getId()), team)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(editSubscriber);
    }

    public void saveTeam(final Team team) {
        // Cancelling first keeps an earlier save or edit from calling goBack or showError after
        // this one starts.
        unsubscribeAll();
        saveSubscriber = new Subscriber<SuccessResult>() {
            @Override
            public void onCompleted() {
                if (!isViewAttached()) return;
                getView().goBack();
            }

            @Override
            public void onError(Throwable e) {
                if (!isViewAttached()) return;
                getView().showError();
            }

            @Override
            public void onNext(SuccessResult result) {
                handleResult(result);
            }

            private void handleResult(final SuccessResult result) {
            }
        };

        // Creates the team under the currently selected organisation.
        api.saveNewTeam(appState.getSelectedOrgId(), team)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveSubscriber);
    }

    /**
     * A committee error is turned into an empty list, so sports still load and the form omits the
     * committee selector. flatMap chains the sports request, and an error from that request only
     * reaches printStackTrace, so the view then gets neither sports nor onDataLoaded.
     */
    public void loadCommittees() {
        api.getCommittees(appState.getSelectedOrgId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(AdminTeamEditPresenter::emptyListOnError)
                .flatMap(committees -> onCommitteesLoaded(committees)).subscribe(
                sports -> onSportsLoaded(sports)
                , Throwable::printStackTrace);
    }

    private Single<List<IdName>> onCommitteesLoaded(List committees) {
        // Without a view the committees are dropped, but sports are still requested so the chain
        // completes; onSportsLoaded checks attachment again.
        if (!isViewAttached()) return api.getSportList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // LinkedHashMap keeps the order received from the API, so the selector lists committees in
        // that order; a repeated id keeps its first position and takes the later name.
        Map<Integer, String> comm = new LinkedHashMap<>();
        for (Committee c : (List<Committee>)committees) {
            comm.put(c.getId(), c.getName());
        }
        getView().showCommittees(comm);
        return api.getSportList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void onSportsLoaded(List sports) {
        if(!isViewAttached()) return;
        Map<Integer, String> sportsMap = new LinkedHashMap<>();
        for(IdName s : (List<IdName>)sports) {
            sportsMap.put(s.getId(), s.getName());
        }
        // showSports must come before onDataLoaded, because buildForm reads the sports map.
        getView().showSports(sportsMap);
        getView().onDataLoaded();
    }

    /**
     * Substituted for a failed committee request, so that failure looks like an organisation
     * without committees.
     */
    private static List<Committee> emptyListOnError(Throwable throwable) {
        return Collections.emptyList();
    }

    /**
     * Only subscribers that exist and are still active are unsubscribed.
     */
    private void unsubscribeAll() {
        if (editSubscriber != null && !editSubscriber.isUnsubscribed()) {
            editSubscriber.unsubscribe();
        }
        if (saveSubscriber != null && !saveSubscriber.isUnsubscribed()) {
            saveSubscriber.unsubscribe();
        }
    }

    /**
     * With retainInstance true, running save or edit requests keep going and deliver to whichever
     * view is attached when they finish.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Presenter destroyed permanently, Cancel loading/saving, if
        // any subscriptions are still active.
        if (!retainInstance)
            unsubscribeAll();
    }
}
