/*
 * Connects a PlayerSearch.ViewHolder to the views of its row. The constructor looks up five views
 * by id in the inflated row and stores them in the holder's public fields. unbind later clears
 * those fields again and can run only once.
 */
package com.norrinor.network.resultModels.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.beachsoccerostia.R;

public class PlayerSearch$ViewHolder_ViewBinding implements Unbinder {
  private PlayerSearch.ViewHolder target;

  public PlayerSearch$ViewHolder_ViewBinding(PlayerSearch.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row lacks the id or the view has another type, and the quoted text
    // names the field in that error. A loader row would therefore fail here, which is why the
    // holder skips binding while loading.
    target.playerImage = Utils.findRequiredViewAsType(source, R.id.item_img, "field 'playerImage'", ImageView.class);
    target.playerName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'playerName'", TextView.class);
    target.followImg = Utils.findRequiredViewAsType(source, R.id.item_follow_btn, "field 'followImg'", ImageView.class);
    target.followLabel = Utils.findRequiredViewAsType(source, R.id.item_follow_label, "field 'followLabel'", TextView.class);
    target.followProgress = Utils.findRequiredViewAsType(source, R.id.item_follow_progress, "field 'followProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PlayerSearch.ViewHolder target = this.target;
    // target is set to null on the first call, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playerImage = null;
    target.playerName = null;
    target.followImg = null;
    target.followLabel = null;
    target.followProgress = null;
  }
}
