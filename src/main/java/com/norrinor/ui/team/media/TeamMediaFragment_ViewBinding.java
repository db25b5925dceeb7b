/*
 * Binds and releases the TeamMediaFragment's view fields. The constructor looks up each required
 * view in the inflated layout and assigns it to the fragment. unbind clears those fields again, so
 * the fragment no longer holds its views.
 */
package com.norrinor.ui.team.media;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.core.R;

public class TeamMediaFragment_ViewBinding implements Unbinder {
  private TeamMediaFragment target;

  public TeamMediaFragment_ViewBinding(TeamMediaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is missing from the layout or the view has another
    // type. A layout without one of these views therefore fails at bind time, not on first use.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.placeholderLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderBox, "field 'placeholderLayout'", RelativeLayout.class);
    target.placeholderImage = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderImage, "field 'placeholderImage'", ImageView.class);
    target.placeholderTtile = Utils.findRequiredViewAsType(source, com.norrinor.R.id.placeholderTitle, "field 'placeholderTtile'", TextView.class);
    target.placeholderDesc = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderDesc, "field 'placeholderDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    TeamMediaFragment target = this.target;
    // unbind works only once; a second call throws because target was already set to null by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so any use of a view after unbind
    // meets null.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.placeholderLayout = null;
    target.placeholderImage = null;
    target.placeholderTtile = null;
    target.placeholderDesc = null;
  }
}
