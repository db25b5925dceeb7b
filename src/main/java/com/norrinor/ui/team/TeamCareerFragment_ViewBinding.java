/*
 * Binds the views in the team career layout to TeamCareerFragment's fields and sends follow button
 * clicks to followTeamClicked(). The constructor looks up every required view once, and unbind()
 * clears the fields and the click listener so the fragment's views can be released. The fragment
 * must not use any bound field after unbind().
 */
package com.norrinor.ui.team;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.core.R;

public class TeamCareerFragment_ViewBinding implements Unbinder {
  private TeamCareerFragment target;

  private View followButtonView;

  /**
   * Any id missing from source, or bound to a view of the wrong type, makes the lookup throw, so
   * the layout must contain every view listed here.
   */
  public TeamCareerFragment_ViewBinding(final TeamCareerFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.teamName = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_name, "field 'teamName'", TextView.class);
    target.teamPhotoImageView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_photo, "field 'teamPhotoImageView'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tournamentNameView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_tournament_name, "field 'tournamentNameView'", TextView.class);
    // The follow button is looked up untyped first because the same view serves as both the
    // followTeamButton field and the click target.
    view = Utils.findRequiredView(source, com.norrinor.R.id.team_follow_btn, "field 'followTeamButton' and method 'followTeamClicked'");
    target.followTeamButton = Utils.castView(view, com.norrinor.R.id.team_follow_btn, "field 'followTeamButton'", ImageView.class);
    // Keeping the raw view lets unbind() detach the listener after the fragment's field is already
    // null.
    followButtonView = view;
    // Repeat taps on the follow button are dropped while one click is still being handled, so a
    // double tap sends one follow or unfollow request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is passed on, though followTeamClicked() does not read it.
        target.followTeamClicked(clickedView);
      }
    });
    target.followProgressWheel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_follow_progress, "field 'followProgressWheel'", ProgressBar.class);
    // The tournament bar is bound as a plain View because the fragment only changes its
    // visibility.
    target.tournamentBarView = Utils.findRequiredView(source, com.norrinor.R.id.tournament_bar_bg, "field 'tournamentBarView'");
    target.tournamentBarIcon = Utils.findRequiredViewAsType(source, com.norrinor.R.id.tournament_bar_icon, "field 'tournamentBarIcon'", ImageView.class);
    target.teamFoundedValue = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_founded_value, "field 'teamFoundedValue'", TextView.class);
    target.teamFoundedLabel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_founded_label, "field 'teamFoundedLabel'", TextView.class);
    target.careerBtn = Utils.findRequiredViewAsType(source, com.norrinor.R.id.career_btn, "field 'careerBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamCareerFragment target = this.target;
    // A second unbind() throws rather than silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the fragment before the fields are cleared, and the local copy is
    // used for the rest of the method.
    this.target = null;

    target.toolbar = null;
    target.teamName = null;
    target.teamPhotoImageView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tournamentNameView = null;
    target.followTeamButton = null;
    target.followProgressWheel = null;
    target.tournamentBarView = null;
    target.tournamentBarIcon = null;
    target.teamFoundedValue = null;
    target.teamFoundedLabel = null;
    target.careerBtn = null;

    // Removing the listener ends the listener's hold on the fragment, which otherwise would last
    // as long as the button view.
    followButtonView.setOnClickListener(null);
    followButtonView = null;
  }
}
