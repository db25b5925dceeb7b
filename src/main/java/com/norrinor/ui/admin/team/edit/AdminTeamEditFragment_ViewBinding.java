/*
 * Connects the fragment's container, toolbar and save button fields to views in the inflated
 * layout and routes save button clicks to saveClicked. unbind clears those fields and the click
 * listener, and may run only once per binding.
 */
package com.norrinor.ui.admin.team.edit;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

public class AdminTeamEditFragment_ViewBinding implements Unbinder {
  private AdminTeamEditFragment target;

  private View saveButtonView;

  public AdminTeamEditFragment_ViewBinding(final AdminTeamEditFragment target, View source) {
    this.target = target;

    View view;
    // The find fails with an exception if the id is missing from the layout or the view has
    // another type, rather than leaving the field null.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.form_elements_container, "field 'containerView'", ViewGroup.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, com.norrinor.core.R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // One lookup serves both the saveButton field and the saveClicked handler, so the view is
    // fetched once and then cast.
    view = Utils.findRequiredView(source, R.id.fab_save, "field 'saveButton' and method 'saveClicked'");
    target.saveButton = Utils.castView(view, R.id.fab_save, "field 'saveButton'", FloatingActionButton.class);
    // Kept so unbind can detach the listener from this view.
    saveButtonView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap calls saveClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AdminTeamEditFragment target = this.target;
    // Clearing target makes a second unbind fail here instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.mToolbar = null;
    target.saveButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
