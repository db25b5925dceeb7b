/*
 * Connects an AdminTeamDetailFragment to its inflated layout: the constructor looks up each view
 * by id, stores it in the fragment's field, and attaches click listeners that call the fragment's
 * onPlayerListClicked and onChangeFotoClick. unbind reverses this by clearing the fields and
 * listeners, and it may be called only once per binding. The toolbar id comes from
 * com.norrinor.core.R, the others from com.norrinor.R.
 */
package com.norrinor.ui.admin.team.detail;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.core.R;

public class AdminTeamDetailFragment_ViewBinding implements Unbinder {
  private AdminTeamDetailFragment target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View playerListButton;

  private View teamPhotoFab;

  public AdminTeamDetailFragment_ViewBinding(final AdminTeamDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has another type, so every listed id must exist in the inflated layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.collapsingToolbarLayout =
        Utils.findRequiredViewAsType(
            source,
            com.norrinor.R.id.collapsing_toolbar,
            "field 'collapsingToolbarLayout'",
            CollapsingToolbarLayout.class);
    target.teamPhotoImageView =
        Utils.findRequiredViewAsType(source, com.norrinor.R.id.teamPhoto, "field 'teamPhotoImageView'", ImageView.class);
    target.uniformImageView =
        Utils.findRequiredViewAsType(
            source,
            com.norrinor.R.id.team_detail_uniform_icon,
            "field 'uniformImageView'",
            ImageView.class);
    target.teamBadgeImageView =
        Utils.findRequiredViewAsType(source, com.norrinor.R.id.teamBadge, "field 'teamBadgeImageView'", ImageView.class);
    target.appBarLayout =
        Utils.findRequiredViewAsType(source, com.norrinor.R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.firstColor =
        Utils.findRequiredViewAsType(
            source,
            com.norrinor.R.id.team_detail_first_jeresy_color,
            "field 'firstColor'",
            TextView.class);
    target.secondColor =
        Utils.findRequiredViewAsType(
            source,
            com.norrinor.R.id.team_detail_second_jersey_color,
            "field 'secondColor'",
            TextView.class);
    target.president =
        Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_detail_president, "field 'president'", TextView.class);
    target.phoneNumber =
        Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_detail_phone, "field 'phoneNumber'", TextView.class);
    target.website =
        Utils.findRequiredViewAsType(source, com.norrinor.R.id.team_detail_website, "field 'website'", TextView.class);
    // The same local view is reused for both clickable views; each is also stored in its field
    // before its listener is set.
    view =
        Utils.findRequiredView(
            source,
            com.norrinor.R.id.playerListButton,
            "method 'onPlayerListClicked'");
    playerListButton = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly, which keeps a fast double
    // tap from running the handler twice.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onPlayerListClicked();
          }
        });
    view =
        Utils.findRequiredView(source, com.norrinor.R.id.team_photo_fab, "method 'onChangeFotoClick'");
    teamPhotoFab = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View clickedView) {
            target.onChangeFotoClick();
          }
        });
  }

  @Override
  public void unbind() {
    AdminTeamDetailFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is nulled first, so a second unbind call hits the check above and throws instead of
    // clearing twice.
    this.target = null;

    target.toolbar = null;
    target.collapsingToolbarLayout = null;
    target.teamPhotoImageView = null;
    target.uniformImageView = null;
    target.teamBadgeImageView = null;
    target.appBarLayout = null;
    target.firstColor = null;
    target.secondColor = null;
    target.president = null;
    target.phoneNumber = null;
    target.website = null;

    // The listeners are removed so these views no longer hold a reference back to the fragment.
    playerListButton.setOnClickListener(null);
    playerListButton = null;
    teamPhotoFab.setOnClickListener(null);
    teamPhotoFab = null;
  }
}
