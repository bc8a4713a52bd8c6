package com.elratro.common.utils;

/**
 * Splits comma lists.
 */
public class StrToArray {

    /**
     * Splits str at ','; trailing empty entries are dropped. A null string
     * (a post without keywords) gives an empty array.
     */
    public static String[] convertStrToArray(String str) {
        if (str == null) {
            return new String[0];
        }
        return str.split(",");
    }
}
