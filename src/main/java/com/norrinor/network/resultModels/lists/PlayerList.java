/*
 * Turns a Player into a FlexibleAdapter row inside a TextHeader section. Instead of extending an
 * item base class, it implements IFlexible and ISectionable itself and keeps the adapter flags as
 * plain fields that start false. The loading flag switches the whole row: getLayoutRes picks the
 * loader layout, the ViewHolder skips view binding, and bindViewHolder returns early, so all three
 * read the same flag. Otherwise the row shows the name, the role, an optional jersey number and
 * the photo loaded with Glide.
 */
package com.norrinor.network.resultModels.lists;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.core.models.Player;
import com.norrinor.network.resultModels.TextHeader;

import de.hdodenhof.circleimageview.CircleImageView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.flexibleadapter.items.ISectionable;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class PlayerList extends Player implements IFlexible<PlayerList.ViewHolder>, ISectionable<PlayerList.ViewHolder, TextHeader> {

    /**
     * When true, the row is a progress placeholder, and a holder created while it is true has no
     * bound views.
     */
    protected boolean loading;

    protected boolean swipeable;
    protected boolean selectable;
    /**
     * Starts false, so a row stays disabled until setEnabled or setPlayer(true) is called.
     */
    protected boolean enabled;
    protected boolean hidden;
    protected boolean draggable;
    /**
     * The getHeader/setHeader pair and the getTextHeader/setTextHeader pair all read and write
     * this one field.
     */
    private TextHeader textHeader;

    @Override
    public int getLayoutRes() {
        if (loading) {
            return R.layout.item_loader;
        }
        return R.layout.item_player;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Player) {
            Player inItem = (Player) o;
            // Any Player, including another PlayerList, matches on playerId through equals, so a
            // plain Player can locate its row.
            return this.getPlayerId().equals(inItem.getPlayerId());
        }
        return false;
    }


    @Override
    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public boolean isSwipeable() {
        // There is no setter for swipeable here, so it stays false unless set through the protected
        // field.
        return swipeable;
    }

    /** A player's row answers a tap (it opens the player); a staff member's row doesn't. */
    public void setPlayer(boolean player) {
        setEnabled(player);
    }

    public TextHeader getTextHeader() {
        return textHeader;
    }

    public void setTextHeader(TextHeader header) {
        this.textHeader = header;
    }

    @Override
    public TextHeader getHeader() {
        return this.getTextHeader();
    }

    @Override
    public void setHeader(TextHeader header) {
        this.setTextHeader(header);
    }

    @Override
    public ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The loading flag is passed along so the holder knows whether the inflated layout holds
        // the player views at all.
        return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter, loading);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        if (loading) {
            // On a loader row the holder's fields were never bound, so every line below would hit
            // null views.
            return;
        }
        Context context = holder.itemView.getContext();
        /*bind data to the view*/
        holder.mPlayerName.setText(getName());
        holder.mPlayerRole.setText(getRole());
        // A non-empty number shows the view; a null or empty one removes it with GONE so it takes
        // no space.
        if (getJerseyNumber() != null && !getJerseyNumber().isEmpty()) {
            holder.mPlayerJerseyNumber.setVisibility(View.VISIBLE);
            holder.mPlayerJerseyNumber.setText(getJerseyNumber());
        } else {
            holder.mPlayerJerseyNumber.setVisibility(View.GONE);
            // The dash overwrites any number the recycled holder was showing before.
            holder.mPlayerJerseyNumber.setText("-");
        }

        // Cancels any image request still pending on this recycled view, so an earlier player's
        // photo cannot arrive after the new one.
        Glide.clear(holder.mPlayerImage);

        /*bind the picture*/
        Glide
                .with(context)
                .load(getPhotoUrl())
                .crossFade(500)
                .into(holder.mPlayerImage);
    }


    static final class ViewHolder extends FlexibleViewHolder {
        @BindView(R.id.player_image)
        CircleImageView mPlayerImage;
        @BindView(R.id.player_name)
        TextView mPlayerName;
        @BindView(R.id.player_role)
        TextView mPlayerRole;
        @BindView(R.id.player_jersey_number)
        TextView mPlayerJerseyNumber;

        public ViewHolder(View view, FlexibleAdapter adapter, boolean isLoading) {
            super(view, adapter);
            // The loader layout lacks the required player ids, and binding it would throw, so the
            // fields are left null.
            if (!isLoading) {
                ButterKnife.bind(this, view);
            }
        }
    }

}
