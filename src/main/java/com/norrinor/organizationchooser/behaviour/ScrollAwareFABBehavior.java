/*
 * Hides a floating action button while content is scrolled one way and shows it again when
 * scrolled back, acting as its CoordinatorLayout behavior. onStartNestedScroll opts in to vertical
 * nested scrolls, which is what makes onNestedScroll then receive each consumed scroll distance.
 */
package com.norrinor.organizationchooser.behaviour;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    /**
     * This Context and AttributeSet constructor lets CoordinatorLayout create the behavior when it
     * is named in a layout's layout_behavior attribute.
     */
    @SuppressWarnings("unused")
    public ScrollAwareFABBehavior(final Context context, final AttributeSet attrs) {
    }
    public ScrollAwareFABBehavior() {
        super();
    }
    /**
     * Returning true for the vertical axis is what makes CoordinatorLayout forward the later
     * onNestedScroll calls; any other axis falls back to the default decision.
     */
    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout,
                                       final FloatingActionButton child,
                                       final View directTargetChild,
                                       final View target, final int nestedScrollAxes, int type) {
        // Ensure we react to vertical scrolling
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
                || super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target,
                nestedScrollAxes, type);
    }
    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout,
                               final FloatingActionButton child, final View target, final int dxConsumed,
                               final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, type);
        // A positive dyConsumed hides the button and a negative one shows it; zero changes
        // nothing.
        if (dyConsumed > 0) {
            if (child.getVisibility() == View.VISIBLE) {
                child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                    @Override
                    public void onHidden(FloatingActionButton fab) {
                        super.onHidden(fab);
                        // hide() leaves the view GONE, and CoordinatorLayout skips GONE children
                        // when dispatching nested scrolls. Switching to INVISIBLE keeps scroll
                        // events arriving, so the show branch below can still run.
                        fab.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } else if (dyConsumed < 0) {
            if (child.getVisibility() != View.VISIBLE) {
                child.show();
            }
        }
    }
}
