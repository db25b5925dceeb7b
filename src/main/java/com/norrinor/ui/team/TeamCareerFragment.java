/*
 * Shows a team's career screen: a header with the name, badge, foundation date and follow button,
 * plus a tabbed pager of career pages. The team comes either as a Team argument or as a teamId;
 * for a teamId the presenter loads the team and calls showTeam(). onViewInitialized() builds the
 * Dagger component that providePresenter() reads, and onViewCreated() resets the header before
 * choosing between loading and filling it in. Follow and unfollow requests go to the presenter,
 * which reports back through showFollowedState() and showUnfollowedState().
 */
package com.norrinor.ui.team;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norrinor.activity.FragmentActivity;
import com.norrinor.application.NorrinorApp;
import com.norrinor.core.R;
import com.norrinor.core.models.Team;
import com.norrinor.core.ui.base.BaseMvpFragment;
import com.hannesdorfmann.fragmentargs.annotation.Arg;
import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.hannesdorfmann.fragmentargs.bundler.ParcelerArgsBundler;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

@FragmentWithArgs
public class TeamCareerFragment extends BaseMvpFragment implements TeamCareerView {
  /**
   * A value of 0 means no id was passed, because the field keeps its default when the argument is
   * absent.
   */
  @Arg(required = false)
  int teamId;

  /**
   * When present, the team is used as it is and no load is made.
   */
  @Arg(bundler = ParcelerArgsBundler.class, required = false)
  Team team;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(com.norrinor.R.id.team_name) TextView teamName;
  @BindView(com.norrinor.R.id.team_photo) ImageView teamPhotoImageView;
  @BindView(com.norrinor.beachsoccerostia.R.id.tabLayout) TabLayout tabLayout;
  @BindView(com.norrinor.beachsoccerostia.R.id.viewpager) ViewPager viewPager;
  @BindView(com.norrinor.R.id.team_follow_btn) ImageView followTeamButton;
  @BindView(com.norrinor.R.id.team_follow_progress) ProgressBar followProgressWheel;
  @BindView(com.norrinor.R.id.tournament_bar_bg) View tournamentBarView;
  @BindView(com.norrinor.R.id.tournament_bar_icon) ImageView tournamentBarIcon;
  @BindView(com.norrinor.R.id.team_tournament_name) TextView tournamentNameView;
  @BindView(com.norrinor.R.id.team_founded_value) TextView teamFoundedValue;
  @BindView(com.norrinor.R.id.team_founded_label) TextView teamFoundedLabel;
  @BindView(com.norrinor.R.id.career_btn) TextView careerBtn;

  /**
   * Cached so the toolbar can be set as the activity's action bar; the activity must be a
   * FragmentActivity or the cast throws.
   */
  private FragmentActivity activity;
  private TeamCareerComponent component;

  @Override public MvpPresenter createPresenter() {
    return providePresenter();
  }

  /**
   * The component must exist before providePresenter() runs, since the presenter is taken from it.
   */
  @Override protected void onViewInitialized() {
    // The application must be a NorrinorApp, because its AppComponent supplies the API to the
    // presenter.
    component = DaggerTeamCareerComponent.builder()
        .setAppComponent(((NorrinorApp) getActivity().getApplication()).getAppComponent())
        .build();
  }

  public TeamCareerPresenter providePresenter() {
    return component.getPresenter();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    activity = (FragmentActivity) getActivity();
    activity.setSupportActionBar(toolbar);
    toolbar.setTitle(R.string.history);
    // The foundation row, the tournament bar and the career button start hidden. populateViews()
    // shows only the foundation row, and only when a foundation value exists.
    teamFoundedLabel.setVisibility(View.GONE);
    teamFoundedValue.setVisibility(View.GONE);
    tournamentNameView.setVisibility(View.GONE);
    tournamentBarIcon.setVisibility(View.GONE);
    tournamentBarView.setVisibility(View.GONE);
    careerBtn.setVisibility(View.GONE);
    // With no team and teamId 0, neither branch runs and the header stays empty.
    if (team == null && teamId != 0) {
      ((TeamCareerPresenter) presenter).loadTeam(teamId);
    } else {
      if (team != null) {
        populateViews();
      }
    }
  }

