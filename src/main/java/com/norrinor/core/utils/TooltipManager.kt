package com.norrinor.core.utils

import android.content.Context
import android.view.View
import com.norrinor.core.R
import com.norrinor.core.extensions.areAnimationsDisabled
import com.orhanobut.hawk.Hawk
import it.sephiroth.android.library.tooltip.Tooltip

object TooltipManager {

    /**
     * Each type keeps a persisted show count and the limit at which it stops appearing.
     */
    enum class TooltipType(private val maxShowCount: Int) {
        CHANGE_ORGANIZATION(1),

        ;

        override fun toString(): String {
            // Each type is stored under its lowercased name, for example CHANGE_ORGANIZATION uses
            // "tooltip_change_organization_count".
            return "tooltip_" + super.toString().toLowerCase() + "_count"
        }

        internal fun canShow(): Boolean {
            // A missing count reads as zero, so a type with limit 1 shows until its count reaches
            // 1.
            return Hawk.get<Int>(this.toString(), 0) < maxShowCount
        }

        fun incrementShowCount() {
            val count = Hawk.get<Int>(this.toString(), 0) + 1
            Hawk.put(this.toString(), count)
        }

        fun disableShow() {
            // Storing the limit makes canShow return false without showing the tooltip.
            Hawk.put(this.toString(), maxShowCount)
        }

        fun resetShowCount() {
            Hawk.delete(this.toString())
        }
    }

    fun show(type: TooltipType? = null, context: Context, view: View?, anchorGravity: Tooltip.Gravity, text: String = "", stringResId: Int = 0, autoIncrement: Boolean = false) {

        // A null type is never counted or limited and always passes this check.
        val areTooltipsEnabled = type == null || type.canShow()

        if (!areTooltipsEnabled) return

        if (view == null) return

        // A view that is not on screen gives no anchor, so nothing is shown.
        if (!view.isShown) return

        val builder = Tooltip.Builder()
                .a(view, anchorGravity)
                .a(Tooltip.ClosePolicy.f, 0)
                .c(true)
                .a(true)
                .b(true)
                .a(if (stringResId > 0) context.getString(stringResId) else text)
                .a(R.style.ToolTipLayoutCustomStyle)

        if (!context.areAnimationsDisabled()) {
            builder.a(Tooltip.AnimationBuilder.e)
        }

        // The callback is attached only for typed tooltips, as only those have a count to update.
        if (type != null) {
            builder.a(object : Tooltip.Callback {
                override fun a(tooltipView: Tooltip.TooltipView) {

                }

                override fun b(tooltipView: Tooltip.TooltipView) {
                    if (autoIncrement)
                        // The count grows only when autoIncrement is set, otherwise callers must
                        // call incrementShowCount themselves.
                        type.incrementShowCount()
                }

                override fun a(tooltipView: Tooltip.TooltipView, fromUser: Boolean, containsTouch: Boolean) {
                }

                override fun c(view: Tooltip.TooltipView) {

                }
            })
        }

        Tooltip.a(context, builder.a()).a()
    }


    fun resetAllShowCounts() {

        // Deleting every stored count lets each type show again up to its limit.
        for (type in TooltipType.values()) {
            type.resetShowCount()
        }
    }


}
