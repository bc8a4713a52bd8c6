package com.elratro.common.utils;

/**
 * String checks, and comma-separated lists.
 */
public class StringUtils {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * The comma-separated list without its first entry equal to entry, the other entries and
     * commas kept as they were: "3,12,5," without "12" is "3,5,". The list is returned as it is
     * when no entry matches.
     */
    public static String removeEntry(String list, String entry) {
        StringBuilder sb = new StringBuilder();
        boolean removed = false;
        boolean first = true;
        for (String part : list.split(",", -1)) {
            if (!removed && part.equals(entry)) {
                removed = true;
                continue;
            }
            if (!first) sb.append(',');
            sb.append(part);
            first = false;
        }
        return removed ? sb.toString() : list;
    }
}
