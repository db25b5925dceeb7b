/*
 * Attaches and detaches the four player views of PlayerList.ViewHolder: the round photo, the name,
 * the role and the jersey number. The constructor runs only when the holder calls
 * ButterKnife.bind, which is skipped for loader rows, so on those rows this class is never built.
 * unbind nulls the fields and is valid only once.
 */
package com.norrinor.network.resultModels.lists;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PlayerList$ViewHolder_ViewBinding implements Unbinder {
  private PlayerList.ViewHolder viewHolder;

  public PlayerList$ViewHolder_ViewBinding(PlayerList.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    // The photo view must be a CircleImageView; a plain ImageView under this id makes the lookup
    // throw an exception naming mPlayerImage.
    viewHolder.mPlayerImage = Utils.findRequiredViewAsType(view, R.id.player_image, "field 'mPlayerImage'", CircleImageView.class);
    viewHolder.mPlayerName = Utils.findRequiredViewAsType(view, R.id.player_name, "field 'mPlayerName'", TextView.class);
    viewHolder.mPlayerRole = Utils.findRequiredViewAsType(view, R.id.player_role, "field 'mPlayerRole'", TextView.class);
    viewHolder.mPlayerJerseyNumber = Utils.findRequiredViewAsType(view, R.id.player_jersey_number, "field 'mPlayerJerseyNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerList.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Once the reference is nulled, a second unbind call throws at the check above instead of
    // running again.
    this.viewHolder = null;

    viewHolder.mPlayerImage = null;
    viewHolder.mPlayerName = null;
    viewHolder.mPlayerRole = null;
    viewHolder.mPlayerJerseyNumber = null;
  }
}
