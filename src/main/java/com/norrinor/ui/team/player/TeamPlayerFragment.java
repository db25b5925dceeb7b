/*
 * Shows a team's roster in a list with sticky section headers, split into a players section and a
 * staff section. onCreate builds the component that the presenter comes from. loadData asks the
 * presenter for the roster of the team argument, and the presenter answers through setData or the
 * empty-state methods. Each setData call rebuilds the adapter contents from scratch. Tapping a row
 * opens the player's career, or the player's tournament page when tournamentId is non-zero.
 */
package com.norrinor.ui.team.player;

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
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.R;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.network.resultModels.TextHeader;
import com.norrinor.network.resultModels.lists.PlayerList;
import com.norrinor.ui.player.PlayerCareerFragment;
import com.norrinor.ui.player.PlayerCareerFragmentBuilder;
import com.norrinor.ui.shared.adapter.ManualFlexibleStickyAdapter;
import com.norrinor.ui.tournament.player.TPlayerFragment;
import com.norrinor.ui.tournament.player.TPlayerFragmentBuilder;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.viewstate.ViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.List;

@FragmentWithArgs
public class TeamPlayerFragment extends BaseLceViewStateFragment<RelativeLayout, List<PlayerList>,
    TeamPlayerView, TeamPlayerPresenter>
    implements TeamPlayerView, FlexibleAdapter.OnItemClickListener {

  //region Components
  private TeamPlayerComponent component;
  //endregion

  //region Bindings
  @BindView(R.id.contentView) RecyclerView recyclerView;
  @BindView(com.norrinor.beachsoccerostia.R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
  @BindView(com.norrinor.beachsoccerostia.R.id.placeholderBox) RelativeLayout placeholderLayout;
  @BindView(com.norrinor.beachsoccerostia.R.id.placeholderImage) ImageView placeholderImage;
  @BindView(com.norrinor.R.id.placeholderTitle) TextView placeholderTtile;
  @BindView(com.norrinor.beachsoccerostia.R.id.placeholderDesc) TextView placeholderDesc;
  @BindView(com.norrinor.R.id.sticky_header_container_2) FrameLayout stickyContainer;
  //endregion

  //region Variables
  private ManualFlexibleStickyAdapter<PlayerList> adapter;
  /**
   * The same list instance is handed to the adapter in setupRecyclerView, and onItemClick reads
   * clicked rows from it by position.
   */
  private List<PlayerList> players;
  /**
   * Optional; stays 0 when not passed, and 0 selects the non-tournament endpoint and the career
   * page on click.
   */
  @Arg(required = false) int tournamentId;
  /**
   * Required; stored and read back through ParcelerArgsBundler by TeamPlayerFragmentBuilder.
   */
  @Arg(bundler = ParcelerArgsBundler.class) Team team;
  //endregion

  private FragmentActivity activity;

  //region Lifecycle
  @Override protected int getLayoutResId() {
    return com.norrinor.beachsoccerostia.R.layout.fragment_lce;
  }

  @Override protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
    return null;
  }

  protected void injectDependencies() {
    // Must run before providePresenter() is called, because providePresenter() reads this component.
    this.component = DaggerTeamPlayerComponent.newBuilder()
        .setComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
        .build();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectDependencies();
    // Keeps this instance, with its component, across configuration changes.
    setRetainInstance(true);

    // The host activity must be com.norrinor.activity.FragmentActivity, or this cast throws
    // ClassCastException.
    activity = (FragmentActivity) getActivity();
  }

  //endregion

  @Override public LceViewState<List<PlayerList>, TeamPlayerView> createViewState() {
    // Keeps the loaded list in memory so it can be restored when the view is recreated.
    return new RetainingLceViewState<>();
  }

  @Override public TeamPlayerPresenter createPresenter() {
    // Relies on injectDependencies having run in onCreate; before that, component is null.
    return providePresenter();
  }

  public TeamPlayerPresenter providePresenter() {
    return component.getPresenter();
  }

  public void showPlayers(List<PlayerList> playerList) {
    // No view types are given to keep, so every item is removed before the sections are rebuilt.
    adapter.clearAllBut(new Integer[0]);
    adapter.removeAllScrollableHeaders();
    adapter.removeAllScrollableFooters();

    // Disable pull-to-refresh
    refreshLayout.setEnabled(false);

    // A null or empty list leaves the list cleared, with no headers.
    if (playerList != null && !playerList.isEmpty()) {
      TextHeader headerPlayers = new TextHeader(getString(R.string.dis_players));
      TextHeader headerStaff = new TextHeader(getString(R.string.dis_staff));

      List<PlayerList> nonStaff = new ArrayList<>();
      List<PlayerList> staff = new ArrayList<>();

      // Each item gets its section header here, and setPlayer(true) marks the non-staff ones.
      for(PlayerList p : playerList) {
        if(p.isStaff()) {
          p.setHeader(headerStaff);
          staff.add(p);
        } else {
          p.setPlayer(true);
          p.setHeader(headerPlayers);
          nonStaff.add(p);
        }
      }

      // Items are inserted at increasing positions within their section, so input order is kept.
      // For example, [A staff, B player, C staff] gives staff A at 0, staff C at 1 and player B at
      // 0.
      int index = 0;
      if(staff.size() > 0) {
        for(PlayerList p : staff) {
          p.setPlayer(false);
          adapter.addItemToSection(p, headerStaff, index);
          index += 1;
        }
      }

      // Restarts at 0 because positions count within the players section, not across the whole
      // list.
      index = 0;
      if(nonStaff.size() > 0) {
        for(PlayerList p : nonStaff) {
          adapter.addItemToSection(p, headerPlayers, index);
          index+=1;
        }
      }

    }
  }

  @Override public void loadData(boolean pullToRefresh) {
    // team must be set; tournamentId is 0 when unset, which the presenter treats as no tournament.
    presenter.loadPlayers(tournamentId, team.getId());
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Re-read because a retained fragment can be attached to a new activity after a configuration
    // change.
    activity = (FragmentActivity) getActivity();
    setupRecyclerView();
  }

  @Override public void showLoading(boolean pullToRefresh) {
    refreshLayout.setEnabled(false);
    // Always passes true, whatever pullToRefresh says, so loading uses the pull-to-refresh style.
    super.showLoading(true);
  }


  /**
   * Sets the adapter
   */
  private void setupRecyclerView() {
    players = new ArrayList<>();
    adapter = new ManualFlexibleStickyAdapter<>(players, this, stickyContainer);

    adapter.setDisplayHeadersAtStartUp(true);
    adapter.setStickyHeaders(true);

    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
    recyclerView.setHasFixedSize(true);
  }

  /**
   * Opens the player's career, or the player's tournament page when a tournament is set
   * @param position Int
   * @return true if the click was handled
   */
  @Override public boolean onItemClick(int position) {
    // Throws IndexOutOfBoundsException for a position past the end of the list.
    PlayerList item = players.get(position);
    if (item != null) {
      // 0 means no tournament, as in loadData.
      if(tournamentId == 0) {
        PlayerCareerFragment f = new PlayerCareerFragmentBuilder()
            .setPlayerId(item.getPlayerId())
            .build();
        activity.showFragment(f, com.norrinor.R.id.fragment_box);
      } else {
        TPlayerFragment tf = new TPlayerFragmentBuilder(team, tournamentId)
            .playerId(item.getPlayerId())
            .build();
        activity.showFragment(tf, com.norrinor.R.id.fragment_box);
      }

      return true;
    }

    return false;
  }

  //region Public API
  @Override public void showEmptyState() {
    placeholderLayout.setVisibility(View.VISIBLE);
    // dontAnimate shows the placeholder image without Glide's default transition.
    Glide.with(getContext()).load(R.drawable.es_genericcont).dontAnimate().into(placeholderImage);
    placeholderDesc.setText(getString(R.string.empty_state_player_list));
  }

  @Override public void hideEmptyState() {
    placeholderLayout.setVisibility(View.GONE);
  }

  @Override public void setData(List<PlayerList> data) {
    // Each call replaces the whole list; see showPlayers.
    showPlayers(data);
  }


  public List<PlayerList> getData() {
    return null;
  }
}