  /**
   * Requires a non-null team whose getFoundation() is not null, since isEmpty() is called on it
   * directly.
   */
  void populateViews() {
    if (!team.getFoundation().isEmpty()) {
      teamFoundedLabel.setVisibility(View.VISIBLE);
      teamFoundedValue.setVisibility(View.VISIBLE);
      teamFoundedValue.setText(team.getFoundation());
    }

    teamName.setText(team.getName());
    Glide.with(this)
        .load(team.getBadgeImg())
        .into(teamPhotoImageView);

    if (team.isIfollow()) {
      showFollowedState();
    } else {
      showUnfollowedState();
    }

    viewPager.setAdapter(new TeamCareerPagerAdapter(getChildFragmentManager(), team));
    // A limit of 3 keeps up to three pages on each side of the current one in memory, so a
    // four-page pager never rebuilds a page when tabs are switched.
    viewPager.setOffscreenPageLimit(3);
    tabLayout.setupWithViewPager(viewPager);
    // Icons are set by position, so tabs 0 to 3 get tournaments, squad, stats and video icons, and
    // any tab beyond index 3 gets none.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TabLayout.Tab tab = tabLayout.getTabAt(i);
      if (tab != null) {
        switch (i) {
          case 0:
            tab.setIcon(com.norrinor.beachsoccerostia.R.drawable.ic_nav_tournaments_24dp);
            break;
          case 1:
            tab.setIcon(com.norrinor.beachsoccerostia.R.drawable.ic_nav_squad_24dp);
            break;
          case 2:
            tab.setIcon(com.norrinor.beachsoccerostia.R.drawable.ic_nav_stats_24dp);
            break;
          case 3:
            tab.setIcon(com.norrinor.beachsoccerostia.R.drawable.ic_nav_videogallery_24dp);
            break;
        }
      }
    }
  }

  @OnClick(com.norrinor.R.id.team_follow_btn)
  void followTeamClicked(View v) {
    // Clicks are ignored until a team has been passed in or loaded.
    if (team == null) return;
    // The button shows a busy look with no icon until the presenter calls one of the state methods
    // below.
    followProgressWheel.setVisibility(View.VISIBLE);
    followTeamButton.setBackgroundResource(com.norrinor.beachsoccerostia.R.drawable.circle_green_white);
    followTeamButton.setImageDrawable(null);
    if (team.isIfollow()) {
      ((TeamCareerPresenter) presenter).unfollow(team.getId());
    } else {
      ((TeamCareerPresenter) presenter).follow(team.getId());
    }
  }

  @Override
  public void showFollowedState() {
    if ("exampleorg".equals("exampleplatform")) return;
    followProgressWheel.setVisibility(View.INVISIBLE);
    // The team's flag is kept in step with the button, so the next click sends the opposite
    // request.
    team.setIfollow(true);
    followTeamButton.setBackgroundResource(com.norrinor.beachsoccerostia.R.drawable.circle_green_white);
    followTeamButton.setImageResource(com.norrinor.beachsoccerostia.R.drawable.ic_follow_on_green_36dp);
  }

  @Override
  public void showUnfollowedState() {
    if ("exampleorg".equals("exampleplatform")) return;
    followProgressWheel.setVisibility(View.INVISIBLE);
    team.setIfollow(false);
    followTeamButton.setBackgroundResource(com.norrinor.beachsoccerostia.R.drawable.circle_green);
    followTeamButton.setImageResource(com.norrinor.beachsoccerostia.R.drawable.ic_followdef_white_36dp);
  }

  /**
   * Receives the team loaded for teamId and fills in the header and the pager.
   */
  @Override public void showTeam(Team t) {
    team = t;
    populateViews();
  }

  @Override
  protected int getLayoutResId() {
    return com.norrinor.beachsoccerostia.R.layout.fragment_tournamentteam;
  }
}
