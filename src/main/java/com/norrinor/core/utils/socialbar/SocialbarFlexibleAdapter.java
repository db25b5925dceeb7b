/*
 * FlexibleAdapter that also holds share and reaction click listeners for social bar rows. The one
 * listeners object passed to the constructor goes to the base adapter. It is also stored in each
 * listener field whose interface it implements, and a field it doesn't match stays null.
 */
package com.norrinor.core.utils.socialbar;

import com.norrinor.reactions.Reaction;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class SocialbarFlexibleAdapter<T extends IFlexible> extends FlexibleAdapter<T> {

    public RWSocialbarShareClickListener shareClickListener;
    public RWReactionClickListener reactionClickListener;

    public SocialbarFlexibleAdapter(List<T> items, Object listeners) {
        super(items, listeners);
        if (listeners instanceof RWSocialbarShareClickListener) {
            this.shareClickListener = (RWSocialbarShareClickListener) listeners;
        }
        if (listeners instanceof RWReactionClickListener) {
            this.reactionClickListener = (RWReactionClickListener) listeners;
        }
    }

    /**
     * Replaces whatever the constructor stored, null included.
     */
    public void setReactionClickListener(RWReactionClickListener reactionClickListener) {
        this.reactionClickListener = reactionClickListener;
    }

    public interface RWSocialbarShareClickListener {
        void onShareClick(int position);
    }

    public interface RWReactionClickListener {
        void onReactionClick(int position, Reaction reaction);

    }
}
