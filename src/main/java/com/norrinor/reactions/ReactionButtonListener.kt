/*
 * Default click handling toggles the attached button through onClick.
 */
package com.norrinor.reactions

abstract class ReactionButtonListener(val reactionButton: ReactionButton) {

    open fun onReactionClicked(reaction: Reaction, clicked: Boolean) {
        reactionButton.onClick()
    }

    open fun onReactionChanged(reaction: Reaction) {

    }
}
