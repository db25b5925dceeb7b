/*
 * Looks up the name and price TextViews of MembershipTypeItem.ViewHolder inside the inflated row,
 * and unbind releases them again. The constructor is reached through ButterKnife.bind in the
 * holder's constructor, and unbind can be called only once.
 */
package com.norrinor.network.resultModels.lists;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norrinor.R;

public class MembershipTypeItem$ViewHolder_ViewBinding implements Unbinder {
  private MembershipTypeItem.ViewHolder viewHolder;

  public MembershipTypeItem$ViewHolder_ViewBinding(MembershipTypeItem.ViewHolder viewHolder,
      View view) {
    this.viewHolder = viewHolder;
    viewHolder.name = Utils.findRequiredViewAsType(view, R.id.name, "field 'name'", TextView.class);
    // A missing id, or a view that is not a TextView, throws an exception naming the field, so
    // item_membership_type needs both views.
    viewHolder.price = Utils.findRequiredViewAsType(view, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  public void unbind() {
    MembershipTypeItem.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the reference first turns a repeated unbind into the IllegalStateException above.
    this.viewHolder = null;

    viewHolder.name = null;
    viewHolder.price = null;
  }
}
