/*
 * Turns any Drawable into a Bitmap, either by reusing a BitmapDrawable's own bitmap or by
 * rendering the drawable onto a new ARGB_8888 canvas.
 */
package com.norrinor.extensions

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(): Bitmap {

    // A BitmapDrawable that holds a bitmap returns it directly, without any drawing.
    if (this is BitmapDrawable) {
        val bitmapDrawable = this as BitmapDrawable
        if (bitmapDrawable.bitmap != null) {
            return bitmapDrawable.bitmap
        }
    }

    val bitmap: Bitmap
    // A zero or negative size would make createBitmap throw, so a 1x1 bitmap is used instead.
    // Drawables with no intrinsic size report -1.
    if (intrinsicWidth <= 0 || intrinsicHeight <= 0) {
        bitmap = Bitmap.createBitmap(
            1,
            1,
            Bitmap.Config.ARGB_8888
        ) // Single color bitmap will be created of 1x1 pixel
    } else {
        bitmap =
            Bitmap.createBitmap(
                intrinsicWidth,
                intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
    }


    val canvas = Canvas(bitmap)
    // The bounds must match the canvas so that draw fills the whole bitmap.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)

    return bitmap
}
