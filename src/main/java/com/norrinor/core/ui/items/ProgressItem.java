package com.norrinor.core.ui.items;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.norrinor.core.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.Payload;
import eu.davidea.flexibleadapter.helpers.AnimatorHelper;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * Item managed by a {@link FlexibleAdapter} showing an indeterminate {@link ProgressBar}.
 */
public class ProgressItem extends AbstractFlexibleItem<ProgressItem.ViewHolder> {

    /**
     * Status of the progress item.
     */
    enum StatusEnum {
        MORE_TO_LOAD,
        DISABLE_ENDLESS,
        NO_MORE_LOAD,
        ON_CANCEL,
        ON_ERROR
    }
    /**
     * Status of this item.
     * Default status is {@link StatusEnum#MORE_TO_LOAD}.
     */
    private StatusEnum status = StatusEnum.MORE_TO_LOAD;

    /**
     * Sets the status of this item.
     *
     * @param status the status to set
     */
    public void setStatus(StatusEnum status) {
        this.status = status;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_progress;
    }

    @Override
    public ViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    /**
     * Each bind recomputes the status, so the bar is visible only when the item ends up in
     * MORE_TO_LOAD.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter adapter, ViewHolder holder, int position, List payloads) {
        // Hide progress item, show it only when needed
        holder.progressBar.setVisibility(View.GONE);

        // Update the status from the adapter state and the payloads
        if (!adapter.isEndlessScrollEnabled()) {
            // An adapter that fails isEndlessScrollEnabled() forces DISABLE_ENDLESS, which takes priority over a
            // NO_MORE_LOAD payload.
            setStatus(StatusEnum.DISABLE_ENDLESS);
        } else if (payloads.contains(Payload.NO_MORE_LOAD)) {
            setStatus(StatusEnum.NO_MORE_LOAD);
        }
        // Update endless progress item
        switch (status) {
            // NO_MORE_LOAD, ON_CANCEL and ON_ERROR keep the bar hidden for this bind but reset to
            // MORE_TO_LOAD, so the next bind shows it again.
            case NO_MORE_LOAD:
                // To next step...
                setStatus(StatusEnum.MORE_TO_LOAD);
                break;
            // DISABLE_ENDLESS is never reset here, so the bar stays hidden until setStatus is
            // called from outside.
            case DISABLE_ENDLESS:
                // Final stage
                break;
            case ON_CANCEL:
                // To next step...
                setStatus(StatusEnum.MORE_TO_LOAD);
                break;
            case ON_ERROR:
                // To next step...
                setStatus(StatusEnum.MORE_TO_LOAD);
                break;
            default:
                // Default status: show the progress bar
                holder.progressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Identity equality means two separate progress items never count as the same item, even when
     * their status matches.
     */
    @Override
    public boolean equals(Object o) {
        return this == o;
    }

    public static class ViewHolder extends FlexibleViewHolder {

        ProgressBar progressBar;

        public ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        }

        @Override
        public void scrollAnimators(List<Animator> animators, int position, boolean stagger) {
            // Supplies one animator for each view that scrolls in, passing itemView and 0.0f to
            // AnimatorHelper.scaleAnimator.
            AnimatorHelper.scaleAnimator(animators, itemView, 0.0f);
        }
    }
}
