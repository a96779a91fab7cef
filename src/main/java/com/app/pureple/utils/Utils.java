package com.app.pureple.utils;

import android.content.res.Resources;

/**
 * Static helpers for the screens.
 */
public class Utils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
