// Stand-in for FlexibleAdapter 5 (eu.davidea), which no registry here serves.
package eu.davidea.flexibleadapter.items;

import android.support.v7.widget.RecyclerView;

/**
 * A header item with the flags of AbstractFlexibleItem.
 */
public abstract class AbstractHeaderItem<VH extends RecyclerView.ViewHolder> extends AbstractFlexibleItem<VH>
        implements IHeader<VH> {
}
