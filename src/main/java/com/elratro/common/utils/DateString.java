package com.elratro.common.utils;

import java.util.Calendar;

/**
 * Today's date as header text.
 */
public class DateString {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Today as "M月d日 星期X", e.g. "3月5日 星期三".
     */
    public static String StringData() {
        Calendar c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        String week = WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        return month + "月" + day + "日 星期" + week;
    }
}
