package com.elratro.live;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elratro.common.base.App;
import com.elratro.common.base.mode.NetworkConstants;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Test support: ads and TV plans put up through the backend's back-office calls, and view lookups. */
final class LiveData {
    private LiveData() {
    }

    /** A region no other test uses: {city, county}. */
    static String[] region() {
        String n = String.valueOf((int) (Math.random() * 90000000) + 10000000);
        return new String[]{"测" + n, "测" + n + "区"};
    }

    /** Posts a local-life ad as the logged-in user, with more fields (price, num) if given; returns its id. */
    static String addAd(String title, String[] region, int rzTag, int dbTag, String... more) throws Exception {
        String[] kv = {"title", title, "content", title + "的介绍", "address",
                region[0] + "市" + region[1] + "1号", "phone", "02912345678", "cityname", region[0],
                "county", region[1], "rzTag", String.valueOf(rzTag), "dbTag", String.valueOf(dbTag)};
        String[] all = Arrays.copyOf(kv, kv.length + more.length);
        System.arraycopy(more, 0, all, kv.length, more.length);
        return post("community/adlife/add", all).getJSONObject("resultCode").getString("id");
    }

    /** Puts up a TV plan in the region; returns its id. */
    static String addPlan(String title, String[] region) throws Exception {
        return post("live/tvPlan/add", "title", title, "content", "节目介绍", "playTime", "周日 10:00",
                "cityname", region[0], "county", region[1]).getJSONObject("resultCode").getString("id");
    }

    /** The ad's read count as the backend keeps it. */
    static int readNum(String adId) throws Exception {
        return post("community/adlife/detail", "id", adId).getJSONObject("resultCode")
                .getJSONObject("adlife").getInt("readNum");
    }

    static JSONObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder("token=" + App.getInstance().getToken());
        for (int i = 0; i < kv.length; i += 2) {
            body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(NetworkConstants.SERVER + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(read(c));
        if (!"10000".equals(reply.getString("code"))) {
            throw new AssertionError(path + ": " + reply);
        }
        return reply;
    }

    /** The page at the address, as the status code and the body. */
    static String[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return new String[]{String.valueOf(c.getResponseCode()), read(c)};
    }

    private static String read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Whether a shown TextView under the root holds exactly the text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())
                && root.getVisibility() == View.VISIBLE) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shows(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
