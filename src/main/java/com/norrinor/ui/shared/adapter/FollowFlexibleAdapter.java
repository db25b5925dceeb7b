/*
 * Flexible adapter that additionally remembers a follow-click listener, so item views can report
 * which position's follow action was tapped.
 */
package com.norrinor.ui.shared.adapter;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

/**
 * Adds a follow click listener, picked up from the listener passed to addListener().
 */
public class FollowFlexibleAdapter<T extends IFlexible> extends ManualFlexibleStickyAdapter<T> {

    public OnFollowClickListener followClickListener;

    @Override
    public FlexibleAdapter addListener(Object listener) {
        // The listener is still forwarded to the superclass, so it keeps receiving any other
        // callbacks it implements.
        if (listener instanceof OnFollowClickListener)
            this.followClickListener = (OnFollowClickListener) listener;
        return super.addListener(listener);
    }

    protected FollowFlexibleAdapter() {
        // Starts with no items, listener or sticky container; these are supplied later.
        super(null, null, null);
    }

    public interface OnFollowClickListener {
        void onFollowClick(int position);
    }
}
