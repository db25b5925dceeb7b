/*
 * Keeps a header view pinned just above the content view in a CoordinatorLayout and fades it as
 * that view moves. The content view's first reported position becomes the expanded reference and
 * is kept in the saved state. Each later move is measured against that reference after subtracting
 * the status bar and action bar heights.
 */
package com.norrinor.organizationchooser.detail.behaviour

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import com.norrinor.organizationchooser.R

class MatchDetailHeaderTextBehaviour(private val context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<View>() {

    private companion object {
        const val EXPANDED_DEP_SIZE = "EXPANDED_DEP_SIZE"
    }

    private var expandedDepSize: Int = 0

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency.id == R.id.contentView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        // Zero means no reference has been recorded yet, so the first change stores the
        // dependency's position.
        if (expandedDepSize == 0) {
            expandedDepSize = dependency.y.toInt()
        }
        // Puts the child's bottom edge on the content view's top edge.
        child.y = dependency.y - child.height

        // Fades the header text as the content view moves from its expanded position towards the toolbar
        val alpha = (dependency.y / 1.2f - statusBarHeight() - actionBarHeight()) / (expandedDepSize / 1.2f - statusBarHeight() - actionBarHeight())
        // With expandedDepSize 1200, a status bar of 72 and an action bar of 168, the denominator
        // is 1000 - 240 = 760. At y 600 the alpha is (500 - 240) / 760, about 0.34, and it reaches
        // 1 at the expanded position.
        child.alpha = alpha

        return true
    }

    override fun onSaveInstanceState(parent: CoordinatorLayout, child: View): Parcelable? {
        return Bundle().apply {
            putInt(EXPANDED_DEP_SIZE, expandedDepSize)
        }
    }

    override fun onRestoreInstanceState(parent: CoordinatorLayout, child: View, state: Parcelable) {
        if (state is Bundle) {
            expandedDepSize = state.getInt(EXPANDED_DEP_SIZE)
        }
    }

    private fun statusBarHeight(): Int {
        val resourceId = context.resources
                .getIdentifier("status_bar_height", "dimen", "android")
        // Gives 0 below Lollipop or when the platform has no status_bar_height dimension.
        return if (resourceId > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    private fun actionBarHeight(): Int {
        val tv = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        } else {
            0
        }
    }
}
