/*
 * Connects TournamentTeamFragment to its inflated layout. The constructor looks up each annotated
 * view in source, stores it in the fragment field, and attaches click listeners that call
 * followTeamClicked and onCareerClick. unbind undoes all of this, nulling the fields and removing
 * both listeners, and can run only once. The two clickable views are also kept here so that unbind
 * can detach their listeners.
 */
package com.norrinor.ui.tournament.team;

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

public class TournamentTeamFragment_ViewBinding implements Unbinder {
  private TournamentTeamFragment target;

  private View followTeamButtonView;

  private View careerButtonView;

  public TournamentTeamFragment_ViewBinding(final TournamentTeamFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the field, when the id is absent or the
    // view has another type, so a layout mismatch shows up at bind time. R here is the core
    // module's, so toolbar uses the core id while the others are fully qualified.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.teamName = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_name, "field 'teamName'", TextView.class);
    target.teamPhotoImageView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_photo, "field 'teamPhotoImageView'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tournamentNameView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_tournament_name, "field 'tournamentNameView'", TextView.class);
    // Fetched as a plain View first because the same view serves both the field and the click
    // method; castView then checks its type.
    view = Utils.findRequiredView(source, com.norrinor.R.id.team_follow_btn, "field 'followTeamButton' and method 'followTeamClicked'");
    target.followTeamButton = Utils.castView(view, com.norrinor.R.id.team_follow_btn, "field 'followTeamButton'", ImageView.class);
    followTeamButtonView = view;
    // The debouncing listener collapses rapid repeated taps into one call, so a double tap sends
    // one follow request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.followTeamClicked(p0);
      }
    });
    target.followProgressWheel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_follow_progress, "field 'followProgressWheel'", ProgressBar.class);
    target.teamFoundedValue = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_founded_value, "field 'teamFoundedValue'", TextView.class);
    target.teamFoundedLabel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_founded_label, "field 'teamFoundedLabel'", TextView.class);
    // career_btn gets only a click handler, since the fragment has no field for it.
    view = Utils.findRequiredView(source, com.norrinor.R.id.career_btn, "method 'onCareerClick'");
    careerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCareerClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TournamentTeamFragment target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.teamName = null;
    target.teamPhotoImageView = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tournamentNameView = null;
    target.followTeamButton = null;
    target.followProgressWheel = null;
    target.teamFoundedValue = null;
    target.teamFoundedLabel = null;

    // Removing the listeners stops the views from referencing the fragment through the anonymous
    // listener classes.
    followTeamButtonView.setOnClickListener(null);
    followTeamButtonView = null;
    careerButtonView.setOnClickListener(null);
    careerButtonView = null;
  }
}
