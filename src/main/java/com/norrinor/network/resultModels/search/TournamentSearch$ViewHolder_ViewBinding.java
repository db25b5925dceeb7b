/*
 * Connects a TournamentSearch.ViewHolder to its row's views. The constructor looks up six views by
 * id, including the subtitle that shows the season name, and stores them in the holder's fields.
 * unbind later nulls each of those fields and may run only once.
 */
package com.norrinor.network.resultModels.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.beachsoccerostia.R;

public class TournamentSearch$ViewHolder_ViewBinding implements Unbinder {
  private TournamentSearch.ViewHolder target;

  public TournamentSearch$ViewHolder_ViewBinding(TournamentSearch.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, and the quoted field
    // name appears in the error. Loader rows lack these ids, so their holders skip binding
    // entirely.
    target.tournamentBadge = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'tournamentBadge'", ImageView.class);
    target.tournamentName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'tournamentName'", TextView.class);
    target.tournamentSeasonName = Utils.findRequiredViewAsType(source, R.id.item_subtitle, "field 'tournamentSeasonName'", TextView.class);
    target.followImg = Utils.findRequiredViewAsType(source, R.id.item_follow_btn, "field 'followImg'", ImageView.class);
    target.followLabel = Utils.findRequiredViewAsType(source, R.id.item_follow_label, "field 'followLabel'", TextView.class);
    target.followProgress = Utils.findRequiredViewAsType(source, R.id.item_follow_progress, "field 'followProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TournamentSearch.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tournamentBadge = null;
    target.tournamentName = null;
    target.tournamentSeasonName = null;
    target.followImg = null;
    target.followLabel = null;
    target.followProgress = null;
  }
}
