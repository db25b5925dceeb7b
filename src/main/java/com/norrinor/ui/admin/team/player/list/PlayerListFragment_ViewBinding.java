/*
 * Binds the fragment's RecyclerView, toolbar, refresh layout and floating menu from the inflated
 * view, and wires the add and import buttons to the fragment's click methods. Every lookup is
 * required, so a missing or wrongly typed view throws at bind time. unbind clears the fields and
 * listeners, and a second call throws.
 */
package com.norrinor.ui.admin.team.player.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.core.R;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public class PlayerListFragment_ViewBinding implements Unbinder {
  private PlayerListFragment target;

  /**
   * Kept only so unbind can detach the click listeners from these buttons.
   */
  private View addPlayerFabView;
  private View importPlayerFabView;

  public PlayerListFragment_ViewBinding(final PlayerListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.norrinor.beachsoccerostia.R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, com.norrinor.R.id.fabMenu, "field 'fabMenu'", FloatingActionsMenu.class);
    View view;
    view = Utils.findRequiredView(source, com.norrinor.R.id.addPlayerFab, "method 'onAddPlayerClicked'");
    addPlayerFabView = view;
    // The debouncing listener drops a tap that arrives while a previous one is still being
    // handled, so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPlayerClicked();
      }
    });
    view = Utils.findRequiredView(source, com.norrinor.R.id.importPlayerFab, "method 'onImportPlayerClicked'");
    importPlayerFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportPlayerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerListFragment target = this.target;
    // Because target is cleared first, a repeated unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.fabMenu = null;

    // Removing the listeners stops the buttons from keeping a reference to the fragment after
    // unbinding.
    addPlayerFabView.setOnClickListener(null);
    addPlayerFabView = null;
    importPlayerFabView.setOnClickListener(null);
    importPlayerFabView = null;
  }
}
