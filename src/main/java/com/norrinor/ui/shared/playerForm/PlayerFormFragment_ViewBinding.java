/*
 * Connects the views in a PlayerFormFragment layout to the fragment's fields and sends clicks on
 * the save button to onFormSubmitClicked(). The constructor finds each required view and wires the
 * listener. unbind() undoes all of it once and then refuses to run again.
 */
package com.norrinor.ui.shared.playerForm;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.core.R;
import com.getbase.floatingactionbutton.FloatingActionButton;

public class PlayerFormFragment_ViewBinding implements Unbinder {
  private PlayerFormFragment target;

  private View saveButtonView;

  /**
   * Each findRequired call throws if the id is missing from source or the view has the wrong type,
   * so the layout must contain all four views.
   */
  public PlayerFormFragment_ViewBinding(final PlayerFormFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.formContainer = Utils.findRequiredViewAsType(source, com.norrinor.R.id.form_view_group, "field 'formContainer'", ViewGroup.class);
    target.progressWheel = Utils.findRequiredViewAsType(source, com.norrinor.R.id.progressWheel, "field 'progressWheel'", ProgressBar.class);
    view = Utils.findRequiredView(source, com.norrinor.R.id.fab_save, "field 'fab' and method 'onFormSubmitClicked'");
    target.fab = Utils.castView(view, com.norrinor.R.id.fab_save, "field 'fab'", FloatingActionButton.class);
    // The save view is kept so unbind() can remove its listener even after the fragment's fab
    // field has been cleared.
    saveButtonView = view;
    // The debouncing listener ignores repeat clicks that arrive before the current click has
    // finished being handled, so one tap submits the form only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFormSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerFormFragment target = this.target;
    // Clearing target first makes a second unbind() fail at once instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.formContainer = null;
    target.progressWheel = null;
    target.fab = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
