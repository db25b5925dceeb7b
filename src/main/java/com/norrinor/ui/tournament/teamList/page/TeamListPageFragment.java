/*
 * Shows the teams of one tournament group in a swipe-to-refresh list, using a load-content-error
 * fragment base with a view state that retains the list. A swipe, or the base class's load
 * request, calls loadData, which has the presenter fetch by groupId. The presenter answers through
 * setData and the show methods, which fill the adapter and keep the refresh spinner in step. The
 * instance is retained across configuration changes, while the adapter and view references are
 * rebuilt with each new view.
 */
package com.norrinor.ui.tournament.teamList.page;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.ui.shared.adapter.TeamAdapter;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.List;

@FragmentWithArgs
public class TeamListPageFragment extends BaseLceViewStateFragment<RecyclerView, List<Team>, TeamListPageView, TeamListPagePresenter>
    implements SwipeRefreshLayout.OnRefreshListener, TeamListPageView {

    @BindView(R.id.contentView) RecyclerView recyclerView;
    @BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
    @Arg
    int tournamentId;
    @Arg
    int groupId;
    @Arg
    String tournamentName;

    private FragmentActivity activity;
    private TeamAdapter adapter;
    private TeamListPageComponent component;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (FragmentActivity) getActivity();
        // Keeps this instance, with its component and fields, alive across configuration changes,
        // so the in-memory RetainingLceViewState from createViewState survives a rotation.
        setRetainInstance(true);
    }

    @Override
    protected void onViewInitialized() {
        component = DaggerTeamListPageComponent.builder().appComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();
    }

    @Override
    public TeamListPagePresenter createPresenter() {
        // Reads component, so this works only after onViewInitialized has set it. Each call
        // returns a fresh presenter.
        return component.presenter();
    }

    @Override public LceViewState<List<Team>, TeamListPageView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override protected int getLayoutResId() {
        return R.layout.fragment_lce;
    }

    @Override protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override public List<Team> getData() {
        return getTeams();
    }

    @Override public void setData(List<Team> data) {
        showTeams(data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // adapter is null until this runs, so getData and getTeams must not be called before the
        // first onViewCreated.
        activity = (FragmentActivity) getActivity();
        adapter = new TeamAdapter(activity, tournamentId, tournamentName);
        recyclerView.setAdapter(adapter);
    }

    public List<Team> getTeams() {
        return adapter.getTeams();
    }

    public void showTeams(List<Team> teams) {
        adapter.setTeams(teams);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Only groupId selects the data; tournamentId and tournamentName go to the adapter alone.
        presenter.loadTeamList(groupId, pullToRefresh);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }
    @Override
    public void showContent() {
        super.showContent();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // The spinner turns on for every load, not just a pull-to-refresh, and is switched off
        // again in showContent and showError.
        refreshLayout.setRefreshing(true);
    }

}
