/*
 * Turns a searched team into a FlexibleAdapter row showing its badge image and name. The adapter
 * takes the layout from getLayoutRes, builds a holder with createViewHolder and fills it with
 * bindViewHolder. When loading is set, a loader layout is used and both view binding and data
 * binding are skipped. Follow controls are hidden on every bind, and equality looks at both the
 * team id and the follow state.
 */
package com.norrinor.network.resultModels.search;

import android.content.Context;
import android.support.v4.view.ViewCompat;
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
import com.norrinor.core.models.Team;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

public class TeamSearch extends Team implements IFlexible {

    /**
     * Read by the adapter through the IFlexible getters. No code in this class sets loading or
     * swipeable, so they keep their false default unless set elsewhere.
     */
    protected boolean enabled;
    protected boolean hidden;
    protected boolean draggable;
    protected boolean selectable;
    protected boolean swipeable;
    protected boolean loading;

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payLoad) {
        // Assumes the holder came from createViewHolder below; a holder of another type throws
        // ClassCastException.
        bindTeamHolder(adapter, (ViewHolder) holder, position, payLoad);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return createTeamViewHolder(adapter, inflater, parent);
    }

    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof TeamSearch) {
            TeamSearch inItem = (TeamSearch) inObject;
            // Equality needs both the same id and the same follow state, so an item whose follow
            // state changed no longer equals its earlier copy.
            return (this.getId() == inItem.getId() && this.isIfollow() == inItem.isIfollow());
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
        // The same flag decides, in createTeamViewHolder, both the layout inflated and whether the
        // holder binds views.
        if (loading) {
            return R.layout.item_loader;
        }
        return R.layout.item_img_name_follow;
    }

    public ViewHolder createTeamViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // The holder skips view binding while loading, since the loader layout lacks the row's
        // views.
        return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter, loading);
    }

    public void bindTeamHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payLoad) {
        // A loader row's holder has no bound fields, so the steps below would fail on nulls.
        if (loading) {
            return;
        }

        Context ctx = holder.itemView.getContext();
        // Stops any load still aimed at this recycled view before requesting the badge, so a
        // previous team's badge cannot replace it. dontAnimate skips the fade.
        Glide.clear(holder.teamImage);
        Glide.with(ctx)
                .load(getBadgeImg())
                .dontAnimate()
                .into(holder.teamImage);

        holder.teamName.setText(getName());

        // Resets the follow controls each bind. INVISIBLE keeps the progress bar's space in the
        // row, while GONE removes the button and label from layout.
        holder.followProgress.setVisibility(View.INVISIBLE);
        holder.followImg.setVisibility(View.GONE);
        holder.followLabel.setVisibility(View.GONE);


        // The name comes from the position, so position 5 gives "teamBadge_5" and two rows on
        // screen never share one.
        ViewCompat.setTransitionName(holder.teamImage, "teamBadge_" + String.valueOf(position));

    }

    /**
     * Public fields let the binding class assign them. Binding is skipped for loader rows, whose
     * layout has none of these ids.
     */
    public static class ViewHolder extends FlexibleViewHolder {


        @BindView(R.id.item_img)
        public ImageView teamImage;

        @BindView(R.id.item_name)
        public TextView teamName;

        @BindView(R.id.item_follow_btn)
        public ImageView followImg;

        @BindView(R.id.item_follow_label)
        public TextView followLabel;

        @BindView(R.id.item_follow_progress)
        public ProgressBar followProgress;

        public ViewHolder(View view, FlexibleAdapter adapter, boolean isLoading) {
            super(view, adapter);
            if (!isLoading) {
                ButterKnife.bind(this, view);
            }
        }

    }
}
