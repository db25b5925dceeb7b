/*
 * Assigns the fragment's list and refresh-layout fields from a view tree, and clears them again on
 * unbind.
 */
package com.norrinor.ui.tournament.teamList.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.core.R;

public class TeamListPageFragment_ViewBinding implements Unbinder {
  private TeamListPageFragment target;

  public TeamListPageFragment_ViewBinding(TeamListPageFragment target, View source) {
    this.target = target;

    // Throws if either view is absent or of the wrong type, naming the field in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TeamListPageFragment target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
