/*
 * Finds the player-detail fragment's views by id in a root view, assigns them to its
 * package-visible fields, and wires two click handlers. A view that is absent or of the wrong type
 * makes the constructor throw with a message naming the field. The photo view and the certificate
 * row get debounced listeners that call onPlayerPhotoClicked and onGoToCertificateClicked. Both
 * views are kept here so unbind can detach those listeners. unbind sets every bound field to null
 * and may run only once.
 */
package com.norrinor.ui.admin.team.player.detail;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.login.R;

public class PlayerDetailFragment_ViewBinding implements Unbinder {
  private PlayerDetailFragment target;

  /**
   * These two fields exist only so unbind can remove the click listeners it set.
   */
  private View playerPhotoView;

  private View certificateButtonView;

  public PlayerDetailFragment_ViewBinding(final PlayerDetailFragment target, View source) {
    this.target = target;

    View view;
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.norrinor.core.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is fetched as a plain View first, so one instance can be cast for the field and
    // also given a listener.
    view = Utils.findRequiredView(source, com.norrinor.R.id.player_photo, "field 'playerImageView' and method 'onPlayerPhotoClicked'");
    target.playerImageView = Utils.castView(view, com.norrinor.R.id.player_photo, "field 'playerImageView'", ImageView.class);
    playerPhotoView = view;
    // The debouncing listener ignores a click that follows another too quickly, so a rapid double
    // tap calls onPlayerPhotoClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayerPhotoClicked();
      }
    });
    target.playerBirthDateView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_birth_date, "field 'playerBirthDateView'", TextView.class);
    target.playerNameView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_name, "field 'playerNameView'", TextView.class);
    target.playerTeamNameView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_team_name, "field 'playerTeamNameView'", TextView.class);
    target.playerJerseyNumberView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_jersey_number, "field 'playerJerseyNumberView'", TextView.class);
    target.playerRoleView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_role, "field 'playerRoleView'", TextView.class);
    view = Utils.findRequiredView(source, com.norrinor.R.id.certificate_button, "field 'certificateView' and method 'onGoToCertificateClicked'");
    target.certificateView = Utils.castView(view, com.norrinor.R.id.certificate_button, "field 'certificateView'", LinearLayout.class);
    certificateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoToCertificateClicked();
      }
    });
    target.certificateStatusTextView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.certificate_status_text, "field 'certificateStatusTextView'", TextView.class);
    target.certificateStatusImageView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.certificate_status_dot, "field 'certificateStatusImageView'", ImageView.class);
    target.certificateIcon = Utils.findRequiredViewAsType(source, com.norrinor.R.id.certificate_icon, "field 'certificateIcon'", ImageView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.membershipRecyclerView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.recyclerview, "field 'membershipRecyclerView'", RecyclerView.class);
    target.membershipHeader = Utils.findRequiredViewAsType(source, com.norrinor.R.id.membership_header, "field 'membershipHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerDetailFragment target = this.target;
    // Clearing target right after this check makes a second unbind throw instead of acting on a
    // released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.playerImageView = null;
    target.playerBirthDateView = null;
    target.playerNameView = null;
    target.playerTeamNameView = null;
    target.playerJerseyNumberView = null;
    target.playerRoleView = null;
    target.certificateView = null;
    target.certificateStatusTextView = null;
    target.certificateStatusImageView = null;
    target.certificateIcon = null;
    target.loadingView = null;
    target.membershipRecyclerView = null;
    target.membershipHeader = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // keeping it reachable.
    playerPhotoView.setOnClickListener(null);
    playerPhotoView = null;
    certificateButtonView.setOnClickListener(null);
    certificateButtonView = null;
  }
}
