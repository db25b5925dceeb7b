/*
 * Binds the fragment's three view fields to views in its inflated layout and clears them again on
 * unbind. The constructor resolves each id in source and fails if a view is missing or of the
 * wrong type. unbind() may run only once.
 */
package com.norrinor.ui.tournament.document;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.beachsoccerostia.R;

public class TournamentDocumentFragment_ViewBinding implements Unbinder {
  private TournamentDocumentFragment target;

  public TournamentDocumentFragment_ViewBinding(TournamentDocumentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view cannot
    // be cast. The quoted field name appears in that message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.norrinor.stream.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loaderBar = Utils.findRequiredViewAsType(source, com.norrinor.R.id.loaderBar, "field 'loaderBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TournamentDocumentFragment target = this.target;
    // A second unbind() call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to a destroyed view hierarchy.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.loaderBar = null;
  }
}
