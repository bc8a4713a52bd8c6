package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Opens the app's "sign" parameter: URL-encoded Base64 of AES/ECB/PKCS5Padding over a JSON text,
 * keyed by the first 16 bytes of SHA-256 of a key string. Each key string of data.json is tried.
 */
final class Sign {
    private Sign() {
    }

    static JsonObject open(Req r) throws ApiError {
        String sign = r.param("sign");
        if (sign == null || sign.isEmpty()) {
            throw ApiError.of("参数错误");
        }
        // The app URL-encodes once more before the form encoding; a '+' lost on the way is restored.
        String b64 = URLDecoder.decode(sign, StandardCharsets.UTF_8).replace(' ', '+').replaceAll("[\\r\\n]", "");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            throw ApiError.of("参数错误");
        }
        for (String key : r.store.data.aesKeys) {
            try {
                String json = new String(decrypt(bytes, key), StandardCharsets.UTF_8);
                return JsonParser.parseString(json).getAsJsonObject();
            } catch (Exception wrongKey) {
                // try the next key
            }
        }
        throw ApiError.of("参数错误");
    }

    static byte[] decrypt(byte[] data, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key(key));
        return c.doFinal(data);
    }

    private static SecretKeySpec key(String key) throws Exception {
        byte[] h = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        byte[] k = new byte[16];
        System.arraycopy(h, 0, k, 0, 16);
        return new SecretKeySpec(k, "AES");
    }

    /** A JSON string member, or "" when absent. */
    static String get(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
