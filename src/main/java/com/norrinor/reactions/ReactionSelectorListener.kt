/*
 * When tied to a ReactionButton, moves the summary count from a previously clicked reaction to the
 * new one, marks the button clicked, notifies its buttonListener, and clears its selector on
 * dismiss.
 */
package com.norrinor.reactions

abstract class ReactionSelectorListener(val reactionButton: ReactionButton? = null) {
    open fun onReactionSelected(reaction: Reaction) {
        reactionButton?.apply {
            val previous = this.reaction
            if (previous != null && clicked)
                summary?.decrement(previous)
            summary?.increment(reaction)

            this.reaction = reaction
            this.clicked = true
            buttonListener?.onReactionChanged(reaction)
        }
    }

    open fun onDismiss() {
        reactionButton?.selector = null
    }
}
