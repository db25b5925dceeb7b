/*
 * A custom view that draws a board of reaction icons beside an anchor view, slides it in with a
 * fade, and lets a touch pick a reaction. The state property drives board-height animations, and
 * selectedReaction drives each reaction's size and x animations plus a short vibration. Lifting
 * the finger, or calling dismiss, locks the state, reports to the listener, and animates the board
 * back toward the anchor before the view removes itself from its parent. Every animator
 * invalidates on update, so onDraw repaints from the current board and reaction fields.
 */
package com.norrinor.reactions

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import kotlin.properties.Delegates

@SuppressLint("ViewConstructor")
class ReactionSelector(context: Context, val anchorView: View, val reactions: List<Reaction>): View(context) {
    companion object {
        /**
         * Shared duration for board-height and reaction animations; it can only be changed inside
         * this class.
         */
        var CHOOSE_ANIMATION_DURATION = 60L
            private set
    }

    var listener: ReactionSelectorListener? = null
    val vibratorService = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    /**
     * Every assignment, even a repeated one, is forwarded to the board, but an animation starts
     * only on a real change, and LOCKED starts none, so the board keeps its current height.
     */
    var state: State by Delegates.observable(State.LOCKED) {
        _, oldValue, newValue ->
        board.selectorState = newValue
        if (oldValue != newValue)
            when (newValue) {
                State.NORMAL   -> boardNormalAnim.start()
                State.CHOOSING -> boardChoosingAnim.start()
                State.LOCKED -> {}
            }
    }
    val board = Board(context, anchorView, reactions.size)
    /**
     * The getter builds a new animator on each read, starting from the board's current height, so
     * a change in the middle of an animation continues from where the height is.
     */
    val boardChoosingAnim: ObjectAnimator
        get() = ObjectAnimator.ofInt(board, "height", board.height, board.HEIGHT_MINIMIZED)
                .apply {
                    duration = CHOOSE_ANIMATION_DURATION
                    addUpdateListener { invalidate() }
                }
    val boardNormalAnim: ObjectAnimator
        get() = ObjectAnimator.ofInt(board, "height", board.height, board.HEIGHT_NORMAL)
                .apply {
                    duration = CHOOSE_ANIMATION_DURATION
                    addUpdateListener { invalidate() }
                }
    /**
     * The view starts LOCKED and becomes NORMAL only when this entrance ends, so touches are
     * refused while the board is still sliding in.
     */
    val enterAnimation = AnimatorSet().apply {
        val boardEnter = ObjectAnimator.ofInt(
                board, "y", board.anchorY, board.y)
                .apply { addUpdateListener { invalidate() } }
        val alphaAnim = ValueAnimator.ofFloat(0f, 1f)
                .apply { addUpdateListener { alpha = it.animatedValue as Float; invalidate() } }
        playTogether(boardEnter, alphaAnim)
        interpolator = DecelerateInterpolator(3.0f)
        duration = Board.ANIM_TRANSLATE_DURATION
        addListener(object: Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}
            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationStart(animation: Animator?) {}
            override fun onAnimationEnd(animation: Animator?) { state = State.NORMAL }
        })
    }
    /**
     * A new non-null reaction vibrates, switches to CHOOSING, zooms the chosen reaction and
     * shrinks the others. Going back to null restores normal sizes, and also the NORMAL board
     * unless the view is locked, as it is during dismiss.
     */
    var selectedReaction: Reaction? by Delegates.observable<Reaction?>(null) {
        _, oldReaction, reaction ->
        if (reaction != null && reaction != oldReaction) {
            vibratorService.vibrate(5L)
            state = State.CHOOSING
            reactions.forEach { animateReactionToState(it, if (it == reaction) Reaction.State.ZOOM else Reaction.State.MINI) }
        }
        if (reaction == null && oldReaction != null) {
            if (state != State.LOCKED) state = State.NORMAL
            reactions.forEach { animateReactionToState(it, Reaction.State.NORMAL) }
        }

    }

    init {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        enterAnimation.start()
        // The x positions are computed once, in list order, from each reaction's state at that
        // moment.
        reactions.forEach { it.x = calculateReactionX(it) }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) elevation = 8.0f
    }

    val outlineShadowProvider = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) board.BoardOutline() else null

    override fun onDraw(canvas: Canvas) {
        board.drawBoard(canvas)
        reactions.forEach { drawReactionInBoard(canvas, it); drawReactionLabels(canvas, it) }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setOutlineProvider(outlineShadowProvider)
    }

    fun drawReactionInBoard(canvas: Canvas, reaction: Reaction) {
        // Icons are bottom-aligned against HEIGHT_NORMAL rather than the animated height, so they
        // stay put while the board shrinks.
        reaction.y = board.y + board.HEIGHT_NORMAL - CommonDimen.SPACING - reaction.size
        Rect(reaction.x, reaction.y, reaction.x + reaction.size, reaction.y + reaction.size).apply {
            reaction.drawable.bounds = this
            reaction.drawable.draw(canvas)
        }
    }

    fun drawReactionLabels(canvas: Canvas, reaction: Reaction) {
        // The label grows with the part of the reaction that exceeds its normal size
        val w = 2f * (reaction.size - Reaction.State.NORMAL.size())
        val h = w / reaction.ratioWH
        // Alpha follows how far the size has grown toward its target; for example, size 40 heading
        // for 80 gives 40*255/80 = 127.
        reaction.labelPaint.alpha = reaction.size * 255 / reaction.state.size(board, reactions.size)
        // A reaction at or below normal size gets no label, though its alpha is still updated.
        if (w <= 0f || h <= 0F) return
        val l = reaction.x + reaction.size/2 - w/2
        // The label is centred over the icon and sits 30 px above its top.
        val t = reaction.y - h - 30
        val r = l + w
        val b = t + h
        canvas.drawBitmap(reaction.labelBitmap, null, RectF(l, t, r, b), reaction.labelPaint)
    }

    /**
     * Starts one SPACING right of board.x and adds each earlier reaction's target size plus
     * SPACING; targets 40 and 60 with spacing 10 and board.x 0 give 10, 60, 130. A reaction not in
     * the list keeps its x.
     */
    fun calculateReactionX(reaction: Reaction): Int {
        var x = board.x + CommonDimen.SPACING
        for (r in reactions) {
            if (r == reaction) return x
            x += r.state.size(board, reactions.size) + CommonDimen.SPACING
        }
        return reaction.x
    }

    fun animateReactionToState(reaction: Reaction, state: Reaction.State) {
        // State is set before calculateReactionX runs. Since callers update reactions in list
        // order, the earlier reactions already have their new target sizes.
        reaction.state = state
        ObjectAnimator.ofPropertyValuesHolder(reaction,
                PropertyValuesHolder.ofInt("size", reaction.size, state.size(board, reactions.size)),
                PropertyValuesHolder.ofInt("x", reaction.x, calculateReactionX(reaction)))
                .apply {
                    duration = CHOOSE_ANIMATION_DURATION
                    interpolator = AccelerateDecelerateInterpolator()
                    addUpdateListener { invalidate() }
                }.start()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                // Refused until the entrance animation sets NORMAL, and again after dismiss.
                if (state == State.LOCKED) return false
                // Touch zone extends above and below the board by the anchor height plus spacing
                val h = anchorView.height + Board.ANCHOR_SPACING
                val l = board.x + CommonDimen.SPACING
                val r = board.x + board.width - CommonDimen.SPACING
                val t = board.y - h
                val b = board.y + board.height + h
                val insideTouchZone = event.rawX in l.f..r.f && event.rawY in t.f..b.f
                // Outside the zone, the selection is cleared. Inside it, any reaction whose target
                // span, widened by half a SPACING on each side, contains the x is selected, so
                // where spans overlap the later one wins. The y position is checked only against
                // the zone.
                reactions.forEach {
                    if (insideTouchZone) {
                        val edge = CommonDimen.SPACING/2
                        if (event.rawX in (it.x - edge).f..(it.x + it.state.size(board, reactions.size) + edge).f)
                            selectedReaction = it
                    }
                    else selectedReaction = null
                }
                // Returning true keeps this view receiving the rest of the gesture.
                return true
            }
            MotionEvent.ACTION_UP -> {
                // dismiss locks the state first, so clearing the selection below shrinks the
                // reactions back without restoring the board height. The listener gets the
                // reaction read before the clear.
                dismiss()
                selectedReaction?.let { listener?.onReactionSelected(it) }
                selectedReaction = null
                return true
            }
            else -> return false
        }
    }

    fun dismiss() {
        // Locking before the exit makes further moves return false.
        state = State.LOCKED
        listener?.onDismiss()

        val boardExit = ObjectAnimator.ofInt(board, "y", board.y, board.anchorY)
                .apply { addUpdateListener { invalidate() } }
        val alphaAnim = ValueAnimator.ofFloat(1f, 0f)
                .apply { addUpdateListener { alpha = it.animatedValue as Float; invalidate() } }

        AnimatorSet().apply {
            interpolator = DecelerateInterpolator(3.0f)
            duration = Board.ANIM_TRANSLATE_DURATION
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {}
                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationStart(animation: Animator?) {}
                // Once faded out, the view detaches itself if its parent is a ViewGroup.
                override fun onAnimationEnd(animation: Animator?) {
                    (parent as? ViewGroup)?.apply { removeView(this@ReactionSelector) }
                }
            })
            playTogether(boardExit, alphaAnim)
        }.start()
    }

    enum class State {
        LOCKED, NORMAL, CHOOSING
    }
}
