/*
 * Board sizes and draws the rounded bar that holds a row of reactions above an anchor view. Its
 * width fits reactionCount normal-size reactions with spacing between and around them. Its x and y
 * are set once in init from the anchor's window location and the display width. drawBoard paints
 * the bar, adding a hand-drawn shadow before Lollipop. BoardOutline supplies the same rounded
 * rectangle as a view outline on Lollipop and later.
 */
package com.norrinor.reactions

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewOutlineProvider

class Board(val context: Context, internal val anchorView: View, reactionCount: Int) {

    companion object {
        val DEBUG = false
        val ANCHOR_SPACING = getPx(32)
        val DISPLAY_BORDER_MARGIN = getPx(16)
        val ANIM_TRANSLATE_DURATION = 300L
    }

    // visual properties
    val paint: Paint
    val paintShadow: Paint

    // functional properties
    var x: Int = 0
    var y: Int = 0
    /**
     * One normal reaction plus spacing above and below. For example, size 40 with SPACING 5 gives
     * 50.
     */
    val HEIGHT_NORMAL = Reaction.State.NORMAL.size() + CommonDimen.SPACING * 2
    /**
     * n reactions need n+1 gaps. For example, 3 reactions of size 40 with SPACING 5 give 120 + 20
     * = 140.
     */
    val WIDTH = Reaction.State.NORMAL.size() * reactionCount + CommonDimen.SPACING * (reactionCount + 1)

    /**
     * height and width are mutable, and drawBoard and BoardOutline read their current values on
     * every call.
     */
    var height: Int = HEIGHT_NORMAL
    var width: Int = WIDTH
    var selectorState: ReactionSelector.State = ReactionSelector.State.NORMAL
    /**
     * Because this is passed to size() while the object is still being built, x and y are still 0
     * at this point, and paint and the init block have not run yet.
     */
    val HEIGHT_MINIMIZED = Reaction.State.MINI.size(this, reactionCount) + CommonDimen.SPACING * 2

    /**
     * Recomputed on every read from the window-relative location, so it follows the anchor if the
     * anchor moves.
     */
    val anchorX: Int
        get() {
            val location = IntArray(2)
            anchorView.getLocationInWindow(location)
            return location[0]
        }
    val anchorY: Int
        get() {
            val location = IntArray(2)
            anchorView.getLocationInWindow(location)
            return location[1]
        }

    init {
        // If the display width covers anchorView.x plus width and margin, the bar starts at
        // anchorX. Otherwise it shifts left by the overflow plus the margin. For example, with
        // display 1080, anchorX 900, WIDTH 300 and margin 40, the overflow is 120, so x = 900 −
        // 120 − 40 = 740.
        x = if (displaySize(context).x >= anchorView.x + width + DISPLAY_BORDER_MARGIN)
                anchorX
            else
                anchorX - Math.abs(anchorX + WIDTH - displaySize(context).x) - DISPLAY_BORDER_MARGIN
        // Places the bar's top ANCHOR_SPACING plus the normal height above the anchor's top.
        y = anchorY - ANCHOR_SPACING - HEIGHT_NORMAL

        // visual properties
        paint = Paint().apply {
            isAntiAlias = true
            setStyle(Paint.Style.FILL)
            color = ContextCompat.getColor(context, R.color.board)
            setShadowLayer(4f, 0f, 2f, Color.GRAY)
        }
        paintShadow = Paint().apply {
            isAntiAlias = true
            setStyle(Paint.Style.FILL)
            color = ContextCompat.getColor(context, R.color.boardShadow)
        }

    }

    fun drawBoard(canvas: Canvas) {
        // A radius of half the height makes both ends fully round.
        val cornerRadius = height / 2f

        // Before Lollipop the shadow is drawn by hand: a rectangle 3 units larger on each side,
        // painted before the bar so it sits underneath.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            val shadowOffset = 3f
            canvas.drawRoundRect(
                RectF(
                    x.f - shadowOffset,
                    anchorY.f - ANCHOR_SPACING - height - shadowOffset,
                    x.f + width + shadowOffset,
                    y.f + height + shadowOffset
                ), cornerRadius, cornerRadius, paintShadow
            )
        }

        if (DEBUG) {
            showDebugLines(canvas)
        }

        // The bottom edge stays fixed at ANCHOR_SPACING above the live anchorY, so a change in
        // height grows or shrinks the bar upward.
        canvas.drawRoundRect(RectF(x.f, anchorY.f - ANCHOR_SPACING - height, x.f + width, anchorY.f - ANCHOR_SPACING), cornerRadius, cornerRadius, paint)
    }

    /**
     * Called only when DEBUG is true. Each line spans the full display.
     */
    internal fun showDebugLines(canvas: Canvas) {
        // положение картинки
        canvas.drawLine(x.f, 0f, x.f, displaySize(context).y.toFloat(), Paint().apply { strokeWidth = 2f; setColor(Color.RED); })
        canvas.drawLine(0f, y.f, displaySize(context).x.toFloat(), y.f, Paint().apply { strokeWidth = 2f; setColor(Color.RED) })
        // положение элемента, к которому прикреплен
        canvas.drawLine(anchorX.f, 0f, anchorX.f, displaySize(context).y.toFloat(), Paint().apply { strokeWidth = 2f; setColor(Color.GREEN); })
        canvas.drawLine(0f, anchorY.f, displaySize(context).x.toFloat(), anchorY.f, Paint().apply { strokeWidth = 2f; setColor(Color.GREEN) })
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    inner class BoardOutline : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The same rectangle as the bar in drawBoard, in integers, so the system outline
            // matches the drawn shape.
            outline.setRoundRect(x, anchorY - ANCHOR_SPACING - height, x + width, anchorY - ANCHOR_SPACING, height / 2f)
        }
    }

}
