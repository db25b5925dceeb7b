/*
 * Shows anchored tooltips and limits how often each kind appears. Each TooltipType keeps a show
 * count in Hawk under a key built from its name, and show() checks that count before building a
 * tooltip. When autoIncrement is set, show() bumps the count from the shown callback. Passing no
 * type skips the count check and the callback entirely. resetAllShowCounts clears every type's
 * count.
 */
package com.norrinor.core.utils

import android.content.Context
import android.view.View
import com.norrinor.core.R
import com.norrinor.core.extensions.areAnimationsDisabled
import com.orhanobut.hawk.Hawk
import it.sephiroth.android.library.tooltip.Tooltip

object TooltipManager {

    enum class TooltipType(private val maxShowCount: Int) {
        CHANGE_ORGANIZATION(1),

        ;

        override fun toString(): String {
            // Builds the storage key, so CHANGE_ORGANIZATION becomes
            // "tooltip_change_organization_count"; renaming a constant leaves its old count
            // behind.
            return "tooltip_" + super.toString().toLowerCase() + "_count"
        }

        internal fun canShow(): Boolean {
            // A missing key reads as 0, so with a limit of 1 the tooltip shows once and after that
            // 1 < 1 blocks it.
            return Hawk.get<Int>(this.toString(), 0) < maxShowCount
        }

        fun incrementShowCount() {
            val count = Hawk.get<Int>(this.toString(), 0) + 1
            Hawk.put(this.toString(), count)
        }

        fun disableShow() {
            // Storing the limit itself makes canShow false without counting real shows.
            Hawk.put(this.toString(), maxShowCount)
        }

        fun resetShowCount() {
            Hawk.delete(this.toString())
        }
    }

    fun show(type: TooltipType? = null, context: Context, view: View?, anchorGravity: Tooltip.Gravity, text: String = "", stringResId: Int = 0, autoIncrement: Boolean = false) {

        val areTooltipsEnabled = type == null || type.canShow()

        if (!areTooltipsEnabled) return

        if (view == null) return

        if (!view.isShown) return

        val builder = Tooltip.Builder()
                .anchor(view, anchorGravity)
                .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME, 0)
                .fitToScreen(true)
                .withArrow(true)
                .withOverlay(true)
                .text(if (stringResId > 0) context.getString(stringResId) else text)
                .withStyleId(R.style.ToolTipLayoutCustomStyle)

        if (!context.areAnimationsDisabled()) {
            builder.floatingAnimation(Tooltip.AnimationBuilder.DEFAULT)
        }

        if (type != null) {
            builder.withCallback(object : Tooltip.Callback {
                override fun onTooltipFailed(tooltipView: Tooltip.TooltipView) {

                }

                override fun onTooltipShown(tooltipView: Tooltip.TooltipView) {
                    if (autoIncrement)
                        // The count rises only once the tooltip is actually displayed, not when
                        // show() returns early or the tooltip fails.
                        type.incrementShowCount()
                }

                override fun onTooltipClose(tooltipView: Tooltip.TooltipView, fromUser: Boolean, containsTouch: Boolean) {
                }

                override fun onTooltipHidden(view: Tooltip.TooltipView) {

                }
            })
        }

        Tooltip.make(context, builder.build()).show()
    }


    fun resetAllShowCounts() {

        for (type in TooltipType.values()) {
            type.resetShowCount()
        }
    }


}
