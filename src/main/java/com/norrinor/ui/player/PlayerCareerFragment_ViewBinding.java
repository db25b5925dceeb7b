/*
 * Binds each view field of PlayerCareerFragment to its view in the inflated layout, and clears
 * those fields again. The constructor looks up every field by id in the source view and throws if
 * a view is missing or of the wrong type. unbind nulls the same fields and may be called only
 * once.
 */
package com.norrinor.ui.player;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.core.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PlayerCareerFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses null here to detect a second call.
   */
  private PlayerCareerFragment target;

  public PlayerCareerFragment_ViewBinding(PlayerCareerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.playerPhoto = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_photo, "field 'playerPhoto'", CircleImageView.class);
    target.playerAgeSexLabel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_age_sex_label, "field 'playerAgeSexLabel'", TextView.class);
    target.playerAgeSexValue = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_age_sex_value, "field 'playerAgeSexValue'", TextView.class);
    target.playerNationalityLabel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_nationality_label, "field 'playerNationalityLabel'", TextView.class);
    target.playerNationalityValue = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_nationality_value, "field 'playerNationalityValue'", TextView.class);
    target.playerNationalityFlag = Utils.findRequiredViewAsType(source, com.norrinor.R.id.country_flag, "field 'playerNationalityFlag'", ImageView.class);
    target.playerFirstStatValue = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_first_stat_value, "field 'playerFirstStatValue'", TextView.class);
    target.playerFirstStatLabel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_first_stat_label, "field 'playerFirstStatLabel'", TextView.class);
    target.playerSecondaryStatValue = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_secondary_stat_value, "field 'playerSecondaryStatValue'", TextView.class);
    target.playerSecondaryStatLabel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.player_secondary_stat_label, "field 'playerSecondaryStatLabel'", TextView.class);
    // The ids come from three different R classes, and every one must be present in the single
    // view hierarchy passed as source.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.placeholderLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderBox, "field 'placeholderLayout'", RelativeLayout.class);
    target.placeholderImage = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderImage, "field 'placeholderImage'", ImageView.class);
    target.placeholderTtile = Utils.findRequiredViewAsType(source, com.norrinor.R.id.placeholderTitle, "field 'placeholderTtile'", TextView.class);
    target.placeholderDesc = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderDesc, "field 'placeholderDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerCareerFragment target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what lets the check above catch repeated calls.
    this.target = null;

    // Every field set in the constructor is nulled, so the fragment stops holding references into
    // the view hierarchy.
    target.toolbar = null;
    target.playerPhoto = null;
    target.playerAgeSexLabel = null;
    target.playerAgeSexValue = null;
    target.playerNationalityLabel = null;
    target.playerNationalityValue = null;
    target.playerNationalityFlag = null;
    target.playerFirstStatValue = null;
    target.playerFirstStatLabel = null;
    target.playerSecondaryStatValue = null;
    target.playerSecondaryStatLabel = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.placeholderLayout = null;
    target.placeholderImage = null;
    target.placeholderTtile = null;
    target.placeholderDesc = null;
  }
}
