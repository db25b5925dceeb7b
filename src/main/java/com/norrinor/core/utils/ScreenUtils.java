package com.norrinor.core.utils;

import android.content.res.Resources;

public class ScreenUtils {

    /**
     * converts dp to real pixels, according to the screen density.
     *
     * @param dp A number of density-independent pixels.
     * @return The equivalent number of real pixels.
     */
    public static float dpToPx(final float dp) {
        // Density is densityDpi divided by 160, so 8dp at 480dpi gives 24px. The result is rounded
        // but returned as a float.
        return Math.round(dp * (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }
}
