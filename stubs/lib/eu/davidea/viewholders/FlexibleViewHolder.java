// Stand-in for FlexibleAdapter 5 (eu.davidea), which no registry here serves.
package eu.davidea.viewholders;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * ViewHolder of a FlexibleAdapter item: passes clicks and long clicks on its row to the adapter's
 * listeners with the row's position, unless the row's item is not enabled.
 */
public abstract class FlexibleViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    protected final FlexibleAdapter mAdapter;
    private final boolean stickyHeader;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        this(view, adapter, false);
    }

    public FlexibleViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view);
        this.mAdapter = adapter;
        this.stickyHeader = stickyHeader;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    public View getContentView() {
        return itemView;
    }

    public boolean isStickyHeader() {
        return stickyHeader;
    }

    /** The position of this row in the adapter, or RecyclerView.NO_POSITION. */
    public int getFlexibleAdapterPosition() {
        return getAdapterPosition();
    }

    @Override
    public void onClick(View view) {
        int position = getFlexibleAdapterPosition();
        if (mAdapter == null || position == RecyclerView.NO_POSITION || !mAdapter.getItem(position).isEnabled()) return;
        // Only the listener is called here. FlexibleAdapter also toggles the row's activation when
        // the listener returns true.
        if (mAdapter.mItemClickListener != null) {
            mAdapter.mItemClickListener.onItemClick(position);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int position = getFlexibleAdapterPosition();
        if (mAdapter == null || position == RecyclerView.NO_POSITION || !mAdapter.getItem(position).isEnabled()) return false;
        if (mAdapter.mItemLongClickListener != null) {
            mAdapter.mItemLongClickListener.onItemLongClick(position);
            return true;
        }
        return false;
    }

    /**
     * Adds the animators this row runs when it scrolls into view; none by default.
     */
    public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
    }
}
