/*
 * Builds a logged-in account for tests by driving the app's own UserModule and HomeModule calls
 * against the backend and reading each reply from one Replies handler. newUser chains sign code,
 * SMS check code, registration and login, taking each step's input from the previous reply's obj.
 * Each request must be followed by its own next() before the next request is sent, because next()
 * returns the first message that arrives after it is called. sign turns a map into the encrypted,
 * URL-encoded form the account calls take, and read fetches a server endpoint as text.
 */
package com.elratro;

import com.elratro.common.base.App;
import com.elratro.common.base.mode.HomeModule;
import com.elratro.common.base.mode.NetworkConstants;
import com.elratro.common.base.mode.UserModule;
import com.elratro.common.utils.AES;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Test support: a fresh user, registered with an SMS code and logged in as the login screen does. */
public final class Session {
    private Session() {
    }

    /** Registers a new phone account with password "secret1", logs it in and returns its phone. */
    public static String newUser() {
        // Every checked failure is wrapped in a RuntimeException, so callers such as @Before
        // methods need no throws clause.
        try {
            Replies replies = new Replies();
            // Eight random digits after 139 make an 11-digit phone: Math.random() of 0.5 gives
            // 44999999, plus 10000000 is 54999999, so "13954999999"; the range 10000000 to
            // 99999998 keeps the width fixed.
            String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
            UserModule.getInstance().getSignCode(replies, phone);
            Map<String, String> codeRequest = new LinkedHashMap<>();
            codeRequest.put("mobile", phone);
            // The sign-code reply carries its value as a String in obj; LinkedHashMap keeps the
            // fields in insertion order in the JSON.
            codeRequest.put("codeSign", (String) replies.next().obj);
            codeRequest.put("type", "1");
            codeRequest.put("source", "android");
            UserModule.getInstance().getCheckCode(replies, sign(codeRequest, "AES_KEY_PLACEHOLDER"));
            check(replies.next().what);
            // The SMS code is read straight from the server's sms/last endpoint for this phone,
            // not through the app.
            String code = new JSONObject(read(NetworkConstants.SERVER + "sms/last?mobile=" + phone)).getString("code");
            UserModule.getInstance().register(replies, "", phone, code, "secret1", "");
            check(replies.next().what);
            check(login(replies, phone, "secret1").what);
            return phone;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs in through getNonce and UserModule.loginSDH; returns the reply's what. */
    public static android.os.Message login(Replies replies, String phone, String password) throws Exception {
        // The nonce reply must be taken by the next() below before loginSDH is sent.
        HomeModule.getInstance().getNonce(replies, phone);
        Map<String, String> payload = new LinkedHashMap<>();
        payload.put("uname", phone);
        payload.put("password", password);
        payload.put("deviceId", String.valueOf(App.getInstance().getNewDeciceId()));
        payload.put("nonce", (String) replies.next().obj);
        payload.put("pushToken", "");
        payload.put("source", "android");
        UserModule.getInstance().loginSDH(replies, sign(payload, "YOUR_AES_KEY"));
        // Returns the whole reply Message, so callers can check what and, on refusal, the
        // VolleyError in obj.
        return replies.next();
    }

    /**
     * Serialises the map with Gson, AES-encrypts the JSON with the given key and URL-encodes the
     * result so it travels as one request parameter.
     */
    public static String sign(Map<String, String> payload, String key) throws Exception {
        return URLEncoder.encode(AES.encrypt(new Gson().toJson(payload), key));
    }

    public static String read(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails; the body is decoded as
        // UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * A what of 1 is the success reply; any other value stops account setup with an
     * AssertionError.
     */
    private static void check(int what) {
        if (what != 1) {
            throw new AssertionError("the backend refused the account call");
        }
    }
}
