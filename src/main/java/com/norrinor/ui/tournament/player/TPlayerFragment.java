/*
 * Shows one player within a tournament team: photo, role, jersey number, a highlighted stat and a
 * nested stat list. Arguments arrive through TPlayerFragmentBuilder. createPresenter depends on
 * the component set in onViewInitialized, so that hook has to run first. onViewCreated either
 * fetches the player and stats by ids, or shows a passed Player at once and fetches only the
 * stats. The presenter then calls back showPlayer, showHighlightedStat and showTeamStats, and the
 * career link opens PlayerCareerFragment with the current player.
 */
package com.norrinor.ui.tournament.player;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.R;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.models.Player;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.ui.player.PlayerCareerFragment;
import com.norrinor.ui.player.PlayerCareerFragmentBuilder;
import com.norrinor.ui.team.stat.TeamStatFragment;
import com.norrinor.ui.team.stat.TeamStatFragmentBuilder;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

@FragmentWithArgs
public class TPlayerFragment extends BaseMvpFragment<TPlayerView, TPlayerPresenter> implements TPlayerView {

    /**
     * Required, because inject throws if it is absent; onViewCreated treats 0 as not set.
     */
    @Arg
    int tournamentId;
    @Arg(bundler = ParcelerArgsBundler.class)
    Team team;
    /**
     * Optional; when it is present, the player is shown without a network load for the player
     * itself.
     */
    @Arg(bundler = ParcelerArgsBundler.class, required = false)
    Player player;
    /**
     * Optional id used to fetch the player when no Player object was passed; it stays 0 when
     * absent.
     */
    @Arg(required = false)
    int playerId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tplayer_team_name)
    TextView teamName;
    @BindView(R.id.tplayer_role_textview)
    TextView playerRole;
    @BindView(R.id.tplayer_highlighted_stat_label_textview)
    TextView playerHilightedStatName;
    @BindView(R.id.tplayer_highlighted_stat_value_textview)
    TextView playerHighlightedStatValue;
    @BindView(R.id.tplayer_badge_imageview)
    CircleImageView playerImageView;
    @BindView(R.id.tplayer_stat_container)
    FrameLayout playerStatContainer;
    @BindView(R.id.tplayer_number)
    TextView playerNumber;

    /**
     * Set in onViewInitialized and read by providePresenter on every call.
     */
    private TPlayerComponent component;
    /**
     * Cached in onViewCreated for the toolbar and for showing the career fragment.
     */
    private FragmentActivity activity;

    @Override
    public TPlayerPresenter createPresenter() {
        return providePresenter();
    }

    @Override
    protected void onViewInitialized() {
        // The application object must be a NorrinorApp, or this cast throws ClassCastException.
        component = DaggerTPlayerComponent.builder()
                .appComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    public TPlayerPresenter providePresenter() {
        return component.getPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (FragmentActivity) getActivity();

        // Installs the action bar only when the layout bound a toolbar.
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
        }

        // Loads by ids only when no Player was passed, a team exists and both ids are non-zero.
        // For example, tournamentId 5, team 12 and playerId 40 trigger two requests. Any other
        // combination takes the else branch, which uses the passed player's own id for the stats
        // request.
        if (player == null && tournamentId != 0 && team != null && playerId != 0) {
            presenter.loadPlayer(tournamentId, team.getId(), playerId);
            presenter.loadPlayerStats(tournamentId, team.getId(), playerId);
        } else {
            showPlayer(player);
            presenter.loadPlayerStats(tournamentId, team.getId(), player.getPlayerId());
        }
    }

    @Override
    public void showPlayer(Player player) {
        // Stores the player so onCareerClick passes the one last shown, whether it came from the
        // arguments or from the network.
        this.player = player;
        toolbar.setTitle(player.getName());
        teamName.setText(team.getName());
        // An empty role is shown as a dash.
        playerRole.setText(player.getRole().isEmpty() ? "-" : player.getRole());

        // An empty jersey number hides the view instead of showing blank text.
        if (player.getJerseyNumber().isEmpty()) {
            playerNumber.setVisibility(View.GONE);
        } else {
            playerNumber.setText(player.getJerseyNumber());
        }

        Glide.with(this).load(player.getPhotoUrl()).into(playerImageView);
    }

    @Override
    public void showHighlightedStat(NameValue highlightedPlayerStatData) {
        playerHilightedStatName.setText(highlightedPlayerStatData.getName());
        // The value is shown through toString(), so its text form depends on the value's own type.
        playerHighlightedStatValue.setText(highlightedPlayerStatData.getValue().toString());
    }

    @Override
    public void showTeamStats(List<NameValue> data) {
        // Each call adds another TeamStatFragment to the container, and earlier ones are not
        // removed.
        TeamStatFragment teamStatFragment = new TeamStatFragmentBuilder()
                .data(data)
                .build();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.tplayer_stat_container, teamStatFragment)
                .commit();
    }

    @OnClick(R.id.tplayer_career_textview)
    void onCareerClick(View view) {
        PlayerCareerFragment fragment = new PlayerCareerFragmentBuilder()
                .setPlayer(player)
                .build();

        activity.showFragment(fragment, R.id.fragment_box);
    }

    @Override
    protected int getLayoutResId() {
        // The layout comes from com.norrinor.beachsoccerostia.R and the ids from com.norrinor.R, so
        // this layout must contain every id bound above.
        return com.norrinor.beachsoccerostia.R.layout.fragment_tplayer;
    }
}
