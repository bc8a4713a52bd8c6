package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** All state, in memory, seeded from data.json. Calls run one at a time on it. */
final class Store {
    /** The shape of data.json. */
    static final class Data {
        List<String> aesKeys = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        Version version = new Version();
        List<FileSeed> files = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    static final class Region {
        String city = "";
        String county = "";
        String ifToShop = "0";
        String ifToOne = "0";
        String ifToLife = "0";
        String ifToNear = "0";
        String ifToSb = "0";
        String ifTest = "0";
        /** A path under img/ or a full URL. */
        String backgroundPic = "";
    }

    static final class Version {
        int versionCode;
        String versionName = "";
        String update_log = "";
        /** The package to download, a path under img/. */
        String file = "";
    }

    /** A file served under img/: text, or base64 for binary content. */
    static final class FileSeed {
        String path;
        String text;
        String base64;
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    final Data data;
    final Map<String, User> users = new LinkedHashMap<>();
    /** login token -> user id */
    final Map<String, String> tokens = new HashMap<>();
    /** uname -> nonce, good for one use */
    final Map<String, String> nonces = new HashMap<>();
    /** mobile -> SMS code not yet used */
    final Map<String, String> smsCodes = new HashMap<>();
    /** mobile -> last SMS code sent (the phone's inbox) */
    final Map<String, String> smsOutbox = new HashMap<>();
    /** upload token -> user id */
    final Map<String, String> uploadTokens = new HashMap<>();
    /** path under img/ -> bytes */
    final Map<String, byte[]> files = new HashMap<>();
    /** area name -> that area's state, seeded from <name>.json beside data.json */
    private final Map<String, Object> areas = new HashMap<>();
    private Path dir;
    private long nextId = 1;
    private long nextAccountId = 100001;

    Store(Data data) {
        this.data = data;
        for (User u : data.users) {
            users.put(u.id, u);
            nextId = Math.max(nextId, Long.parseLong(u.id) + 1);
            nextAccountId = Math.max(nextAccountId, Long.parseLong(u.accountId) + 1);
            if (!u.token.isEmpty()) {
                tokens.put(u.token, u.id);
            }
        }
        for (FileSeed f : data.files) {
            files.put(f.path, f.base64 != null ? Base64.getDecoder().decode(f.base64)
                    : f.text.getBytes(StandardCharsets.UTF_8));
        }
    }

    static Store load(Path file) throws IOException {
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        Store store = new Store(new Gson().fromJson(json, Data.class));
        store.dir = file.toAbsolutePath().getParent();
        return store;
    }

    /** The state of one area of calls, made on first use from its seed file <name>.json, if any. */
    <T> T area(String name, Class<T> type) {
        Object state = areas.get(name);
        if (state == null) {
            Path seed = dir.resolve(name + ".json");
            try {
                state = Files.exists(seed)
                        ? new Gson().fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), type)
                        : type.getDeclaredConstructor().newInstance();
            } catch (IOException | ReflectiveOperationException e) {
                throw new IllegalStateException("area " + name, e);
            }
            areas.put(name, state);
        }
        return type.cast(state);
    }

    User userByToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User userById(String id) {
        return users.get(id);
    }

    User find(Predicate<User> p) {
        for (User u : users.values()) {
            if (p.test(u)) {
                return u;
            }
        }
        return null;
    }

    /** Gives the user a fresh id and accountId and keeps it. */
    User add(User u) {
        u.id = String.valueOf(nextId++);
        u.accountId = String.valueOf(nextAccountId++);
        users.put(u.id, u);
        return u;
    }

    /** A new login token for the user; the old one stops working. */
    String newToken(User u) {
        tokens.remove(u.token);
        u.token = random(16);
        tokens.put(u.token, u.id);
        return u.token;
    }

    void dropToken(String token) {
        String id = tokens.remove(token);
        User u = id == null ? null : users.get(id);
        if (u != null && token.equals(u.token)) {
            u.token = "";
        }
    }

    /** n random bytes as hex. */
    static String random(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) {
            s.append(RANDOM.nextInt(10));
        }
        return s.toString();
    }
}
