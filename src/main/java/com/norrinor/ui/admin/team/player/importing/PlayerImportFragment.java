/*
 * Shows a search screen where an admin looks up players by a search text and imports one into the
 * team passed as an argument. Typing at least three non-blank characters and pressing search, or
 * the keyboard's search action, calls the presenter. Its results come back through setData into a
 * RecyclerView adapter. Tapping a player goes through the presenter to a confirmation dialog, and
 * confirming asks the presenter to import. On success a toast appears and the screen is left with
 * a back press. The instance is retained, and the loaded list is kept in a retaining view state.
 */
package com.norrinor.ui.admin.team.player.importing;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.R;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseLceViewStateFragment;
import com.norrinor.ui.admin.team.player.list.PlayerListAdapter;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.LceViewState;
import com.hannesdorfmann.mosby.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.List;

@FragmentWithArgs
public class PlayerImportFragment extends BaseLceViewStateFragment<RecyclerView,
        List<Player>, PlayerImportView, PlayerImportPresenter> implements PlayerImportView,
        PlayerListAdapter.PlayerListClickable {
    /**
     * Cached in onViewCreated and used for the toolbar, for hiding the keyboard and for leaving
     * the screen after an import.
     */
    FragmentActivity activity;

    @Arg(bundler = ParcelerArgsBundler.class)
    Team team;

    @BindView(com.norrinor.beachsoccerostia.R.id.search_input)
    EditText searchInput;

    @BindView(com.norrinor.R.id.loadingView)
    ProgressBar loadingView;

    @BindView(com.norrinor.R.id.searchInfoView)
    TextView searchInfoView;

    @BindView(R.id.contentView)
    RecyclerView recyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * The last list passed to setData. It is null until the first search returns and is handed out
     * by getData so the view state can keep it.
     */
    List<Player> players;

    /**
     * Minimum trimmed search length; shorter input shows a hint instead of searching.
     */
    Integer minSearchLength = 3;

    PlayerListAdapter adapter;
    PlayerImportComponent playerImportComponent;

    @Override
    protected int getLayoutResId() {
        return com.norrinor.beachsoccerostia.R.layout.fragment_admin_team_player_import;
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    protected void onViewInitialized() {
        // createPresenter reads this component, so onViewInitialized has to run before the
        // presenter is created, or createPresenter throws a NullPointerException.
        playerImportComponent = DaggerPlayerImportComponent.builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance, with fields such as players and team, across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.activity = (FragmentActivity) getActivity();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PlayerListAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        // The toolbar becomes the action bar only when the layout provides one.
        if(toolbar != null) {
            activity.setSupportActionBar(toolbar);
            toolbar.setTitle(R.string.admin_team_player_list_import);
        }

        // Search on the keyboard's search action
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchClicked();
                return true;
            }
            return false;
        });

        // Focusing the field and calling showSoftInput opens the keyboard on the search field.
        searchInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);
    }

    @Override
    public LceViewState<List<Player>, PlayerImportView> createViewState() {
        // RetainingLceViewState keeps the data from getData together with the loading, content or
        // error state, so a restored screen can show the last results without searching again.
        return new RetainingLceViewState<>();
    }

    @Override
    public PlayerImportPresenter createPresenter() {
        return playerImportComponent.getPresenter();
    }

    @Override
    public List<Player> getData() {
        return players;
    }

    @Override
    public void setData(List<Player> players) {
        // This hides the spinner started in loadData. An empty list shows the no-results message,
        // while a non-empty list leaves searchInfoView hidden as loadData left it.
        loadingView.setVisibility(View.GONE);
        this.players = players;
        adapter.setPlayers(this.players);
        adapter.notifyDataSetChanged();

        if(players.size() <= 0) {
            searchInfoView.setText(R.string.no_search_results);
            searchInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The text is trimmed before both the length check and the search. For example, '  ab '
        // becomes 'ab', length 2, below 3, so only the hint is shown; 'abc' starts a search.
        // pullToRefresh is not used.
        if(searchInput.getText().toString().trim().length() >= minSearchLength) {
            searchInfoView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            presenter.searchPlayers(team.getId(), searchInput.getText().toString().trim());
        } else {
            searchInfoView.setVisibility(View.VISIBLE);
            // The hint comes from the string resource with minSearchLength filled in, so it tracks
            // the field's value.
            searchInfoView.setText(getString(R.string.search_min_characters_message, minSearchLength));
        }
    }

    @OnClick(com.norrinor.R.id.search_button)
    public void onSearchClicked() {
        loadData(false);
    }

    @Override
    public void onPlayerClicked(PlayerListAdapter.AdminTeamPlayerListViewHolder holder, Player player) {
        // The keyboard is hidden first; the presenter then calls back showImportConfirmation.
        activity.hideKeyboard();
        presenter.confirmImport(player);
    }

    @Override
    public void showImportConfirmation(Player player) {
        // Only the positive button imports. The negative button has no listener, so it just closes
        // the dialog.
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.admin_player_import_confirm_title))
                .setMessage(getString(R.string.admin_player_import_confirm_text, player.getName()))
                .setIcon(com.norrinor.stream.R.drawable.alert_match)
                .setPositiveButton(com.norrinor.stream.R.string.mc_yes, (dialog, which) -> importPlayer(player, dialog, which))
                .setNegativeButton(com.norrinor.stream.R.string.mc_no, null).show();
    }

    /**
     * dialog and which come from the click listener signature and are not used. The import uses
     * the fragment's team and the player's playerId.
     */
    private void importPlayer(Player player, DialogInterface dialog, int which) {
        presenter.importPlayer(team, player.getPlayerId());
    }

    @Override
    public void showImportSuccess() {
        // onBackPressed leaves the import screen once the presenter reports the import completed.
        Toast.makeText(getContext(), R.string.admin_player_import_imported, Toast.LENGTH_SHORT).show();
        activity.onBackPressed();
    }

}
