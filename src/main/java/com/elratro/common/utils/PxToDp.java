package com.elratro.common.utils;

import android.content.Context;

/**
 * Unit conversions.
 */
public class PxToDp {

    /**
     * dip to pixels for the screen density, rounded.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
