/*
 * ReactionButton is a horizontal layout that shows one reaction's icon and name. It switches
 * between full color when clicked and greyscale otherwise. A spring shrinks the button while it is
 * pressed. Releasing within 300 ms reports a click to buttonListener, and holding past 300 ms runs
 * longPressed, which vibrates and adds a ReactionSelector over the activity's root view. Move and
 * up events are then forwarded to that selector until release, when the reference is cleared. init
 * assigns the reaction, the clicked state, the summary and both listeners.
 */
package com.norrinor.reactions

import android.app.Activity
import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Vibrator
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.rebound.SimpleSpringListener
import com.facebook.rebound.Spring
import com.facebook.rebound.SpringConfig
import com.facebook.rebound.SpringSystem
import com.norrinor.gallery.views.SquareImageview

class ReactionButton : LinearLayout {

    /**
     * The setter updates the inflated icon and name views, and assigning null leaves them
     * unchanged.
     */
    var reaction: Reaction? = null
        set(value) {
            field = value

            value?.let { reaction ->
                findViewById<SquareImageview>(R.id.reaction_icon).setImageResource(reaction.imageResource)
                findViewById<TextView>(R.id.reaction_name).apply {
                    text = context.getString(reaction.nameResource)
                }
            }
        }
    /**
     * Counts here are incremented or decremented by onClick.
     */
    internal var summary: ReactionSummary? = null
    internal var selector: ReactionSelector? = null
        set(value) {
            // The listener is copied when a selector is assigned, so changing selectorListener
            // later does not reach a selector that already exists.
            value?.listener = selectorListener
            field = value
        }
    private var selectorListener: ReactionSelectorListener? = null
    /**
     * Every constructor sets this to the six Facebook reactions, and it is passed to each new
     * selector.
     */
    var reactions: List<Reaction>

    var clicked = false
        set(value) {
            field = value
            // Color is restored only when a reaction is set; otherwise the views keep their
            // current look.
            if (value) {
                reaction?.let {
                    findViewById<SquareImageview>(R.id.reaction_icon).apply {
                        colorFilter = null
                    }
                    findViewById<TextView>(R.id.reaction_name).apply {
                        setTextColor(it.color)
                    }
                }
            } else {
                // Show the icon greyed out while not selected
                findViewById<SquareImageview>(R.id.reaction_icon).apply {
                    // A saturation of 0 turns the icon greyscale.
                    colorFilter = ColorMatrixColorFilter(ColorMatrix()
                            .apply {
                                setSaturation(0f)
                            })
                }
                findViewById<TextView>(R.id.reaction_name).apply {
                    setTextColor(ContextCompat.getColor(context, R.color.summaryTextColor))
                }
            }
        }

    /**
     * Rebound tension 800 and friction 20, with a separate SpringSystem for each button.
     */
    private val spring: Spring = SpringSystem.create().createSpring()
            .apply {
                setSpringConfig(SpringConfig(800.0, 20.0))
            }
    internal var buttonListener: ReactionButtonListener? = null

    /**
     * This is null in edit mode, where no system service is requested.
     */
    internal val vibratorService: Vibrator?

