/*
 * Shows one team within a tournament: a header with name, badge and follow button, plus a tabbed
 * pager of team pages. The team either arrives ready in the arguments or is fetched by the
 * presenter from tournamentId and teamId; in the second case showTeam binds it once it loads.
 * Follow clicks go to the presenter, which reports back through showFollowed, showUnfollowed or
 * showError. The first two also set the team's follow flag, so the next click makes the opposite
 * call. component must be built in onViewInitialized before createPresenter runs.
 */
package com.norrinor.ui.tournament.team;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.norrinor.ui.player.PlayerCareerFragmentBuilder;
import com.norrinor.ui.team.TeamCareerFragmentBuilder;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;

@FragmentWithArgs
public class TournamentTeamFragment extends BaseMvpFragment<TournamentTeamView, TournamentTeamPresenter> implements TournamentTeamView {

    @BindView(com.norrinor.core.R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.norrinor.R.id.team_name)
    TextView teamName;
    @BindView(com.norrinor.R.id.team_photo)
    ImageView teamPhotoImageView;
    @BindView(com.norrinor.beachsoccerostia.R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(com.norrinor.beachsoccerostia.R.id.viewpager)
    ViewPager viewPager;
    @BindView(com.norrinor.R.id.team_tournament_name)
    TextView tournamentNameView;
    @BindView(com.norrinor.R.id.team_follow_btn)
    ImageView followTeamButton;
    @BindView(com.norrinor.R.id.team_follow_progress)
    ProgressBar followProgressWheel;
    @BindView(com.norrinor.R.id.team_founded_value)
    TextView teamFoundedValue;
    @BindView(com.norrinor.R.id.team_founded_label)
    TextView teamFoundedLabel;

    @Arg
    String tournamentName;

    @Arg
    Integer tournamentId;

    @Arg(required = false)
    boolean teamIsPlayer;

    /**
     * Zero means unset, and onViewCreated throws when both this and team are missing.
     */
    @Arg(required = false)
    int teamId;

    @Arg(bundler = ParcelerArgsBundler.class, required = false)
    Team team;

    private TournamentTeamComponent component;
    private FragmentActivity activity;

    @Override
    public TournamentTeamPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Relies on component from onViewInitialized; if called earlier, it throws
     * NullPointerException.
     */
    public TournamentTeamPresenter buildPresenter() {
        return component.getPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tournamentteam;
    }

    @Override
    protected void onViewInitialized() {
        // Takes the app-wide component from the application object, so the hosting activity's
        // application must be a NorrinorApp or the cast throws.
        component = DaggerTournamentTeamComponent.builder()
                .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent()).build();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for onCareerClick, which swaps in a career page through this activity; the null
        // check only guards action bar setup.
        activity = ((FragmentActivity)getActivity());
        if(activity != null){
            activity.setSupportActionBar(toolbar);
        }
        setupFollowViews();
        // Either a full Team was passed in, or only an id to load. For example, with team null and
        // teamId 42 this calls loadTournamentTeam(tournamentId, 42, teamIsPlayer), and binding
        // waits for showTeam.
        if(team == null){
            if(teamId == 0){
                throw new RuntimeException("team and teamId not set!");
            }
            presenter.loadTournamentTeam(tournamentId, teamId, teamIsPlayer);
        }else{
            bindTeam();
        }
    }

    private void setupFollowViews() {
        // The founded fields are hidden here, and nothing in this class shows them again.
        teamFoundedLabel.setVisibility(View.GONE);
        teamFoundedValue.setVisibility(View.GONE);
        // This flavor is not "norrinor", so only teamIsPlayer hides the follow views.
        boolean hide = teamIsPlayer || com.norrinor.BuildConfig.FLAVOR.equals("norrinor");
        followTeamButton.setVisibility(hide ? View.GONE : View.VISIBLE);
        followProgressWheel.setVisibility(hide ? View.GONE : View.VISIBLE);
        // The title stays blank until bindTeam sets it to the team name.
        toolbar.setTitle("");
    }

