/*
 * Finds the fragment's views in the inflated layout, stores them in its fields, and clears them
 * again on unbind. Every lookup is required: findRequiredViewAsType throws if the id is absent or
 * the view has a different type, naming the quoted field in the message. unbind works once; a
 * second call throws because target has already been set to null.
 */
package com.norrinor.ui.team.player;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.core.R;

public class TeamPlayerFragment_ViewBinding implements Unbinder {
  private TeamPlayerFragment target;

  public TeamPlayerFragment_ViewBinding(TeamPlayerFragment target, View source) {
    this.target = target;

    // The quoted description is used only in the error message when the lookup fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.placeholderLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderBox, "field 'placeholderLayout'", RelativeLayout.class);
    target.placeholderImage = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderImage, "field 'placeholderImage'", ImageView.class);
    target.placeholderTtile = Utils.findRequiredViewAsType(source, com.norrinor.R.id.placeholderTitle, "field 'placeholderTtile'", TextView.class);
    target.placeholderDesc = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderDesc, "field 'placeholderDesc'", TextView.class);
    target.stickyContainer = Utils.findRequiredViewAsType(source, com.norrinor.R.id.sticky_header_container_2, "field 'stickyContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TeamPlayerFragment target = this.target;
    // The target field doubles as the once-only flag, so the check must come before it is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to these views.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.placeholderLayout = null;
    target.placeholderImage = null;
    target.placeholderTtile = null;
    target.placeholderDesc = null;
    target.stickyContainer = null;
  }
}
