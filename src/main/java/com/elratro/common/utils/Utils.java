package com.elratro.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.security.SecureRandom;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Network state, upload names, clipboard and list selections.
 */
public class Utils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 0 with no connected network, 1 on wifi, 2 on any other connection.
     */
    public static int getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }

    /**
     * 16 random lower-case letters and digits; no '-' or '.', so upload names
     * "android-<random>-<index>.jpg" keep their index readable for sort().
     */
    public static String getRandomString() {
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Orders uploaded picture URLs by the index between the last '-' and the
     * following '.', e.g. ".../android-abc-2.jpg" before ".../android-xyz-10.jpg".
     * Names without an index come after the others, in text order.
     */
    public static Comparator<String> sort() {
        return new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int ia = index(a);
                int ib = index(b);
                if (ia >= 0 && ib >= 0) {
                    return ia < ib ? -1 : (ia == ib ? 0 : 1);
                }
                if (ia >= 0) {
                    return -1;
                }
                if (ib >= 0) {
                    return 1;
                }
                return a.compareTo(b);
            }
        };
    }

    // The number after the last '-', up to the next '.'; -1 when there is none.
    private static int index(String name) {
        int dash = name.lastIndexOf('-');
        if (dash < 0) {
            return -1;
        }
        int dot = name.indexOf('.', dash);
        String num = dot < 0 ? name.substring(dash + 1) : name.substring(dash + 1, dot);
        if (num.length() == 0) {
            return -1;
        }
        try {
            return Integer.parseInt(num);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Puts text on the clipboard.
     */
    public static void CopyToBoard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /**
     * Drops a removed row from a selection keyed by row position, and moves the later rows' keys
     * up by one.
     */
    public static <V> void dropPosition(Map<Integer, V> selection, int position) {
        Map<Integer, V> shifted = new HashMap<Integer, V>();
        for (Map.Entry<Integer, V> e : selection.entrySet()) {
            int key = e.getKey();
            if (key < position) {
                shifted.put(key, e.getValue());
            } else if (key > position) {
                shifted.put(key - 1, e.getValue());
            }
        }
        selection.clear();
        selection.putAll(shifted);
    }
}
