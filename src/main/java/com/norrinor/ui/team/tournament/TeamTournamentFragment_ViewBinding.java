/*
 * Binds the fragment's seven view fields from a root view and clears them again. The constructor
 * looks up each id and casts it, failing if a view is absent or of another type. unbind nulls the
 * same fields and may run only once per binding. The ids come from three resource classes: the
 * imported core R, the beachsoccerostia R and the com.norrinor R.
 */
package com.norrinor.ui.team.tournament;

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

public class TeamTournamentFragment_ViewBinding implements Unbinder {
  private TeamTournamentFragment target;

  public TeamTournamentFragment_ViewBinding(TeamTournamentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field description in its message, when the id
    // is missing or the view has another class. A layout change therefore fails here at bind time
    // rather than later in the fragment.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.placeholderLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderBox, "field 'placeholderLayout'", RelativeLayout.class);
    target.placeholderImage = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderImage, "field 'placeholderImage'", ImageView.class);
    target.placeholderTtile = Utils.findRequiredViewAsType(source, com.norrinor.R.id.placeholderTitle, "field 'placeholderTtile'", TextView.class);
    target.placeholderDesc = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.placeholderDesc, "field 'placeholderDesc'", TextView.class);
    target.stickyContainer = Utils.findRequiredViewAsType(source, com.norrinor.R.id.sticky_header_container_1, "field 'stickyContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TeamTournamentFragment target = this.target;
    // target is cleared first, so this binding no longer holds the fragment and a second call
    // fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch these views; for example, setData would then fail on
    // refreshLayout.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.placeholderLayout = null;
    target.placeholderImage = null;
    target.placeholderTtile = null;
    target.placeholderDesc = null;
    target.stickyContainer = null;
  }
}
