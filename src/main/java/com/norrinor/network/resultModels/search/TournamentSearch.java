/*
 * Turns a searched tournament into a FlexibleAdapter row showing its badge, title and season name,
 * plus a follow button while the user does not follow it. As with the player and team items, a
 * loading flag swaps in a loader layout and skips all binding. A click on the follow button marks
 * the item followed, hides the button and fires a long click on the row. Equality compares both
 * tournament id and follow state.
 */
package com.norrinor.network.resultModels.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norrinor.beachsoccerostia.R;
import com.norrinor.network.resultModels.tournaments.Tournament;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class TournamentSearch extends Tournament implements IFlexible {

    /**
     * Private here, so only this class's methods touch these flags. Nothing in the class sets
     * loading or swipeable, so both stay false.
     */
    private boolean enabled;
    private boolean hidden;
    private boolean draggable;
    private boolean selectable;
    private boolean swipeable;
    private boolean loading;

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payLoad) {
        // The cast relies on the holder having been built by createViewHolder below; any other
        // type throws ClassCastException.
        bindTournamentHolder(adapter, (ViewHolder) holder, position, payLoad);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return createTournamentViewHolder(adapter, inflater, parent);
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof TournamentSearch) {
            TournamentSearch inItem = (TournamentSearch) inObject;
            // Both ids and both follow flags are compared with equals. A null tournament id or
            // follow flag on this item throws NullPointerException, and a change of follow state
            // makes the item differ from its earlier copy.
            return (this.getTournamentId().equals(inItem.getTournamentId())
                    && this.getIfollow().equals(inItem.getIfollow()));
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
        return swipeable;
    }

    @Override
    public int getLayoutRes() {
        // The same flag decides, in createTournamentViewHolder, both the layout inflated and
        // whether the holder binds views.
        if (loading) {
            return R.layout.item_loader;
        }
        return R.layout.item_img_name_follow;
    }

    public ViewHolder createTournamentViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The holder skips view binding while loading, since the loader layout lacks the row's
        // views.
        return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter, loading);
    }

    public void bindTournamentHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payLoad) {
        // Loader rows have no bound views, so every step below would reach null fields.
        if (loading) {
            return;
        }

        Context ctx = holder.itemView.getContext();
        // Cancels any load still running into this recycled view before requesting the badge, so
        // an earlier tournament's badge cannot overwrite it. dontAnimate skips the fade.
        Glide.clear(holder.tournamentBadge);
        Glide.with(ctx)
                .load(getBadge())
                .dontAnimate()
                .into(holder.tournamentBadge);

        holder.tournamentName.setText(getTitle());
        // Only the progress bar is hidden unconditionally; INVISIBLE keeps its space in the row.
        holder.followProgress.setVisibility(View.INVISIBLE);

        // Unboxing throws if getIfollow() is null. The button is hidden or shown on every bind,
        // so a recycled row does not keep the previous item's visibility.
        if (getIfollow()) {
            holder.followImg.setVisibility(View.GONE);
            holder.followLabel.setVisibility(View.GONE);
        } else {
            holder.followImg.setVisibility(View.VISIBLE);
            holder.followLabel.setVisibility(View.VISIBLE);
        }

        // The subtitle is shown or hidden on every bind, so a recycled row does not keep an
        // earlier season name when this one has none.
        if (getSeason() != null) {
            holder.tournamentSeasonName.setVisibility(View.VISIBLE);
            holder.tournamentSeasonName.setText(getSeason().getName());
        } else {
            holder.tournamentSeasonName.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each bind, so a recycled row's button acts on the
        // item bound last. The listener is set even when the button is hidden.
        holder.followImg.setOnClickListener(view -> this.onFollowClicked(holder, view));

    }

    // Marks the tournament as followed, hides the button and hands over to the item's long-click handling
    private void onFollowClicked(ViewHolder holder, View v) {

        // The flag is set before the long click, so whatever handles it already sees the
        // tournament as followed. The row is not rebound here, so the button and label are hidden
        // directly.
        setIfollow(true);
        holder.followImg.setVisibility(View.GONE);
        holder.followLabel.setVisibility(View.GONE);
        holder.itemView.performLongClick();
    }

    /**
     * The fields are package-private so the binding class in this package can assign them. The
     * constructor binds only normal rows, because the loader layout has none of these ids.
     */
    public static class ViewHolder extends FlexibleViewHolder {

        @BindView(R.id.item_img)
        ImageView tournamentBadge;

        @BindView(R.id.item_name)
        TextView tournamentName;

        @BindView(R.id.item_subtitle)
        TextView tournamentSeasonName;

        @BindView(R.id.item_follow_btn)
        ImageView followImg;

        @BindView(R.id.item_follow_label)
        TextView followLabel;

        @BindView(R.id.item_follow_progress)
        ProgressBar followProgress;

        public ViewHolder(View view, FlexibleAdapter adapter, boolean isLoading) {
            super(view, adapter);
            if (!isLoading) {
                ButterKnife.bind(this, view);
            }
        }

    }
}
