package com.elratro.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Highlights keywords in text.
 */
public class KeywordUtil {

    /**
     * Colours every occurrence of each keyword in text. Keywords are trimmed and
     * empty ones skipped; a null text gives an empty result.
     */
    public static CharSequence matcherSearchTitle(int color, String text, String[] keywords) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString s = new SpannableString(text);
        if (keywords == null) {
            return s;
        }
        for (String k : keywords) {
            String keyword = k == null ? "" : k.trim();
            if (keyword.length() == 0) {
                continue;
            }
            int start = text.indexOf(keyword);
            while (start >= 0) {
                int end = start + keyword.length();
                s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(keyword, end);
            }
        }
        return s;
    }
}
