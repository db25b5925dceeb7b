/*
 * Connects the fragment's five view fields to views found under a given root view and clears them
 * again on unbind. The constructor needs the inflated layout, and unbind may run only once per
 * binding.
 */
package com.norrinor.ui.team.stat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

public class TeamStatFragment_ViewBinding implements Unbinder {
  private TeamStatFragment target;

  public TeamStatFragment_ViewBinding(TeamStatFragment target, View source) {
    this.target = target;

    // Each lookup throws with the field's name when the id is missing or the view has another
    // type, so a layout without one of these views fails here rather than later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tteam_stat_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.placeholderLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderBox, "field 'placeholderLayout'", RelativeLayout.class);
    target.placeholderImage = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderImage, "field 'placeholderImage'", ImageView.class);
    target.placeholderTtile = Utils.findRequiredViewAsType(source, R.id.placeholderTitle, "field 'placeholderTtile'", TextView.class);
    target.placeholderDesc = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderDesc, "field 'placeholderDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamStatFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed view hierarchy while
    // the fragment itself may live on.
    target.recyclerView = null;
    target.placeholderLayout = null;
    target.placeholderImage = null;
    target.placeholderTtile = null;
    target.placeholderDesc = null;
  }
}
