package com.norrinor.core.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * SquareLinearLayout is a layout measured as a square whose side is the smaller of the available width and height.
 */
class SquareLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is passed for both dimensions, so children are measured against a square
        // based on width before the final size is taken.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
        val squareSize = Math.min(
                View.MeasureSpec.getSize(widthMeasureSpec),
                View.MeasureSpec.getSize(heightMeasureSpec))
        // The side is the smaller of the two spec sizes, for example 400 and 300 give 300 by 300.
        setMeasuredDimension(squareSize, squareSize)
    }
}
