/*
 * Hides a FloatingActionButton while the nested scroll content moves in one vertical direction and
 * shows it when it moves back. onStartNestedScroll opts in to vertical nested scrolls so that
 * onNestedScroll gets called. onNestedScroll then looks at the sign of the consumed vertical
 * distance. A hidden button is left INVISIBLE rather than GONE, so its layout space is kept.
 */
package com.norrinor.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {

    /**
     * This (Context, AttributeSet) constructor lets CoordinatorLayout create the behavior when it
     * is named in a layout attribute.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {}

    public ScrollAwareFABBehavior() {}

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // 2 is the vertical scroll axis
        return nestedScrollAxes == 2 || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Positive dyConsumed hides the button, but only while it is VISIBLE. This keeps repeated
        // scroll events from starting the hide again.
        if (dyConsumed > 0 && (child.getVisibility() == View.VISIBLE)) {
            // fab invisible
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // Replacing hide with invisible to maintain space for fab
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // This also covers the INVISIBLE state set by the hide listener, so scrolling back
            // shows the button.
            child.show();
        }
    }
}
