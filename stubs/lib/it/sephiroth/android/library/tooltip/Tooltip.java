// Stand-in for the it.sephiroth.android tooltip library, which no registry here serves: shows the text in a popup next to the anchor view.
package it.sephiroth.android.library.tooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    public static TooltipView make(Context context, Builder builder) {
        return new PopupTooltipView(context, builder);
    }

    public enum Gravity {
        LEFT, RIGHT, TOP, BOTTOM, CENTER
    }

    /** How touches close the tooltip: inside it, outside it, or anywhere. */
    public static final class ClosePolicy {
        public static final ClosePolicy TOUCH_NONE = new ClosePolicy(false, false);
        public static final ClosePolicy TOUCH_INSIDE_NO_CONSUME = new ClosePolicy(true, false);
        public static final ClosePolicy TOUCH_OUTSIDE_NO_CONSUME = new ClosePolicy(false, true);
        public static final ClosePolicy TOUCH_ANYWHERE_NO_CONSUME = new ClosePolicy(true, true);

        final boolean inside;
        final boolean outside;

        public ClosePolicy(boolean inside, boolean outside) {
            this.inside = inside;
            this.outside = outside;
        }
    }

    /** Floating movement of a shown tooltip; this stand-in keeps it still. */
    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder();
    }

    public interface Callback {
        void onTooltipClose(TooltipView tooltipView, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView tooltipView);

        void onTooltipShown(TooltipView tooltipView);

        void onTooltipHidden(TooltipView tooltipView);
    }

    public interface TooltipView {
        void show();

        void hide();

        boolean isShown();
    }

    public static final class Builder {
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_ANYWHERE_NO_CONSUME;
        long showDuration;
        boolean arrow;
        boolean overlay;
        boolean fitToScreen;
        CharSequence text = "";
        int styleId;
        AnimationBuilder floatingAnimation;
        Callback callback;

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.showDuration = milliseconds;
            return this;
        }

        /**
         * Only stored: this stub never draws an arrow, unlike the library, which points an arrow
         * at the anchor when this is true.
         */
        public Builder withArrow(boolean value) {
            this.arrow = value;
            return this;
        }

        /**
         * Only stored: this stub never shows an overlay on the anchor, unlike the library, which
         * draws one when this is true.
         */
        public Builder withOverlay(boolean value) {
            this.overlay = value;
            return this;
        }

        public Builder fitToScreen(boolean value) {
            this.fitToScreen = value;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * Only stored: this stub always draws white text on a dark rounded box, unlike the
         * library, which styles the tooltip from this style resource.
         */
        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            this.floatingAnimation = animation;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    private static final class PopupTooltipView implements TooltipView {
        private final Builder builder;
        private final PopupWindow popup;
        private final TextView textView;
        private boolean closedByUser;

        PopupTooltipView(Context context, Builder builder) {
            this.builder = builder;
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (8 * density);

            textView = new TextView(context);
            textView.setText(builder.text);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xE6323232);
            background.setCornerRadius(4 * density);
            textView.setBackground(background);

            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(builder.closePolicy.outside);
            popup.setFocusable(false);
            popup.setClippingEnabled(builder.fitToScreen);
            if (builder.closePolicy.inside) {
                textView.setOnClickListener(v -> {
                    closedByUser = true;
                    hide();
                });
            }
            popup.setOnDismissListener(() -> {
                if (builder.callback != null) {
                    builder.callback.onTooltipClose(this, closedByUser || builder.closePolicy.outside, closedByUser);
                    builder.callback.onTooltipHidden(this);
                }
            });
        }

        @Override
        public void show() {
            View anchor = builder.anchor;
            if (anchor == null || anchor.getWindowToken() == null) {
                if (builder.callback != null) builder.callback.onTooltipFailed(this);
                return;
            }
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = textView.getMeasuredWidth();
            int h = textView.getMeasuredHeight();
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];
            switch (builder.gravity) {
                case TOP:
                    x += (anchor.getWidth() - w) / 2;
                    y -= h;
                    break;
                case LEFT:
                    x -= w;
                    y += (anchor.getHeight() - h) / 2;
                    break;
                case RIGHT:
                    x += anchor.getWidth();
                    y += (anchor.getHeight() - h) / 2;
                    break;
                case CENTER:
                    x += (anchor.getWidth() - w) / 2;
                    y += (anchor.getHeight() - h) / 2;
                    break;
                case BOTTOM:
                default:
                    x += (anchor.getWidth() - w) / 2;
                    y += anchor.getHeight();
                    break;
            }
            popup.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
            if (builder.callback != null) builder.callback.onTooltipShown(this);
            if (builder.showDuration > 0) {
                textView.postDelayed(this::hide, builder.showDuration);
            }
        }

        @Override
        public void hide() {
            if (popup.isShowing()) popup.dismiss();
        }

        @Override
        public boolean isShown() {
            return popup.isShowing();
        }
    }
}
