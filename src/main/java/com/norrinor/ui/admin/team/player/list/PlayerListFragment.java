/*
 * Lists a team's players for an admin, with pull-to-refresh, buttons to add or import players, and
 * a tap that opens a player's details. The team and its name arrive as fragment arguments.
 * onViewInitialized builds the component, createPresenter asks it for the presenter, and loadData
 * passes the team id to the presenter, which delivers results through setData into the adapter.
 * The view state is a retaining one, and data reloads on every resume without the pull-to-refresh
 * flag.
 */
package com.norrinor.ui.admin.team.player.list;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.transition.Fade;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.R;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.ui.admin.team.list.DetailsTransition;
import com.norrinor.ui.admin.team.player.detail.PlayerDetailFragment;
import com.norrinor.ui.admin.team.player.detail.PlayerDetailFragmentBuilder;
import com.norrinor.ui.admin.team.player.importing.PlayerImportFragmentBuilder;
import com.norrinor.ui.shared.playerForm.PlayerFormFragmentBuilder;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.List;

@FragmentWithArgs
public class PlayerListFragment extends BaseLceViewStateFragment<RecyclerView, List<Player>, PlayerListView, PlayerListPresenter>
    implements SwipeRefreshLayout.OnRefreshListener, PlayerListAdapter.PlayerListClickable, PlayerListView {

    @BindView(R.id.contentView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(com.norrinor.beachsoccerostia.R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(com.norrinor.R.id.fabMenu)
    FloatingActionsMenu fabMenu;

    /**
     * Set from the arguments bundle written by PlayerListFragmentBuilder; teamName is only
     * forwarded to the detail screen.
     */
    @Arg() String teamName;
    @Arg(bundler = ParcelerArgsBundler.class) Team team;

    FragmentActivity activity;
    PlayerListComponent component;
    PlayerListAdapter adapter;

    @Override
    protected void onViewInitialized() {
        // createPresenter reads this component, so it has to be set before the presenter is
        // created.
        component = DaggerPlayerListComponent.builder()
                .appComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object, and so its fields, across activity recreation instead of
        // building a new one.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only the first, and passes false so the load is not flagged
        // as a swipe refresh.
        loadData(false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = ((FragmentActivity)getActivity());

        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.team_players_roster));
            activity.setSupportToolbar(toolbar);
        }

        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter for each view creation; rows appear only once setData supplies a list.
        adapter = new PlayerListAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public LceViewState<List<Player>, PlayerListView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    public List<Player> getData() {
        // The view state reads the list the adapter holds, which is the same reference setData
        // stored.
        return adapter.getPlayers();
    }

    @Override
    public PlayerListPresenter createPresenter() {
        return component.getPresenter();
    }

    @Override
    public void setData(List<Player> data) {
        adapter.setPlayers(data);
        // The whole list is redrawn because the new list replaces the old one outright.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Requires team to be set from the arguments; its id selects which players the presenter
        // fetches.
        presenter.loadPlayers(pullToRefresh, team.getId());
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stops the swipe spinner once content is shown; showError does the same when loading
        // fails.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }
    @OnClick(com.norrinor.R.id.addPlayerFab)
    void onAddPlayerClicked() {
        // Collapses the floating menu before the screen is replaced.
        fabMenu.collapse();

        // Replaces the content of fragment_box with a player form bound to this team.
        activity.replaceFragment(new PlayerFormFragmentBuilder()
                .withTeam(team)
                .build(), com.norrinor.R.id.fragment_box, "PLAYER_FORM");
    }

    @OnClick(com.norrinor.R.id.importPlayerFab)
    void onImportPlayerClicked() {
        fabMenu.collapse();

        activity.replaceFragment(new PlayerImportFragmentBuilder(team).build(), com.norrinor.R.id.fragment_box, "IMPORT_PLAYER");
    }

    @Override
    public void onPlayerClicked(PlayerListAdapter.AdminTeamPlayerListViewHolder holder, Player player) {
        // The detail screen receives the tapped player plus this fragment's team and team name.
        PlayerDetailFragment fragment = new PlayerDetailFragmentBuilder(player, team, teamName).build();
        // The transition calls are made only on Lollipop and later; older devices get the plain
        // replace below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.setSharedElementEnterTransition(new DetailsTransition());
            fragment.setEnterTransition(new Fade());
            setExitTransition(new Fade());
            fragment.setSharedElementReturnTransition(new DetailsTransition());
        }
        // Shares the tapped row's photo under the name playerImage, and adds the replace to the
        // back stack so Back returns to this list.
        getActivity().getSupportFragmentManager()
            .beginTransaction()
            .addSharedElement(holder.photo, "playerImage")
            .replace(com.norrinor.R.id.fragment_box, fragment).addToBackStack(null).commit();
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return com.norrinor.beachsoccerostia.R.layout.fragment_admin_team_players_list;
    }

}
