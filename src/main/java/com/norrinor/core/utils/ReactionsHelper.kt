/*
 * Builds the list of Reaction objects from the reaction entries in the injected CommonConfig, and
 * converts count summaries between string-id keys and Reaction keys. The list is fixed at
 * construction and follows the iteration order of commonConfig.reactions; its first entry serves
 * as the default.
 */
package com.norrinor.core.utils

import android.content.Context
import android.graphics.Color

import com.norrinor.core.CommonConfig
import com.norrinor.core.di.CommonInjector
import com.norrinor.reactions.Reaction

import javax.inject.Inject

class ReactionsHelper {
    
    @Inject
    lateinit var context: Context
    
    @Inject
    lateinit var commonConfig: CommonConfig
    
    val reactions: List<Reaction>
    
    init {
        // Injection must run first, because building the list reads context and commonConfig.
        CommonInjector.getComponent().injectReactionsHelper(this)
        
        reactions = arrayListOf<Reaction>().apply {
            commonConfig.reactions.forEach { (id, reactionConfig) ->
                addAll(listOf(Reaction(context,
                        id,
                        context.resources.getIdentifier(reactionConfig.name, "string", context.packageName),
                        context.resources.getIdentifier(reactionConfig.iconName, "drawable", context.packageName),
                        Color.parseColor(reactionConfig.color))))
            }
        }
    }
    
    /**
     * Ids with no matching reaction are dropped. If reactions share an id, the first one in the
     * list is used. A null count is taken as 0.
     */
    fun mapSummaryToReactions(summary: Map<String, Int?>): Map<Reaction, Int> =
            hashMapOf<Reaction, Int>().apply {
                summary.forEach { (reactionId, counter) ->
                    reactions.find {
                        it.id == reactionId
                    }?.let {
                        put(it, counter ?: 0)
                    }
                }
            }
    
    fun toIdSummary(summary: Map<Reaction, Int>): Map<String, Int> =
            hashMapOf<String, Int>().apply {
                // If two reactions share an id, the one iterated later overwrites the earlier
                // count.
                summary.iterator().forEach {
                    put(it.key.id, it.value)
                }
            }

    fun findReaction(id: String) =
        reactions.find {
            id == it.id
        }
    
    /**
     * The argument is compared with reaction ids; an unknown id falls back to the first reaction.
     */
    fun findReactionOrDefault(name: String) =
        findReaction(name) ?: getDefaultReaction()
    
    /**
     * Throws IndexOutOfBoundsException when the config defines no reactions.
     */
    fun getDefaultReaction() = reactions[0]
}
