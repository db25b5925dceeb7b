/*
 * Displays team statistics in a six-span grid, either from a list passed in as an argument or by
 * asking the presenter to load them. onViewCreated builds the adapter and grid, then shows the
 * passed list or starts loadStats. The presenter answers through the TeamStatView methods, which
 * switch between the grid and a placeholder box. The Dagger component must already exist when
 * createPresenter runs, because providePresenter reads it.
 */
package com.norrinor.ui.team.stat;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.R;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.ui.misc.decorators.GridDividerDecoration;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.List;

@FragmentWithArgs
public class TeamStatFragment extends BaseMvpFragment implements TeamStatView {

    @BindView(com.norrinor.R.id.tteam_stat_recyclerview)
    RecyclerView recyclerView;
    @BindView(com.norrinor.beachsoccerostia.R.id.placeholderBox)
    RelativeLayout placeholderLayout;
    @BindView(com.norrinor.beachsoccerostia.R.id.placeholderImage)
    ImageView placeholderImage;
    @BindView(com.norrinor.R.id.placeholderTitle)
    TextView placeholderTtile;
    @BindView(com.norrinor.beachsoccerostia.R.id.placeholderDesc)
    TextView placeholderDesc;

    /**
     * When set, this list is shown directly and no load happens; an empty list shows the stats
     * empty state instead.
     */
    @Arg(required = false, bundler = ParcelerArgsBundler.class)
    List<NameValue> data;

    /**
     * Arguments left unset stay 0 or false. A tournamentId of 0 makes the presenter use the
     * team-only endpoint.
     */
    @Arg(required = false)
    int teamId;

    @Arg(required = false)
    int tournamentId;

    @Arg(required = false)
    boolean teamIsPlayer;

    private TeamStatAdapter adapter;
    private TeamStatComponent component;

    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skips all grid setup when there is no team id and either a tournament id is given or no
        // data was passed. For example, teamId 0 with tournamentId 7 returns here. teamId 0 with
        // tournamentId 0 and a list carries on and shows that list.
        if ((teamId == 0 && tournamentId != 0) || (teamId == 0 && data == null)) {
            return;
        }
        adapter = new TeamStatAdapter();
        // Six spans let grouped items take 2 spans (three per row) and the others take 3 spans
        // (two per row).
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 6);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItems().get(position).getGrouped() ? 2 : 3;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridDividerDecoration(getContext()));
        recyclerView.setAdapter(adapter);

        // A passed list wins over loading: an empty one shows the placeholder, otherwise it is
        // shown at once. Only without data does the presenter fetch by tournamentId, teamId and
        // teamIsPlayer.
        if (data != null) {
            if (data.isEmpty()) {
                showEmpty();
            } else {
                showContent();
                adapter.setItems(data);
                adapter.notifyDataSetChanged();
            }
        } else {

            ((TeamStatPresenter) presenter).loadStats(tournamentId, teamId, teamIsPlayer);
        }

    }

    @Override
    protected void onViewInitialized() {
        // Builds the component from the application's AppComponent. It must run before
        // createPresenter, because providePresenter dereferences component.
        component = DaggerTeamStatComponent.builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    public TeamStatPresenter providePresenter() {
        return component.presenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showStats(List<NameValue> stats) {
        // Uses the adapter created in onViewCreated. The presenter calls showContent just before
        // this, so the grid is already visible.
        adapter.setItems(stats);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        recyclerView.setVisibility(View.GONE);
        placeholderLayout.setVisibility(View.VISIBLE);
        Glide.with(getContext())
                .load(R.drawable.es_genericcont)
                .dontAnimate()
                .into(placeholderImage);
        // The text tells an empty passed-in list apart from an empty or failed load, since the
        // presenter also calls showEmpty on errors.
        if (data != null) {
            placeholderDesc.setText(getString(R.string.empty_state_stats));
        } else {
            placeholderDesc.setText(getString(R.string.empty_state_team_stat));
        }
    }

    @Override
    public void showContent() {
        recyclerView.setVisibility(View.VISIBLE);
        placeholderLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return com.norrinor.beachsoccerostia.R.layout.fragment_tteam_stat;
    }

}
