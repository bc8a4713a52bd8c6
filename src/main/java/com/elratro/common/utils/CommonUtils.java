package com.elratro.common.utils;

import android.content.Context;

/**
 * Unit conversions.
 */
public class CommonUtils {

    /**
     * dp to pixels for the screen density, rounded.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