    constructor(context: Context?) : super(context) {
        vibratorService = if (isInEditMode) null else
            this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        reactions = Reaction.Facebook(this.context).all
        isSaveEnabled = true
        isFocusable = true
        isClickable = true
        orientation = HORIZONTAL
        LayoutInflater.from(this.context).inflate(R.layout.reaction_button, this, true)
        spring.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring?) {
                spring?.let {
                    // The spring value maps to scale, so 0 gives full size and the pressed target
                    // of 0.5 gives 0.75.
                    val scale = 1 - 0.5f * it.currentValue.toFloat()
                    this@ReactionButton.scaleX = scale
                    this@ReactionButton.scaleY = scale
                }
            }
        })
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        vibratorService = if (isInEditMode) null else
            this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        reactions = Reaction.Facebook(this.context).all
        isSaveEnabled = true
        isFocusable = true
        isClickable = true
        orientation = HORIZONTAL
        LayoutInflater.from(this.context).inflate(R.layout.reaction_button, this, true)
        spring.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring?) {
                spring?.let {
                    val scale = 1 - 0.5f * it.currentValue.toFloat()
                    this@ReactionButton.scaleX = scale
                    this@ReactionButton.scaleY = scale
                }
            }
        })
    }

    /**
     * Same setup as the single-argument constructor.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        vibratorService = if (isInEditMode) null else
            this.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        reactions = Reaction.Facebook(this.context).all
        isSaveEnabled = true
        isFocusable = true
        isClickable = true
        orientation = HORIZONTAL
        LayoutInflater.from(this.context).inflate(R.layout.reaction_button, this, true)
        spring.addListener(object : SimpleSpringListener() {
            override fun onSpringUpdate(spring: Spring?) {
                spring?.let {
                    val scale = 1 - 0.5f * it.currentValue.toFloat()
                    this@ReactionButton.scaleX = scale
                    this@ReactionButton.scaleY = scale
                }
            }
        })
    }

    /**
     * The reaction is assigned before clicked, because the clicked setter reads the reaction's
     * color when true.
     */
    fun init(initialReaction: Reaction,
             initialClicked : Boolean = false,
             listener: ReactionButtonListener? = null,
             initialSummary : ReactionSummary? = null,
             selectorListener : ReactionSelectorListener? = null) {
        reaction = initialReaction
        clicked = initialClicked
        this.buttonListener = listener
        summary = initialSummary
        this.selectorListener = selectorListener
    }

    /**
     * This toggles the state and adjusts the summary count to match. The default
     * ReactionButtonListener calls it on each click.
     */
    fun onClick() {
        clicked = !clicked
        reaction?.let {
            if (clicked) {
                summary?.increment(it)
            } else {
                summary?.decrement(it)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent) : Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // This stops ancestors such as scrolling containers from taking over the gesture
                // while the button is pressed.
                requestDisallowInterceptTouchEvent(true)
                spring.setEndValue(0.5)
                // This schedules the long press after 300 ms, and release removes it before then.
                handler.postDelayed(longPressed, 300)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // The selector is null until the long press has run, so earlier moves are dropped.
                selector?.onTouchEvent(event)
                return true
            }
            MotionEvent.ACTION_UP -> {
                requestDisallowInterceptTouchEvent(false)

                // A short press counts as a click
                if (event.eventTime - event.downTime < 300) {
                    reaction?.let {
                        buttonListener?.onReactionClicked(it, !clicked)
                    }
                }
                spring.setEndValue(0.0)
                // This cancels a pending long press, so a short press never opens the selector.
                handler.removeCallbacks(longPressed)
                selector?.onTouchEvent(event)
                // Clearing the reference stops further events from reaching this selector.
                selector = null
                return true
            }
            else -> {
                // Other actions, including cancel, are left unconsumed.
                return false
            }
        }

    }

    // On long press, show the reaction selector on top of the activity's root view
    @Suppress("UNINITIALIZED_VARIABLE")
    private val longPressed: Runnable = Runnable {
        // This vibrates for 20 ms when the device has a vibrator. The context must be an Activity,
        // or the cast throws. Before adding the new selector, any view already tagged
        // REACTION_SELECTOR in the root is removed, so repeated long presses leave only one tagged
        // selector.
        vibratorService?.let {
            if (it.hasVibrator()) {
                it.vibrate(20)
            }
        }
        (context as Activity).window.decorView
                .findViewById<View>(android.R.id.content)
                .rootView.let { decorView ->

                    selector = ReactionSelector(context, this@ReactionButton, reactions)
                    selector!!.tag = "REACTION_SELECTOR"

                    (decorView as ViewGroup).also { container ->
                        if (container.findViewWithTag<View>("REACTION_SELECTOR") != null)
                            container.removeView(container.findViewWithTag<View>("REACTION_SELECTOR"))
                        // The selector is added to the root view, above the activity's content.
                        container.addView(selector)
                    }
                }
    }
}
