/*
 * Connects Volley to the screens' Handlers and builds multipart uploads. sendMessage posts a
 * result or error to a Handler under a given what, turning a plain Volley error into the app's own
 * VolleyError first. The two error helpers build such errors directly. multipartEntity queues a
 * MultipartRequest on the app's shared request queue; its body is text fields, then files, then
 * the closing boundary.
 */
package com.elratro.common.base.mode;

import android.os.Handler;
import android.os.Message;

import com.elratro.common.base.App;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the request wrappers: hands a reply to the caller's Handler, and posts multipart forms.
 * A failure reaches the Handler as the app's VolleyError, carrying the server's code and message.
 */
public class VolleyModule {

    public void sendMessage(Object obj, Handler handler, int what) {
        // With no Handler the reply is dropped quietly.
        if (handler == null) {
            return;
        }
        // Errors that are already the app's own type pass through unchanged, so they are never
        // wrapped twice.
        if (obj instanceof VolleyError && !(obj instanceof com.elratro.common.data.volley.VolleyError)) {
            // a failure on the way: screens read getCode() of what they get
            obj = new com.elratro.common.data.volley.VolleyError((VolleyError) obj);
        }
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }

    /**
     * A request's form pairs without those whose value is null: a caller's null is left out of
     * the request (Volley refuses a null value).
     */
    protected static Map<String, String> params(Map<String, String> pairs) {
        // Works on a copy, so the caller's map keeps its nulls; for example {a="1", b=null} gives
        // {a="1"}.
        Map<String, String> params = new HashMap<>(pairs);
        params.values().removeAll(Collections.singleton(null));
        return params;
    }

    public void sendCodeErrorMessage(int code, String message, Handler handler, int what) {
        sendMessage(new com.elratro.common.data.volley.VolleyError(code, message), handler, what);
    }

    public void sendDataFormatErrorMessage(Handler handler, int what) {
        // Uses code 0 and a fixed text, so a screen that reads getCode() sees 0 for a reply it
        // could not parse.
        sendMessage(new com.elratro.common.data.volley.VolleyError(0, "数据格式错误"), handler, what);
    }

    /**
     * Posts params and files (form field name to file path) as multipart/form-data.
     */
    public void multipartEntity(String url, HashMap<String, String> params, HashMap<String, String> files,
                                Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Both maps must be non-null; pass an empty map when there are no fields or no files.
        // Success goes to listener as the body text, and failures go to errorListener.
        App.getInstance().getRequestQueue().add(new MultipartRequest(url, params, files, listener, errorListener));
    }

    public void multipartEntitys(String url, HashMap<String, String> params, HashMap<String, String> files,
                                 Response.Listener<String> listener, Response.ErrorListener errorListener) {
        multipartEntity(url, params, files, listener, errorListener);
    }

    private static class MultipartRequest extends Request<String> {
        /**
         * Made once when the class loads, from the clock, so every upload in the process uses the
         * same boundary.
         */
        private static final String BOUNDARY = "----elratro" + System.currentTimeMillis();
        private final Map<String, String> params;
        private final Map<String, String> files;
        private final Response.Listener<String> listener;

        MultipartRequest(String url, Map<String, String> params, Map<String, String> files,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(Method.POST, url, errorListener);
            this.params = params;
            this.files = files;
            this.listener = listener;
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // Null-valued fields are left out by params before they are written.
                for (Map.Entry<String, String> e : params(params).entrySet()) {
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n");
                }
                for (Map.Entry<String, String> e : files.entrySet()) {
                    File file = new File(e.getValue());
                    // The part's filename is the last segment of the path, and every file is
                    // declared as application/octet-stream whatever its kind.
                    write(out, "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    InputStream in = new FileInputStream(file);
                    byte[] buf = new byte[8192];
                    // Copies the file in 8192-byte chunks, so memory per read stays fixed while
                    // the whole body still builds up in out.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    write(out, "\r\n");
                }
                write(out, "--" + BOUNDARY + "--\r\n");
            } catch (IOException e) {
                // A missing or unreadable file surfaces as an unchecked exception out of getBody,
                // not as an IOException.
                throw new RuntimeException(e);
            }
            return out.toByteArray();
        }

        private static void write(ByteArrayOutputStream out, String s) throws IOException {
            out.write(s.getBytes(StandardCharsets.UTF_8));
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // The reply is always decoded as UTF-8, whatever charset the response headers name.
            String text = new String(response.data, StandardCharsets.UTF_8);
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            listener.onResponse(response);
        }
    }
}
