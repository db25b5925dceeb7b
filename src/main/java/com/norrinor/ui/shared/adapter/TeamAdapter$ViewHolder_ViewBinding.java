/*
 * Binds a TeamAdapter.ViewHolder's four views from a row view by id, and clears them again on
 * unbind.
 */
package com.norrinor.ui.shared.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

public class TeamAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TeamAdapter.ViewHolder target;

  public TeamAdapter$ViewHolder_ViewBinding(TeamAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not of the expected class, so layout
    // changes surface at bind time.
    target.touchLayer = Utils.findRequiredViewAsType(source, R.id.touchLayer, "field 'touchLayer'", LinearLayout.class);
    target.headerRole = Utils.findRequiredViewAsType(source, R.id.headerRole, "field 'headerRole'", TextView.class);
    target.titlePlayer = Utils.findRequiredViewAsType(source, R.id.playerTitle, "field 'titlePlayer'", TextView.class);
    target.playerBadge = Utils.findRequiredViewAsType(source, R.id.playerBadge, "field 'playerBadge'", ImageView.class);
  }

  @Override
  public void unbind() {
    TeamAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing fields is what makes a second unbind() detectable.
    this.target = null;

    target.touchLayer = null;
    target.headerRole = null;
    target.titlePlayer = null;
    target.playerBadge = null;
  }
}
