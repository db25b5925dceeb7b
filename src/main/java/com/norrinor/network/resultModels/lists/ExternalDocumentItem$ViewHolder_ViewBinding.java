/*
 * Fills and clears the single title view of ExternalDocumentItem.ViewHolder. The constructor looks
 * up the TextView by id inside the row view, and unbind drops it again. ButterKnife.bind in the
 * holder's constructor finds this class by its name, which is the holder's binary class name plus
 * _ViewBinding.
 */
package com.norrinor.network.resultModels.lists;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

public class ExternalDocumentItem$ViewHolder_ViewBinding implements Unbinder {
  private ExternalDocumentItem.ViewHolder viewHolder;

  public ExternalDocumentItem$ViewHolder_ViewBinding(ExternalDocumentItem.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    // If the row has no view with this id, or the view is not a TextView, the lookup fails with an
    // exception naming the field.
    viewHolder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ExternalDocumentItem.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the view is nulled, so a second unbind call fails at the
    // check above.
    this.viewHolder = null;

    viewHolder.title = null;
  }
}
