/*
 * Connects a TeamSearch.ViewHolder to the views of its row. The constructor looks up five views by
 * id in the inflated row and stores them in the holder's fields. unbind later nulls those fields
 * and may run only once.
 */
package com.norrinor.network.resultModels.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.beachsoccerostia.R;

public class TeamSearch$ViewHolder_ViewBinding implements Unbinder {
  private TeamSearch.ViewHolder target;

  public TeamSearch$ViewHolder_ViewBinding(TeamSearch.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type, and the quoted text
    // names the field in that error. This is why loader rows, whose layout lacks these ids, are
    // never bound.
    target.teamImage = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'teamImage'", ImageView.class);
    target.teamName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'teamName'", TextView.class);
    target.followImg = Utils.findRequiredViewAsType(source, R.id.item_follow_btn, "field 'followImg'", ImageView.class);
    target.followLabel = Utils.findRequiredViewAsType(source, R.id.item_follow_label, "field 'followLabel'", TextView.class);
    target.followProgress = Utils.findRequiredViewAsType(source, R.id.item_follow_progress, "field 'followProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TeamSearch.ViewHolder target = this.target;
    // The first call sets target to null, so calling unbind again throws rather than doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teamImage = null;
    target.teamName = null;
    target.followImg = null;
    target.followLabel = null;
    target.followProgress = null;
  }
}
