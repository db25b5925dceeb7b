/*
 * Connects a reaction button, its summary view and an optional share button to shared state and
 * listeners. bind() seeds the button from a ReactionInfo, then installs listeners that check
 * canReact() on every change. Permitted changes go to the adapter's click listener, the optional
 * ReactionSelectedListener and back into the ReactionInfo; otherwise the user is sent to login.
 * Dependencies are injected in the constructor, so the common component must exist before an
 * instance is made.
 */
package com.norrinor.core.utils.socialbar

import android.util.Log
import android.widget.Button
import com.norrinor.core.di.CommonInjector
import com.norrinor.core.di.Navigator
import com.norrinor.core.models.ReactionInfo
import com.norrinor.core.models.User
import com.norrinor.core.utils.AppState
import com.norrinor.core.utils.ReactionsHelper
import com.norrinor.reactions.Reaction
import com.norrinor.reactions.ReactionButton
import com.norrinor.reactions.ReactionButtonListener
import com.norrinor.reactions.ReactionSelectorListener
import com.norrinor.reactions.ReactionSummary
import javax.inject.Inject

class SocialBarUtils {

    @Inject lateinit var appState: AppState
    @Inject lateinit var navigator: Navigator

    init {
        CommonInjector.getComponent().injectSocialBarUtils(this)
    }

    fun canReact(): Boolean {
        // Both a token and the REACTIONS permission are required; if either is missing, callers
        // fall through to showLoginRequired.
        if (appState.hasToken() && appState.hasPermission(User.UserPermissions.REACTIONS)) return true

        return false
    }

    fun bind(position: Int? = null, adapter: SocialbarFlexibleAdapter<*>? = null, button: Button? = null, reactionButton: ReactionButton, reactionSummary: ReactionSummary, reactionInfo: ReactionInfo, listener: ReactionSelectedListener? = null) {
        val helper = ReactionsHelper()

        button?.setOnClickListener {
            // The adapter callbacks are keyed by position, so without one nothing is forwarded.
            if (position != null) {
                adapter?.shareClickListener?.onShareClick(position)
            }
        }

        reactionButton.let {
            // Set the default reaction the ReactionButton starts with

            val reaction = helper.findReactionOrDefault(reactionInfo.selected ?: "")

            if (reactionInfo.summary != null) {
                reactionSummary.reactions = helper.mapSummaryToReactions(reactionInfo.summary!!)
            }

            reactionButton.init(reaction, reactionInfo.hasSelection(), object : ReactionButtonListener(reactionButton) {
                override fun onReactionChanged(reaction: Reaction) {

                    if (canReact()) {
                        super.onReactionChanged(reaction)

                        if (position != null)
                            adapter?.reactionClickListener?.onReactionClick(position, reaction)

                        listener?.onReactionSelected(reaction)

                        // Writing the new choice back into reactionInfo means a later bind() of
                        // the same item restores it.
                        reactionInfo.selected = reaction?.id
                        reactionInfo.summary = helper.toIdSummary(reactionSummary.reactions)
                    } else {
                        showLoginRequired()
                    }
                }

                override fun onReactionClicked(reaction: Reaction, selected: Boolean) {
                    if (canReact()) {
                        super.onReactionClicked(reaction, selected)

                        if (position != null)
                            // A click that unselects reports null instead of the reaction, to the
                            // adapter, the listener and reactionInfo.selected alike.
                            adapter?.reactionClickListener?.onReactionClick(position, if (selected) reaction else null)

                        listener?.onReactionSelected(if (selected) reaction else null)

                        reactionInfo.selected = (if (selected) reaction else null)?.id
                        reactionInfo.summary = helper.toIdSummary(reactionSummary.reactions)
                    } else {
                        showLoginRequired()
                    }
                }
            }, reactionSummary, object : ReactionSelectorListener(reactionButton) {
                override fun onReactionSelected(reaction: Reaction) {

                    if (canReact()) {
                        // Without permission the super call is skipped, so the selector's choice
                        // is not applied.
                        super.onReactionSelected(reaction)
                    } else {
                        showLoginRequired()
                    }
                }
            })

            // Supplies the full reaction list from the same helper used for the default reaction
            // and the summary.
            reactionButton.reactions = helper.reactions
        }
    }

    private fun showLoginRequired() {
        Log.d("Reactions", "Login REQUIRED")
        navigator.navigateToLogin()
    }

    interface ReactionSelectedListener {

        fun onReactionSelected(reaction: Reaction?)
    }
}
