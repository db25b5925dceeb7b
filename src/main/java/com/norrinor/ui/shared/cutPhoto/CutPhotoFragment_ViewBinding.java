/*
 * Connects a CutPhotoFragment's view fields and its cut button to the inflated layout, and undoes
 * that link. The constructor looks up five views by id, each required, so a missing or wrongly
 * typed view fails at binding time. It also routes clicks on the fab_cut view to onFabCutClicked,
 * and unbind clears the same fields and the listener.
 */
package com.norrinor.ui.shared.cutPhoto;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norrinor.login.R;

import uk.co.senab.photoview.PhotoView;

public class CutPhotoFragment_ViewBinding implements Unbinder {
  private CutPhotoFragment target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View fabCutView;

  public CutPhotoFragment_ViewBinding(final CutPhotoFragment target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, com.norrinor.core.R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imageBox = Utils.findRequiredViewAsType(source, com.norrinor.R.id.imageBox, "field 'imageBox'", RelativeLayout.class);
    target.photoView = Utils.findRequiredViewAsType(source, com.norrinor.R.id.photoView, "field 'photoView'", PhotoView.class);
    target.mask = Utils.findRequiredViewAsType(source, com.norrinor.R.id.mask, "field 'mask'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, com.norrinor.R.id.fab_cut, "method 'onFabCutClicked'");
    fabCutView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks, so a fast double tap does not
    // run onFabCutClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabCutClicked();
      }
    });
  }

  @Override
  public void unbind() {
    CutPhotoFragment target = this.target;
    // A second unbind call throws, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.imageBox = null;
    target.photoView = null;
    target.mask = null;

    fabCutView.setOnClickListener(null);
    fabCutView = null;
  }
}
