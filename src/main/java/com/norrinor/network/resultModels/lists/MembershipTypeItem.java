/*
 * Presents one MembershipType as a FlexibleAdapter row with its name and price. The adapter
 * inflates item_membership_type through createViewHolder, the ViewHolder binds both TextViews with
 * ButterKnife, and bindViewHolder copies the name and price in. equals lets the adapter find a row
 * from either the item or the bare MembershipType, so callers can look rows up with the model they
 * already hold.
 */
package com.norrinor.network.resultModels.lists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norrinor.beachsoccerostia.R;
import com.norrinor.network.resultModels.MembershipType;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class MembershipTypeItem extends AbstractFlexibleItem<MembershipTypeItem.ViewHolder> {

    private MembershipType membershipType;

    public MembershipTypeItem(MembershipType membershipType) {
        this.membershipType = membershipType;
    }

    /*From the parents*/
    @Override
    public int getLayoutRes() {
        return R.layout.item_membership_type;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is checked against a MembershipType or another MembershipTypeItem, comparing ids.
        if (o instanceof MembershipTypeItem)
            o = ((MembershipTypeItem) o).getMembershipType();
        // After unwrapping, an item and a bare MembershipType go through the same id check with
        // ==; null and every other type fall through to false.
        if (o instanceof MembershipType) {
            MembershipType inItem = (MembershipType) o;
            return this.membershipType.getId() == inItem.getId();
        }
        return false;
    }

    public MembershipType getMembershipType() {
        return membershipType;
    }


    /*view holder*/
    @Override
    public ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The view is not attached here because the RecyclerView attaches it; parent only provides
        // the layout params.
        return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        holder.name.setText(membershipType.getName());
        // Both texts are rewritten on every bind, whatever the payloads, so a recycled holder
        // never keeps the previous type's values.
        holder.price.setText(membershipType.getPrice());
    }

    /**
     * The package-private fields let the binding class in this package assign and clear them.
     */
    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.price)
        TextView price;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ButterKnife.bind(this, view);
        }
    }
}
