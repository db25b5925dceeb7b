/*
 * Connects PlayerImportFragment's fields and click handler to views in the inflated layout, and
 * clears them again on unbind. The constructor looks up the toolbar, search input, list, spinner
 * and info text as required views of the given types. It also wires the search button to
 * onSearchClicked, and unbind reverses all of this once.
 */
package com.norrinor.ui.admin.team.player.importing;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.core.R;

public class PlayerImportFragment_ViewBinding implements Unbinder {
  private PlayerImportFragment target;

  private View searchButtonView;

  public PlayerImportFragment_ViewBinding(final PlayerImportFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type. The layout must therefore contain each of these views, the toolbar included.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchInput = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.search_input, "field 'searchInput'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    target.searchInfoView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.searchInfoView, "field 'searchInfoView'", TextView.class);
    view = Utils.findRequiredView(source, com.norrinor.R.id.search_button, "method 'onSearchClicked'");
    searchButtonView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap starts one search.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSearchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerImportFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.searchInput = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.searchInfoView = null;

    // Removing the listener stops the button from calling back into the fragment after unbinding.
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
