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

/**
 * Team shown as a search-result row; the flags hold the list-item state the adapter reads and
 * sets.
 */
public class TeamSearch extends Team implements IFlexible {

    protected boolean hidden;
    protected boolean selectable;
    protected boolean draggable;
    protected boolean swipeable;
    protected boolean enabled;
    protected boolean loading;

    @Override
    public void a(FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payLoad) {
        bindTeamHolder(adapter, (ViewHolder) holder, position, payLoad);
    }

    @Override
    public RecyclerView.ViewHolder b(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return createTeamViewHolder(adapter, inflater, parent);
    }

    /**
     * Equality needs the same id and the same follow state, so a change in follow state counts as
     * a different item.
     */
    @Override
    public boolean equals(Object inObject) {
        if (inObject instanceof TeamSearch) {
            TeamSearch inItem = (TeamSearch) inObject;
            return (this.getId() == inItem.getId() && this.isIfollow() == inItem.isIfollow());
        }
        return false;
    }

    @Override
    public boolean v_() {
        return swipeable;
    }

    @Override
    public void a(boolean swipeable) {
        this.swipeable = swipeable;
    }

    @Override
    public boolean w_() {
        return hidden;
    }

    @Override
    public void b(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public boolean x_() {
        return selectable;
    }

    @Override
    public void c(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean y_() {
        return draggable;
    }

    @Override
    public void d(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public boolean z_() {
        return enabled;
    }

    /**
     * A loading item inflates the loader layout instead of the result row; the same flag decides
     * whether views are bound.
     */
    @Override
    public int a() {
        if (loading) {
            return R.layout.item_loader;
        }
        return R.layout.item_img_name_follow;
    }

    public ViewHolder createTeamViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        // Passing loading as stickyHeader skips view binding, since the loader layout lacks the
        // row's views.
        return new ViewHolder(inflater.inflate(a(), parent, false), adapter, loading);
    }

    public void bindTeamHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payLoad) {
        // Loader rows have no bound views, so binding stops here to avoid touching null fields.
        if (loading) {
            return;
        }

        Context ctx = holder.a.getContext();
        // Clearing the image first keeps a recycled row from showing the previous team's badge.
        Glide.a(holder.teamImage);
        Glide.b(ctx)
                .a(getBadgeImg())
                .c()
                .a(holder.teamImage);

        holder.teamName.setText(getName());

        // Search rows never show the follow controls.
        holder.followProgress.setVisibility(View.INVISIBLE);
        holder.followImg.setVisibility(View.GONE);


        // The position makes each transition name unique within the list.
        ViewCompat.a(holder.teamImage, "teamBadge_" + String.valueOf(position));

    }

    public static class ViewHolder extends FlexibleViewHolder {


        @BindView
        public ImageView teamImage;

        @BindView
        public TextView teamName;

        @BindView
        public ImageView followImg;

        @BindView
        public ProgressBar followProgress;

        public ViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
            super(view, adapter);
            if (!stickyHeader) {
                ButterKnife.a(this, view);
            }
        }

    }
}
