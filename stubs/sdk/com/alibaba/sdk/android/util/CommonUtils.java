// Stand-in for the Alibaba SDK: small UI helpers.
package com.alibaba.sdk.android.util;

import android.content.Context;

public class CommonUtils {
    /** Converts dp to pixels with the context's display density, rounded. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
