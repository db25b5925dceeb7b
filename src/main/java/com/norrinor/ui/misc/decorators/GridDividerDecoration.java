/*
 * Draws a divider drawable below and to the right of every visible RecyclerView child and reserves
 * an equal inset on all four sides of each item. The constructor loads the drawable and a pixel
 * size once. On each frame, onDraw paints all bottom strips first and then all right strips.
 * getItemOffsets supplies the spacing the layout uses to place children, so the strips fall into
 * the gaps that dividerSize pixels of padding create.
 */
package com.norrinor.ui.misc.decorators;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norrinor.login.R;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] DIVIDER_ATTRS = {android.R.attr.listDivider};

    /**
     * Shared by both draw passes; setBounds is called on it for each child right before each draw,
     * so the bounds it holds are those of the last strip painted.
     */
    private Drawable divider;
    /**
     * Pixel inset added on every side of each item, and the same distance used to push each strip
     * away from its child.
     */
    private int dividerSize;

    public GridDividerDecoration(Context context) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(DIVIDER_ATTRS);
        divider = ContextCompat.getDrawable(context, R.drawable.rw_line_divider_g100);
        styledAttributes.recycle();

        // getDimensionPixelSize converts to whole pixels, so on a screen with density 2.0 a 1dp
        // dimension gives a dividerSize of 2.
        dividerSize = context.getResources().getDimensionPixelSize(com.norrinor.beachsoccerostia.R.dimen.border_1dp);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawBottomDividers(c, parent);
        drawRightDividers(c, parent);
    }

    public void drawBottomDividers(Canvas canvas, RecyclerView parent) {
        if (parent.getChildCount() == 0) return;

        int left, top, right, bottom;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Worked example: a child at left 100, right 300 and bottom 500, with zero margins, a
            // dividerSize of 2 and a drawable 1 pixel tall, gets a strip from x 98 to 302 and from
            // y 502 to 503.
            left = (child.getLeft() - params.leftMargin) - dividerSize;
            right = (child.getRight() + params.rightMargin) + dividerSize;
            top = (child.getBottom() + params.bottomMargin) + dividerSize;
            bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawRightDividers(Canvas canvas, RecyclerView parent) {

        int left, top, right, bottom;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The vertical strip starts dividerSize past the child's right margin and is as wide
            // as the drawable; its height covers the child and both vertical margins, plus
            // dividerSize above and below.
            left = child.getRight() + params.rightMargin + dividerSize;
            right = left + divider.getIntrinsicWidth();
            top = (child.getTop() - params.topMargin) - dividerSize;
            bottom = (child.getBottom() + params.bottomMargin) + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same inset on all four sides, so two neighbouring items end up twice
        // dividerSize apart.
        outRect.set(dividerSize, dividerSize, dividerSize, dividerSize);
    }

}
