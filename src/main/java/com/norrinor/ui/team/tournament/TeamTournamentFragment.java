/*
 * Shows a team's tournaments grouped by season in a list with sticky headers, and opens a
 * tournament's home screen when one is tapped. onViewCreated builds the adapter, onViewInitialized
 * builds the component, and createPresenter takes the presenter from it. loadData asks the
 * presenter for teamId's seasons, and the presenter answers through setData, showPlaceholder or
 * hidePlaceholder, and showContent. The last non-empty seasons list is handed to the retaining
 * view state through getData, and the instance is kept across configuration changes.
 */
package com.norrinor.ui.team.tournament;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.network.resultModels.Season;
import com.norrinor.network.resultModels.TextHeader;
import com.norrinor.network.resultModels.TournamentList;
import com.norrinor.ui.shared.adapter.ManualFlexibleStickyAdapter;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@FragmentWithArgs
public class TeamTournamentFragment extends BaseLceViewStateFragment<SwipeRefreshLayout, List<Season>, TeamTournamentView, TeamTournamentPresenter> implements TeamTournamentView, FlexibleAdapter.OnItemClickListener {

    /**
     * TeamTournamentFragmentBuilder writes this value under the key "teamId" and injectArguments
     * reads it back; setData also compares it with each tournament's winner id.
     */
    @Arg
    int teamId;

    private TeamTournamentComponent component;
    /**
     * Holds a copy in the caller's order and stays null until a non-empty list arrives. An empty
     * or null list leaves the previous value, so getData can still return old seasons after the
     * adapter has been cleared.
     */
    private List<Season> seasons;

    @BindView(com.norrinor.core.R.id.contentView)
    RecyclerView recyclerView;

    @BindView(com.norrinor.beachsoccerostia.R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(com.norrinor.beachsoccerostia.R.id.placeholderBox)
    RelativeLayout placeholderLayout;

    @BindView(com.norrinor.beachsoccerostia.R.id.placeholderImage)
    ImageView placeholderImage;

    @BindView(R.id.placeholderTitle)
    TextView placeholderTtile;

    @BindView(com.norrinor.beachsoccerostia.R.id.placeholderDesc)
    TextView placeholderDesc;

    @BindView(R.id.sticky_header_container_1)
    FrameLayout stickyContainer;

    private ManualFlexibleStickyAdapter<TournamentList> adapter;
    private FragmentActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the component and the seasons across configuration changes. The activity
        // reference is taken again in onViewCreated because the host activity can change.
        setRetainInstance(true);
        activity = (FragmentActivity) getActivity();
    }

    @Override
    protected void onViewInitialized() {
        // This requires the application to be a NorrinorApp. createPresenter reads component, so
        // it only works after this has run.
        component = DaggerTeamTournamentComponent.builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public LceViewState<List<Season>, TeamTournamentView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    public List<Season> getData() {
        return seasons;
    }
    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public TeamTournamentPresenter createPresenter() {
        return component.getPresenter();
    }

    @Override
    public void setData(final List<Season> seasons) {
        // The adapter is emptied before the input is checked, so a null or empty list leaves an
        // empty list on screen. setData relies on setupRecyclerView having already created the
        // adapter.
        refreshLayout.setEnabled(false);
        adapter.clear();
        adapter.removeAllScrollableHeaders();
        adapter.removeAllScrollableFooters();
        if (seasons == null || seasons.isEmpty()) {
            return;
        }
        // Retains the caller's order and reverses a separate copy for display, so
        // view-state restore sees the same order.
        this.seasons = new ArrayList<>(seasons);
        // Example: with seasons [A, B], where A has two tournaments and B has one, section B is
        // added first, then A. Inside A, i places the tournaments at positions 0 and 1, in their
        // original order.
        List<Season> ordered = new ArrayList<>(seasons);
        Collections.reverse(ordered);

        for (Season season : ordered) {
            TextHeader header = new TextHeader(season.getName());
            int i = 0;
            for (TournamentList tournament : season.getTournaments()) {
                tournament.setHeader(header);
                tournament.setTeamTournament(true);
                // This loop only ever sets the won flag to true. A tournament keeps an earlier
                // true flag even if its winner id no longer matches.
                if (tournament.getWinnerTeamId() == teamId) {
                    tournament.setWon(true);
                }
                tournament.setEnabled(true);
                adapter.addItemToSection(tournament, header, i);
                i++;
            }
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is ignored, so a swipe reloads exactly like the first load.
        presenter.loadSeasons(teamId);
    }

    @Override
    protected int getLayoutResId() {
        return com.norrinor.beachsoccerostia.R.layout.fragment_lce;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (FragmentActivity) getActivity();
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The fragment is passed as the click listener, and stickyContainer hosts the pinned
        // section header.
        this.adapter = new ManualFlexibleStickyAdapter<>(new ArrayList<TournamentList>(), this, stickyContainer);
        adapter.setDisplayHeadersAtStartUp(true);
        adapter.setStickyHeaders(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        refreshLayout.setEnabled(true);
        // The caller's flag is replaced with true and refreshing is turned back on. setData turns
        // refreshing off again once data arrives.
        super.showLoading(true);
    }

    @Override
    public boolean onItemClick(int position) {
        // getItem may return null, for example for a position that holds no tournament; the click
        // is then reported as unhandled.
        TournamentList tournament = adapter.getItem(position);
        if (tournament != null) {
            TournamentHomeFragment fragment = new TournamentHomeFragment();
            Bundle bundle = new Bundle();
            // The home screen receives the tournament id under "TOURNAMENT_ID" and replaces the
            // content of R.id.fragment_box in the host activity.
            bundle.putInt("TOURNAMENT_ID", tournament.getTournamentId());
            fragment.setArguments(bundle);
            activity.showFragment(fragment, R.id.fragment_box);
            return true;
        }
        return false;
    }

    @Override
    public void showPlaceholder() {
        placeholderLayout.setVisibility(View.VISIBLE);
        // The image loads with no animation. Only the description text is set here; the title view
        // is left unchanged.
        Glide.with(getContext())
                .load(com.norrinor.core.R.drawable.es_genericcont)
                .dontAnimate()
                .into(placeholderImage);
        placeholderDesc.setText(getString(com.norrinor.core.R.string.empty_state_team_tournament));
    }

    @Override
    public void hidePlaceholder() {
        placeholderLayout.setVisibility(View.GONE);
    }

}
