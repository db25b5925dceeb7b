/*
 * Shows one player's profile header and a sectioned list of the teams and tournaments in their
 * career, fed by PlayerCareerPresenter. If a Player was passed as an argument, it is bound at once
 * and the country, stats and career loads start right away. If only an id was given, the player is
 * fetched first and showPlayer starts those loads. The presenter answers through the
 * PlayerCareerView callbacks, which fill the header, toggle the spinner and placeholder, and
 * rebuild the FlexibleAdapter. Tapping a tournament opens its home screen in the host activity.
 */
package com.norrinor.ui.player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.R;
import com.norrinor.core.models.Country;
import com.norrinor.core.models.Player;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.fragment.TournamentHomeFragment;
import com.norrinor.network.resultModels.NameValue;
import com.norrinor.network.resultModels.career.player.PlayerCareerTeam;
import com.norrinor.network.resultModels.career.player.PlayerCareerTournament;
import com.norrinor.network.resultModels.tournaments.Tournament;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@FragmentWithArgs
public class PlayerCareerFragment extends BaseMvpFragment
        implements PlayerCareerView, FlexibleAdapter.OnItemClickListener {

    /**
     * Filled from the arguments bundle by PlayerCareerFragmentBuilder.inject; onViewCreated
     * expects either this or a non-zero playerId.
     */
    @Arg(required = false, bundler = ParcelerArgsBundler.class)
    Player player;

    /**
     * Zero means no id was supplied; a fetch by id happens only when player is null and this is
     * non-zero.
     */
    @Arg(required = false)
    int playerId;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(com.norrinor.R.id.player_photo)
    CircleImageView playerPhoto;

    @BindView(com.norrinor.R.id.player_age_sex_label)
    TextView playerAgeSexLabel;

    @BindView(com.norrinor.R.id.player_age_sex_value)
    TextView playerAgeSexValue;

    @BindView(com.norrinor.R.id.player_nationality_label)
    TextView playerNationalityLabel;

    @BindView(com.norrinor.R.id.player_nationality_value)
    TextView playerNationalityValue;

    @BindView(com.norrinor.R.id.country_flag)
    ImageView playerNationalityFlag;

    @BindView(com.norrinor.R.id.player_first_stat_value)
    TextView playerFirstStatValue;

    @BindView(com.norrinor.R.id.player_first_stat_label)
    TextView playerFirstStatLabel;

    @BindView(com.norrinor.R.id.player_secondary_stat_value)
    TextView playerSecondaryStatValue;

    @BindView(com.norrinor.R.id.player_secondary_stat_label)
    TextView playerSecondaryStatLabel;

    @BindView(com.norrinor.R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(com.norrinor.beachsoccerostia.R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(com.norrinor.beachsoccerostia.R.id.placeholderBox)
    RelativeLayout placeholderLayout;

    @BindView(com.norrinor.beachsoccerostia.R.id.placeholderImage)
    ImageView placeholderImage;

    @BindView(com.norrinor.R.id.placeholderTitle)
    TextView placeholderTtile;

    @BindView(com.norrinor.beachsoccerostia.R.id.placeholderDesc)
    TextView placeholderDesc;

    /**
     * Host activity, kept so onItemClick can show a new fragment; the cast in onViewCreated
     * requires the host to be of this type.
     */
    private FragmentActivity activity;

    /**
     * Set in onViewInitialized and read when the presenter is created.
     */
    private PlayerCareerComponent component;
    /**
     * Rebuilt section by section in showCareerTeams; its items are PlayerCareerTournament entries
     * grouped under PlayerCareerTeam sections.
     */
    private FlexibleAdapter<PlayerCareerTournament> adapter;

    @Override
    protected int getLayoutResId() {
        return com.norrinor.beachsoccerostia.R.layout.fragment_player_career;
    }

    @Override
    public MvpPresenter createPresenter() {
        return providePresenter();
    }

    @Override
    protected void onViewInitialized() {
        // providePresenter reads component, so this must run before the presenter is created.
        component = DaggerPlayerCareerComponent
                .builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
                .build();
    }

    public PlayerCareerPresenter providePresenter() {
        return component.getPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = (FragmentActivity) getActivity();

        activity.setSupportActionBar(toolbar);

        // With only an id, the header and the three follow-up loads wait until showPlayer receives
        // the fetched player.
        if (player == null && playerId != 0) {
            ((PlayerCareerPresenter) presenter).loadPlayer(playerId);
        } else {
            // A passed Player is shown immediately. The loadPlayer call below still fetches it,
            // and because player is already set, showPlayer then only refreshes the photo.
            bindPlayerDetails();

            ((PlayerCareerPresenter) presenter).loadPlayer(player.getPlayerId().intValue());

            ((PlayerCareerPresenter) presenter).loadCountry(player.getCountryCode());
            ((PlayerCareerPresenter) presenter).loadPlayerStats(player.getPlayerId());
            ((PlayerCareerPresenter) presenter).loadCareer(player.getPlayerId());
        }

        // The presenter delivers results through the main-thread scheduler, so they run after this
        // method returns and the adapter exists before showCareerTeams is reached.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new FlexibleAdapter<>(new ArrayList<>(), getContext());
        adapter.addListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Tells RecyclerView that changes to its content do not change its own size, so it can
        // skip relayouting itself on updates.
        recyclerView.setHasFixedSize(true);
    }

    public void bindPlayerDetails() {
        toolbar.setTitle(player.getName());

        playerAgeSexLabel.setText(getString(R.string.age) + "/" + getString(R.string.setting_gender_body));
        // Value line matching the two-part label; for example, an age of 25 with a gender text of
        // M shows as 25/M.
        playerAgeSexValue.setText(player.getAge() + "/" + player.getGenderText());

        Glide
                .with(getContext())
                .load(player.getPhotoUrl())
                .dontAnimate()
                .into(playerPhoto);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showPlayerStats(List<NameValue> nvList) {
        // Only the first two entries are shown; with a single entry, the second slot keeps
        // whatever text it had.
        if (nvList.size() > 0) {

            playerFirstStatLabel.setText(nvList.get(0).getName());
            playerFirstStatValue.setText(nvList.get(0).getValue().toString());

            if (nvList.size() > 1) {
                playerSecondaryStatLabel.setText(nvList.get(1).getName());
                playerSecondaryStatValue.setText(nvList.get(1).getValue().toString());
            }
        }
    }

    @Override
    public void showEmptyState() {
        // Only the image and description are set, so the placeholder title keeps the text the
        // layout gives it.
        placeholderLayout.setVisibility(View.VISIBLE);

        Glide
                .with(getContext())
                .load(Integer.valueOf(R.drawable.es_genericcont))
                .dontAnimate()
                .into(placeholderImage);

        placeholderDesc.setText(getString(com.norrinor.beachsoccerostia.R.string.empty_state_player_career));
    }

    @Override
    public void hideEmptyState() {
        placeholderLayout.setVisibility(View.GONE);
    }

    @Override
    public void showCareerTeams(List<PlayerCareerTeam> teams) {
        // An empty type array to clearAllBut keeps no items; headers and footers are removed too,
        // so repeated calls rebuild from scratch instead of stacking sections.
        adapter.clearAllBut(new Integer[0]);
        adapter.removeAllScrollableHeaders();
        adapter.removeAllScrollableFooters();
        adapter.notifyDataSetChanged();

        if (teams.isEmpty()) {
            return;
        }

        // Reverses the passed list in place, so the caller's list is reordered too and sections
        // appear in the opposite order from the response.
        Collections.reverse(teams);

        for (PlayerCareerTeam team : teams) {
            // A team is marked as the player's own entry only when its id equals the player id and
            // its name equals the player name.
            team.setTeamIsPlayerBoxed(team.getId() == player.getPlayerId().intValue()
                    && team.getName().equals(player.getName()));
            adapter.addSection(team);

            // Position of each tournament inside its section, counting from 0 in the order
            // getTournaments returns them.
            int order = 0;
            for (PlayerCareerTournament tournament : team.getTournaments()) {
                // A tournament is flagged as won when its winner id equals the team id; this loop
                // only ever sets the flag to true.
                if (tournament.getWinnerTeamId().equals(team.getId())) {
                    tournament.setWon(true);
                }

                // Links each tournament back to the section team it is listed under.
                tournament.setTeam(team);
                adapter.addItemToSection(tournament, team, order);
                order++;
            }
        }
    }

    @Override
    public void showLoading() {
        // The refresh layout is enabled only here and disabled again in hideLoading, so a pull
        // gesture is possible only while a load is already running.
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void showCountry(Country country) {
        playerNationalityValue.setText(country.getName());
        // This request is tied to the fragment itself, while the other image loads in this class
        // are tied to the context.
        Glide
                .with(this)
                .load(country.getPhotoUrl())
                .dontAnimate()
                .into(playerNationalityFlag);
    }

    @Override
    public void showPlayer(Player player) {
        // When a Player argument exists, only its photo is refreshed from the fetched copy.
        // Otherwise the fetched player becomes the displayed one, and the three loads that need
        // its country code and id start here.
        if (this.player != null) {
            this.player.setPhotoUrl(player.getPhotoUrl());

            Glide
                    .with(getContext())
                    .load(player.getPhotoUrl())
                    .dontAnimate()
                    .into(playerPhoto);
        } else {
            this.player = player;
            bindPlayerDetails();

            ((PlayerCareerPresenter) presenter).loadCountry(player.getCountryCode());
            ((PlayerCareerPresenter) presenter).loadPlayerStats(player.getPlayerId());
            ((PlayerCareerPresenter) presenter).loadCareer(player.getPlayerId());
        }
    }

    @Override
    public boolean onItemClick(int position) {
        Tournament tournament = adapter.getItem(position);

        // A position with no item yields null, and returning false reports the click as unhandled.
        if (tournament != null) {
            TournamentHomeFragment fragment = new TournamentHomeFragment();
            Bundle argsBundle = new Bundle();
            // Only the tournament id is handed to the new fragment, under the key TOURNAMENT_ID.
            argsBundle.putInt("TOURNAMENT_ID", tournament.getTournamentId());
            fragment.setArguments(argsBundle);

            // The host activity places the fragment in its fragment_box container; returning true
            // marks the click as consumed.
            activity.showFragment(fragment, com.norrinor.R.id.fragment_box);
            return true;
        }

        return false;
    }

}