    private void bindTeam() {
        toolbar.setTitle(team.getName());
        tournamentNameView.setText(tournamentName);
        teamName.setText(team.getName());
        Glide.with(this)
                .load(team.getBadgeImg())
                .into(teamPhotoImageView);

        // Sets the button to match the team's follow flag. showFollowed and showUnfollowed also
        // write that flag back.
        if(team.isIfollow()){
            showFollowed();
        }else{
            showUnfollowed();
        }


        // Pages depend on the team-is-player flag: such teams get two tabs (stats, media) instead
        // of three (squad, stats, media).
        viewPager.setAdapter(new TournamentTeamPagerAdapter(getChildFragmentManager(), team, tournamentId));
        // With at most three pages, a limit of 2 keeps every page alive once it has been created.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(tab != null){
                // Icons follow the same order as TournamentTeamPagerAdapter.getItem, so a change
                // to one needs the same change to the other.
                switch (i){
                    case 0:
                       tab.setIcon(team.getTeamIsPlayerBoxed() ? R.drawable.ic_nav_stats_24dp : R.drawable.ic_nav_squad_24dp);
                       break;

                    case 1:
                       tab.setIcon(team.getTeamIsPlayerBoxed() ? R.drawable.ic_nav_videogallery_24dp : R.drawable.ic_nav_stats_24dp);
                       break;

                    case 2:
                       tab.setIcon(R.drawable.ic_nav_videogallery_24dp);
                       break;
                }
            }
        }
    }

    @OnClick(com.norrinor.R.id.team_follow_btn)
    void followTeamClicked(View v){
        // Without a bound team there is no id or follow state, so clicks before the load finishes
        // are ignored.
        if(team == null){
            return;
        }
        // Shows the spinner and clears the icon while the request runs; the presenter's callback
        // sets the icon again.
        followProgressWheel.setVisibility(View.VISIBLE);
        followTeamButton.setBackgroundResource(R.drawable.circle_green_white);
        followTeamButton.setImageDrawable(null);
        // The current flag picks the call: a followed team gets unfollowed, and the reverse.
        if(team.isIfollow()){
            presenter.unfollowTeam(team.getId());
        }else{
            presenter.followTeam(team.getId());
        }
    }

    @Override
    public void showFollowed() {
        followProgressWheel.setVisibility(View.INVISIBLE);
        // Needs team to be non-null; it is reached from bindTeam and from callbacks after a click,
        // both of which follow a bound team.
        team.setIfollow(true);
        followTeamButton.setBackgroundResource(R.drawable.circle_green_white);
        followTeamButton.setImageResource(R.drawable.ic_follow_on_green_36dp);
    }

    @Override
    public void showUnfollowed() {
        followProgressWheel.setVisibility(View.INVISIBLE);
        team.setIfollow(false);
        followTeamButton.setBackgroundResource(R.drawable.circle_green);
        followTeamButton.setImageResource(R.drawable.ic_followdef_white_36dp);
    }

    @Override
    public void showTeam(Team team) {
        // Stores the loaded team so that follow clicks and the career button can use it.
        this.team = team;
        bindTeam();
    }

    @Override
    public void showError() {
        // Hides the spinner but leaves the follow button as it is; after a failed load the screen
        // stays unbound.
        followProgressWheel.setVisibility(View.INVISIBLE);
        Toast.makeText(getContext(), R.string.generic_error_message, Toast.LENGTH_SHORT).show();
    }

    @OnClick(com.norrinor.R.id.career_btn)
    void onCareerClick(View v){
        BaseMvpFragment f;
        // Player teams open the player career by teamId, so this path uses teamId even when team
        // came in the arguments. Other teams open the team career with the Team object.
        if(teamIsPlayer){
            f = new PlayerCareerFragmentBuilder().setPlayerId(teamId).build();
        }else{
            f = new TeamCareerFragmentBuilder().withTeam(team).build();
        }
        activity.replaceFragment(f, com.norrinor.R.id.fragment_box);
    }
}
