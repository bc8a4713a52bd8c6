package backend;

import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** One request: its parameters (query string, then form body) and the store. */
final class Req {
    final String method;
    final String path;
    final Headers headers;
    final byte[] body;
    final Store store;
    final int port;
    private final Map<String, String> query;
    private Map<String, String> form;

    Req(String method, String path, String rawQuery, Headers headers, byte[] body, Store store, int port) {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        this.store = store;
        this.port = port;
        this.query = decode(rawQuery);
    }

    /** A parameter, or null when absent. The app sends a null value as the text "null". */
    String param(String name) {
        String v = query.get(name);
        if (v == null) {
            if (form == null) {
                // The body is read as a form only when asked, so raw uploads stay untouched.
                form = decode(new String(body, StandardCharsets.UTF_8));
            }
            v = form.get(name);
        }
        return "null".equals(v) ? null : v;
    }

    /** A parameter, or "" when absent. */
    String str(String name) {
        String v = param(name);
        return v == null ? "" : v;
    }

    /** The user of the token parameter, or null. */
    User userOrNull() {
        return store.userByToken(param("token"));
    }

    /** The user of the token parameter; a missing or expired token is an error. */
    User user() throws ApiError {
        User u = userOrNull();
        if (u == null) {
            throw ApiError.badToken();
        }
        return u;
    }

    /** This server's address, e.g. http://127.0.0.1:8900/ */
    String base() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** A stored file's address: a full URL is kept, a path goes under img/. */
    String fileUrl(String pathOrUrl) {
        if (pathOrUrl == null || pathOrUrl.isEmpty() || pathOrUrl.startsWith("http")) {
            return pathOrUrl == null ? "" : pathOrUrl;
        }
        return base() + "img/" + pathOrUrl;
    }

    /** The reverse of fileUrl: a stored file's address on this server becomes its path under img/. */
    String filePath(String url) {
        String served = base() + "img/";
        return url.startsWith(served) ? url.substring(served.length()) : url;
    }

    static Map<String, String> decode(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }
}
