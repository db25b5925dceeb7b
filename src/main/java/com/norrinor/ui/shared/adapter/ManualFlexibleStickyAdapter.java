/*
 * Flexible adapter that accepts a sticky-header container, which may be supplied in the
 * constructor or attached later.
 */
package com.norrinor.ui.shared.adapter;

import android.view.View;
import android.view.ViewGroup;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class ManualFlexibleStickyAdapter<T extends IFlexible> extends FlexibleAdapter<T> {

    private ViewGroup stickyHeaderContainer;

    public ManualFlexibleStickyAdapter(List<T> items, Object listener, ViewGroup stickyHeaderContainer) {
        super(items, listener);
        attachStickyContainer(stickyHeaderContainer);
    }

    public void attachStickyContainer(ViewGroup stickyHeaderContainer) {
        // A null container is accepted and simply stored; a non-null one is made visible first.
        if (stickyHeaderContainer != null) stickyHeaderContainer.setVisibility(View.VISIBLE);
        this.stickyHeaderContainer = stickyHeaderContainer;
    }
}
