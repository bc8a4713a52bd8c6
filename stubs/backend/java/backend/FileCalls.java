package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stored files under img/ (uploads, served images, the app package) and the SMS outbox. */
final class FileCalls {
    private FileCalls() {
    }

    /** POST img/upload?dir=..&name=..&token=.. with the raw bytes: needs an upload token. */
    static Object upload(Req r) {
        String token = r.param("token");
        if (token == null || !r.store.uploadTokens.containsKey(token)) {
            return Raw.json(403, Collections.singletonMap("message", "上传令牌无效"));
        }
        String dir = r.str("dir").replaceAll("^/+", "").replaceAll("/+$", "");
        String path = dir.isEmpty() ? r.str("name") : dir + "/" + r.str("name");
        r.store.files.put(path, r.body);
        return Raw.json(200, Collections.singletonMap("url", r.base() + "img/" + path));
    }

    /** GET img/<path>: a stored file. */
    static Object serve(Req r) {
        String path = r.path.substring("img/".length());
        byte[] bytes = r.store.files.get(path);
        if (bytes == null) {
            return Raw.text(404, "not found");
        }
        return new Raw(200, type(path), bytes);
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        String ext = p.substring(p.lastIndexOf('.') + 1);
        switch (ext) {
            case "png": return "image/png";
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            case "json": return "application/json; charset=utf-8";
            case "txt": return "text/plain; charset=utf-8";
            case "html": return "text/html; charset=utf-8";
            default: return "application/octet-stream";
        }
    }

    /** GET sms/last?mobile=..: the last code sent to that phone ("" when none), for test drivers. */
    static Object smsLast(Req r) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("mobile", r.str("mobile"));
        String code = r.store.smsOutbox.get(r.str("mobile"));
        m.put("code", code == null ? "" : code);
        return Raw.json(200, m);
    }
}
