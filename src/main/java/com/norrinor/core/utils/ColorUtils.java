package com.norrinor.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.norrinor.core.R;

public class ColorUtils {


    public static int getPrimaryColor(Context context) {
        return resolveColor(context, R.attr.colorPrimary);
    }

    /**
     * On Lollipop and later the app attributes are swapped for the framework ones, so themes that
     * only set android:colorPrimary still resolve.
     */
    private static int resolveColor(Context context, int resId) {
        Resources.Theme theme = context.getTheme();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (resId == R.attr.colorPrimary)
                resId = android.R.attr.colorPrimary;
            if (resId == R.attr.colorAccent)
                resId = android.R.attr.colorAccent;
        }
        TypedArray a = theme.obtainStyledAttributes(new int[]{resId, R.attr.colorAccent});
        // Index 0, the requested attribute, is read first; the accent is used only if it is unset,
        // and holo red only if both are unset.
        int color = a.getColor(0, a.getColor(1, ContextCompat.getColor(context, android.R.color.holo_red_dark)));
        // The TypedArray must be recycled after its values are read.
        a.recycle();
        return color;
    }

}
