package com.norrinor.reactions

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.view.WindowManager

/**
 * Converts dp to whole pixels with the display density.
 */
fun getPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Size of the default display in pixels.
 */
fun displaySize(context: Context): Point =
        Point().apply {
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getSize(this)
        }

/**
 * Shorthand for toFloat, e.g. 18.f gives 18.0f where a Float parameter is needed.
 */
val Int.f: Float
    get() = this.toFloat()
