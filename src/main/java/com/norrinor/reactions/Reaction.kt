/*
 * Reaction holds one reaction's id, resource ids and color, loads its drawable, and renders its
 * localized name once into a fixed-size bitmap during construction. The x, y, state and size
 * fields are mutable layout values, while equality, hashing and toString depend only on id.
 * Facebook builds six reactions and lists them in a fixed order. State gives each display mode a
 * pixel size, and MINI derives its size from a board width and a reaction count.
 */
package com.norrinor.reactions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v7.content.res.AppCompatResources
import android.view.LayoutInflater
import android.widget.TextView

class Reaction(context: Context, val id: String, @StringRes val nameResource: Int, @DrawableRes val imageResource: Int, @ColorInt val color: Int) {

    /**
     * The `!!` makes construction throw if imageResource cannot be loaded as a drawable.
     */
    val drawable: Drawable = AppCompatResources.getDrawable(context, imageResource)!!
    val labelPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

    val labelBitmap: Bitmap
    val ratioWH: Float

    init {
        // Render the reaction's title once into a bitmap
        val inflater = LayoutInflater.from(context)
        // The view is inflated without a parent, so it gets its bounds from the manual layout call
        // below.
        val titleView = inflater.inflate(R.layout.title_view, null) as TextView

        titleView.text = context.getString(nameResource)
        titleView.paint.let {
            it.isAntiAlias = true
        }

        // Dimensions are truncated to whole pixels, and the same width and height size both the
        // bitmap and the view.
        val width = context.resources.getDimension(R.dimen.width_title).toInt()
        val height = context.resources.getDimension(R.dimen.height_title).toInt()

        labelBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // Width over height; for example, 120 by 30 pixels gives 4.0.
        ratioWH = width.toFloat() / height

        // The view is never attached, so this layout gives it the bounds it needs before it can
        // draw anything into the bitmap.
        titleView.layout(0, 0, width, height)

        titleView.draw(Canvas(labelBitmap))
    }

    var x: Int = 0
    var y: Int = 0
    var state: State = State.NORMAL
    /**
     * This starts at the NORMAL size and is not tied to state, so each must be updated separately.
     */
    var size: Int = State.NORMAL.size();

    /**
     * Equality uses id alone, so two instances with the same id but different resources or colors
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Reaction) {
            this.id == other.id
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return this.id.hashCode()
    }

    override fun toString(): String {
        return id
    }

    /**
     * Every instance builds six new Reactions, and each of those inflates a view and allocates a
     * bitmap.
     */
    class Facebook(context: Context) {
        val like = Reaction(context, "Like", R.string.like, R.drawable.like, Color.rgb(74, 138, 242))
        val love = Reaction(context, "Love", R.string.love, R.drawable.love, Color.rgb(238, 59, 84))
        val haha = Reaction(context, "Haha", R.string.happy, R.drawable.haha, Color.rgb(252, 214, 97))
        val wow = Reaction(context, "Wow", R.string.wow, R.drawable.wow, Color.rgb(252, 214, 97))
        val sad = Reaction(context, "Sigh", R.string.sad, R.drawable.cry, Color.rgb(252, 214, 97))
        val angry = Reaction(context, "Grr", R.string.angry, R.drawable.angry, Color.rgb(245, 94, 87))

        val all = listOf(like, love, haha, wow, sad, angry)
    }

    enum class State {
        NORMAL {
            override fun size(board: Board?, number: Int?): Int {
                return getPx(35)
            }
        },
        MINI {
            override fun size(board: Board?, number: Int?): Int {
                // Share the width left by the zoomed reaction among the others
                return if (board != null && number != null) {
                    (board.width - CommonDimen.SPACING * (number + 1) - ZOOM.size()) / (number - 1)
                } else {
                    // If either argument is missing the size is 0, which is what the no-argument
                    // call returns.
                    0
                }
            }
        },
        ZOOM {
            override fun size(board: Board?, number: Int?): Int {
                // Twice NORMAL, with both arguments ignored.
                return NORMAL.size() * 2
            }
        };

        /**
         * The defaults let NORMAL.size() and ZOOM.size() be called without a board.
         */
        abstract fun size(board: Board? = null, number: Int? = null): Int
    }
}
