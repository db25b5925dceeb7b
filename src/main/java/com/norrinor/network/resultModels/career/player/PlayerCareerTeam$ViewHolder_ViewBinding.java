/*
 * Connects a PlayerCareerTeam holder to the badge, name and subtitle views of its layout, and
 * releases them on unbind.
 */
package com.norrinor.network.resultModels.career.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

public final class PlayerCareerTeam$ViewHolder_ViewBinding implements Unbinder {
  private PlayerCareerTeam.ViewHolder target;

  public PlayerCareerTeam$ViewHolder_ViewBinding(PlayerCareerTeam.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent or the view has a
    // different type.
    target.teamBadge = Utils.findRequiredViewAsType(source, R.id.team_badge, "field 'teamBadge'", ImageView.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.team_name, "field 'teamName'", TextView.class);
    target.teamSubtitle = Utils.findRequiredViewAsType(source, R.id.team_subtitle, "field 'teamSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerCareerTeam.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call throw.
    this.target = null;

    target.teamBadge = null;
    target.teamName = null;
    target.teamSubtitle = null;
  }
}
