/*
 * Finds the fragment's five views in the given source view, assigns them to its fields and sends
 * fab_add clicks to onAddClicked. Each lookup throws if its id is missing or has the wrong type,
 * so the layout must contain all five. unbind clears the fields and the click listener and works
 * once; a second call throws.
 */
package com.norrinor.ui.admin.team.list;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.core.R;

public class AdminTeamsListFragment_ViewBinding implements Unbinder {
  private AdminTeamsListFragment target;

  private View fabAddView;

  public AdminTeamsListFragment_ViewBinding(final AdminTeamsListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The fab view is kept in fabAddView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, com.norrinor.R.id.fab_add, "field 'floatingActionButton' and method 'onAddClicked'");
    target.floatingActionButton = Utils.castView(view, com.norrinor.R.id.fab_add, "field 'floatingActionButton'", FloatingActionButton.class);
    fabAddView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a double tap opens the edit screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddClicked(clickedView);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, com.norrinor.R.id.loadingView, "field 'progressBar'", ProgressBar.class);
    target.errorView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.errorView, "field 'errorView'", TextView.class);
  }

  @Override
  public void unbind() {
    AdminTeamsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above instead of running
    // twice.
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.floatingActionButton = null;
    target.progressBar = null;
    target.errorView = null;

    fabAddView.setOnClickListener(null);
    fabAddView = null;
  }
}
