package it.telvitec.mclibmodule.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * NumberPicker whose selection divider colour can be set.
 */
public class MaterialNumberPicker extends NumberPicker {

    public MaterialNumberPicker(Context context) {
        super(context);
    }

    public MaterialNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialNumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * NumberPicker keeps its divider in a private field, which is replaced by a plain colour; where
     * the field cannot be reached the divider keeps the theme colour.
     */
    public void setDividerColor(int color) {
        try {
            // Private field of the platform NumberPicker; where it has no such field this throws
            // and the catch leaves the divider as it was.
            Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
            divider.setAccessible(true);
            divider.set(this, new ColorDrawable(color));
            // Redraws so the new divider shows at once.
            invalidate();
        } catch (Exception e) {
            // the divider keeps its default colour
        }
    }
}
