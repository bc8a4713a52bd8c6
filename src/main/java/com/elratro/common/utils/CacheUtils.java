package com.elratro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in SharedPreferences.
 */
public class CacheUtils {

    public static final String PREFS_NAME = "config";

    /**
     * The stored boolean for key, or defValue when none is stored.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }
}
