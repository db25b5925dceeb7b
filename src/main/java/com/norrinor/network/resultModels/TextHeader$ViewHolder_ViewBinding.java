/*
 * Connects a TextHeader holder to the title and arrow views of its inflated layout, and releases
 * them again on unbind.
 */
package com.norrinor.network.resultModels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

public class TextHeader$ViewHolder_ViewBinding implements Unbinder {
  private TextHeader.ViewHolder target;

  public TextHeader$ViewHolder_ViewBinding(TextHeader.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'mTitle'", TextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.header_arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    TextHeader.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any second unbind call throw.
    this.target = null;

    target.mTitle = null;
    target.mArrow = null;
  }
}
