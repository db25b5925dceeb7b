/*
 * Adds a fixed gap under every RecyclerView item except the last, so the list ends with no
 * trailing space.
 */
package com.norrinor.core.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public VerticalSpaceItemDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Looks up the adapter position of the view.
        int position = parent.getChildAdapterPosition(view);
        // With 5 items, positions 0 to 3 get spacing below them and position 4 gets none.
        boolean isLast = position == (parent.getAdapter().getItemCount() - 1);

        if (!isLast)
            outRect.bottom = spacing;
    }
}
