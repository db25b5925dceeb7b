// Stand-in for MorphingButton (com.dd.morphingbutton, dmytrodanylyk), which no registry here serves.
package com.dd.morphingbutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A Button that changes its size, corner radius, colours, label or icon on {@link #morph(Params)},
 * animating from its current look to the asked one over the asked duration.
 */
public class MorphingButton extends Button {

    private final GradientDrawable normalDrawable = new GradientDrawable();
    private final GradientDrawable pressedDrawable = new GradientDrawable();
    private boolean ownBackground = false;
    private Integer currentColor;
    private Integer currentColorPressed;
    private float currentRadius = 0;
    private Drawable iconDrawable;
    private ValueAnimator animator;

    public MorphingButton(Context context) {
        super(context);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MorphingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Changes the button to the look described by the params. Values not set in the params keep
     * their current value.
     */
    public void morph(final Params params) {
        if (animator != null) {
            animator.cancel();
        }
        if (!ownBackground) {
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            background.addState(new int[]{}, normalDrawable);
            setBackground(background);
            ownBackground = true;
        }

        // The label or the icon is shown, never both.
        if (params.text != null) {
            iconDrawable = null;
            setText(params.text);
        } else if (params.icon != 0) {
            iconDrawable = getContext().getResources().getDrawable(params.icon, getContext().getTheme());
            setText("");
        }

        final int fromWidth = getWidth();
        final int fromHeight = getHeight();
        final int toWidth = params.width != null ? params.width : fromWidth;
        final int toHeight = params.height != null ? params.height : fromHeight;
        final float fromRadius = currentRadius;
        final float toRadius = params.cornerRadius != null ? params.cornerRadius : currentRadius;
        final int toColor = params.color != null ? params.color : (currentColor != null ? currentColor : 0);
        final int toColorPressed = params.colorPressed != null ? params.colorPressed
                : (currentColorPressed != null ? currentColorPressed : toColor);
        final int fromColor = currentColor != null ? currentColor : toColor;
        final int fromColorPressed = currentColorPressed != null ? currentColorPressed : toColorPressed;
        final ArgbEvaluator argb = new ArgbEvaluator();

        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, params.duration));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                applyLook(
                        (int) (fromWidth + (toWidth - fromWidth) * f),
                        (int) (fromHeight + (toHeight - fromHeight) * f),
                        fromRadius + (toRadius - fromRadius) * f,
                        (Integer) argb.evaluate(f, fromColor, toColor),
                        (Integer) argb.evaluate(f, fromColorPressed, toColorPressed));
            }
        });
        animator.start();
        if (params.duration <= 0) {
            animator.end();
        }
    }

    private void applyLook(int width, int height, float radius, int color, int colorPressed) {
        currentRadius = radius;
        currentColor = color;
        currentColorPressed = colorPressed;
        normalDrawable.setCornerRadius(radius);
        normalDrawable.setColor(color);
        pressedDrawable.setCornerRadius(radius);
        pressedDrawable.setColor(colorPressed);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null && width > 0 && height > 0) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is drawn centred over the (empty) label.
        if (iconDrawable != null) {
            int w = Math.min(iconDrawable.getIntrinsicWidth(), getWidth());
            int h = Math.min(iconDrawable.getIntrinsicHeight(), getHeight());
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            iconDrawable.setBounds(left, top, left + w, top + h);
            iconDrawable.draw(canvas);
        }
    }

    /**
     * The look asked of {@link #morph(Params)}; built with {@link #create()} and chained setters.
     */
    public static class Params {
        /**
         * The library's Params also has stroke width, stroke colour and an animation listener;
         * this stub's Params offers none of them.
         */
        private int duration;
        private Integer cornerRadius;
        private Integer width;
        private Integer height;
        private Integer color;
        private Integer colorPressed;
        private int icon;
        private String text;

        private Params() {
        }

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params icon(int icon) {
            this.icon = icon;
            return this;
        }

        public Params text(String text) {
            this.text = text;
            return this;
        }
    }
}
