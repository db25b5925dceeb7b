/*
 * Assigns and clears the four row views of MembershipItem.ViewHolder: the title, the status text,
 * the status dot and the arrow. The constructor runs when ButterKnife.bind is called in the
 * holder's constructor. unbind nulls the same four fields and works only once.
 */
package com.norrinor.network.resultModels.lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

public class MembershipItem$ViewHolder_ViewBinding implements Unbinder {
  private MembershipItem.ViewHolder viewHolder;

  public MembershipItem$ViewHolder_ViewBinding(MembershipItem.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    // Each lookup throws an exception naming the field if the layout lacks the id or holds a view
    // of another type, so item_membership must contain all four views.
    viewHolder.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    viewHolder.statusText = Utils.findRequiredViewAsType(view, R.id.status_text, "field 'statusText'", TextView.class);
    viewHolder.statusDot = Utils.findRequiredViewAsType(view, R.id.status_dot, "field 'statusDot'", ImageView.class);
    viewHolder.arrow = Utils.findRequiredViewAsType(view, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MembershipItem.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is nulled first, so any later unbind call hits the IllegalStateException above
    // instead of clearing the views twice.
    this.viewHolder = null;

    viewHolder.title = null;
    viewHolder.statusText = null;
    viewHolder.statusDot = null;
    viewHolder.arrow = null;
  }
}
