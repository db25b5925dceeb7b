/*
 * Lays out an icon and a count for each reaction in a horizontal row. All child views are rebuilt
 * whenever the reactions map is assigned. increment and decrement each assign a new map, so every
 * change goes through the setter's filter and a full render.
 */
package com.norrinor.reactions

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Shows the count of each reaction on a post: an icon followed by its count, most used first.
 * Reactions whose count drops to zero are left out.
 */
class ReactionSummary : LinearLayout {

    var reactions: Map<Reaction, Int> = emptyMap()
        set(value) {
            // Entries at zero or below are dropped here. Decrementing a count of 1 therefore
            // removes that reaction, and decrementing an absent reaction gives -1, which is
            // dropped as well.
            field = value.filterValues { it > 0 }
            render()
        }

    constructor(context: Context?) : super(context) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun increment(reaction: Reaction) {
        // The + returns a new map with this key replaced, for example a count of 2 becomes 3. The
        // assignment runs the setter.
        reactions = reactions + (reaction to (reactions[reaction] ?: 0) + 1)
    }

    fun decrement(reaction: Reaction) {
        reactions = reactions + (reaction to (reactions[reaction] ?: 0) - 1)
    }

    private fun render() {
        removeAllViews()
        // Reactions are shown highest count first. Each one adds two children: an 18dp icon and
        // its count text.
        reactions.entries.sortedByDescending { it.value }.forEach { (reaction, count) ->
            addView(ImageView(context).apply {
                setImageResource(reaction.imageResource)
                layoutParams = LayoutParams(getPx(18), getPx(18))
            })
            addView(TextView(context).apply {
                text = count.toString()
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                setTextColor(ContextCompat.getColor(context, R.color.summaryTextColor))
                setPadding(getPx(2), 0, getPx(6), 0)
            })
        }
    }
}
