/*
 * Connects a PlayerCareerTournament holder to the tournament image and name views of its layout,
 * and releases them on unbind.
 */
package com.norrinor.network.resultModels.career.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

public final class PlayerCareerTournament$ViewHolder_ViewBinding implements Unbinder {
  private PlayerCareerTournament.ViewHolder target;

  public PlayerCareerTournament$ViewHolder_ViewBinding(PlayerCareerTournament.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup fail with an exception naming the
    // field.
    target.tournamentImage = Utils.findRequiredViewAsType(source, R.id.tournament_image, "field 'tournamentImage'", ImageView.class);
    target.tournamentName = Utils.findRequiredViewAsType(source, R.id.tournament_name, "field 'tournamentName'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerCareerTournament.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so unbinding twice throws.
    this.target = null;

    target.tournamentImage = null;
    target.tournamentName = null;
  }
}
