/*
 * Shows one Membership as a list row with its season name, a status label followed by the
 * membership date, a status dot image and an arrow. createViewHolder inflates item_membership, and
 * the ViewHolder binds its four views through ButterKnife. bindViewHolder then reformats the
 * stored date, asks the membership for its status badge, loads the badge image with Glide and sets
 * the arrow and enabled state from the status code. equals matches rows by season.
 */
package com.norrinor.network.resultModels.lists;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norrinor.Norrinor;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.network.resultModels.Membership;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MembershipItem extends AbstractFlexibleItem<MembershipItem.ViewHolder> {

    private Membership membership;

    public MembershipItem(Membership membership) {
        this.membership = membership;
    }

    /*From the parents*/
    @Override
    public int getLayoutRes() {
        return R.layout.item_membership;
    }

    @Override
    public boolean equals(Object o) {
        // A Membership or another MembershipItem compares equal here by season.
        if (o instanceof MembershipItem) {
            return membership.getSeason().equals(((MembershipItem) o).getMembership().getSeason());
        }
        if (o instanceof Membership) {
            Membership inItem = (Membership) o;
            return membership.getSeason().equals(inItem.getSeason());
        }
        return false;
    }

    public Membership getMembership() {
        return membership;
    }


    /*view holder*/
    @Override
    public ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        Context context = holder.itemView.getContext();
        Date membershipDate;
        // Starting empty means a date that fails to parse leaves the label as the badge text plus
        // a trailing space.
        String formattedDate = "";
        try {
            // The stored date string is parsed with the shared Norrinor.dateFormat and printed
            // again as day/month/four-digit year in the device locale. A ParseException is only
            // logged, and binding goes on.
            membershipDate = Norrinor.dateFormat.parse(membership.getDate());
            formattedDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(membershipDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.title.setText(membership.getSeason().getName());
        // getStatusBadge is called once for each part of the pair it returns: second is the label
        // text shown here, and first is what Glide loads into the dot below.
        holder.statusText.setText(membership.getStatusBadge(context).second + " " + formattedDate);
        Glide
                .with(context)
                .load(membership.getStatusBadge(context).first)
                .into(holder.statusDot);
        // Every status other than 4 hides the arrow but keeps its space, and the setEnabled(false)
        // call is made only in that case; status 4 shows the arrow and leaves the enabled state untouched.
        if (membership.getStatus() != 4) {
            holder.arrow.setVisibility(View.INVISIBLE);
            // setEnabled is called on this item rather than on the holder, so the flag stays with
            // the membership when the holder is recycled for another row.
            setEnabled(false);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fields are package-private so that the binding class in the same package can assign them
     * directly.
     */
    static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.status_text)
        TextView statusText;
        @BindView(R.id.status_dot)
        ImageView statusDot;
        @BindView(R.id.arrow)
        ImageView arrow;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            // Binding runs after super so that the four views are set before the adapter calls
            // bindViewHolder.
            ButterKnife.bind(this, view);
        }
    }
}
