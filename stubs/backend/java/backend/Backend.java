/*
 * Maps each request path to a handler and answers over HTTP. Exact paths from on() are tried
 * first, then prefix() entries in the order they were added; a later on() for the same path
 * replaces the earlier one. Handlers run one at a time, holding the store's lock. A Raw result is
 * sent as it is. Any other result is wrapped with code 10000. An ApiError gives its own code and
 * message, any other exception gives 20001, and both come with HTTP 200. An unknown path gets a
 * 404 text reply. If the port is taken, ensureStarted() falls back to the server already on it.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend server, which cannot be had. It answers the app's calls on
 * http://127.0.0.1:8900/ under api/, mall/, community/, live/ and img/, keeping all data in memory,
 * seeded from data.json. A call is one method plus one line in {@link #routes()}; an area of calls
 * (shop, community, ...) registers its own in its routes(Backend) and keeps its state in
 * {@link Store#area}.
 */
public final class Backend {
    public static final int DEFAULT_PORT = 8900;
    public static final String DEFAULT_DATA = "stubs/backend/data.json";
    /** Set once a server runs in this JVM; a System property, since tests may use several class loaders. */
    private static final String STARTED = "backend.started";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Route> calls = new HashMap<>();
    private final Map<String, Route> prefixes = new LinkedHashMap<>();
    private final Store store;
    private final HttpServer server;

    /** Every call, keyed by its full path. */
    private void routes() {
        on("mall/product/ifToShop", StartCalls::ifToShop);
        on("mall/product/updateAddress", StartCalls::updateAddress);
        on("api/version/checkversion", StartCalls::checkVersion);
        on("api/public/getnonce", AccountCalls::getNonce);
        on("api/user/sendcode", AccountCalls::sendCode);
        on("api/user/register", AccountCalls::register);
        on("api/user/login", AccountCalls::login);
        on("api/user/oauthlogin", AccountCalls::oauthLogin);
        on("api/user/logout", AccountCalls::logout);
        on("api/user/getuserinfo", AccountCalls::getUserInfo);
        on("api/user/update", AccountCalls::update);
        on("api/img/getToken", AccountCalls::uploadToken);
        on("img/upload", FileCalls::upload);
        on("sms/last", FileCalls::smsLast);
        prefix("img/", FileCalls::serve);
        StartCalls.routes(this);
        AccountCalls.routes(this);
        CommunityCalls.routes(this);
        ShopCalls.routes(this);
        ManageCalls.routes(this);
        WaterCalls.routes(this);
        LiveCalls.routes(this);
    }

    void on(String path, Route route) {
        calls.put(path, route);
    }

    void prefix(String start, Route route) {
        prefixes.put(start, route);
    }

    private Backend(int port, Store store) throws IOException {
        this.store = store;
        routes();
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Starts a server on the port with the data file; port 0 picks a free one. */
    public static Backend start(int port, Path data) throws IOException {
        return new Backend(port, Store.load(data));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** For tests: starts the server once per JVM on the port of backend.port (default 8900). */
    public static void ensureStarted() {
        synchronized (System.getProperties()) {
            if (System.getProperty(STARTED) != null) {
                return;
            }
            int port = Integer.getInteger("backend.port", DEFAULT_PORT);
            try {
                start(port, Paths.get(System.getProperty("backend.data", DEFAULT_DATA)));
            } catch (BindException e) {
                System.out.println("backend: port " + port + " is taken, using the server there");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(STARTED, "true");
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.getInteger("backend.port", DEFAULT_PORT);
        Path data = Paths.get(System.getProperty("backend.data", DEFAULT_DATA));
        Backend b = start(port, data);
        System.setProperty(STARTED, "true");
        System.out.println("backend: http://127.0.0.1:" + b.port() + "/ data " + data.toAbsolutePath());
    }

    private Route find(String path) {
        Route r = calls.get(path);
        if (r == null) {
            for (Map.Entry<String, Route> e : prefixes.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    return e.getValue();
                }
            }
        }
        return r;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            Route route = find(path);
            if (route == null) {
                send(ex, Raw.text(404, "no such call: " + path));
                return;
            }
            Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), body, store, port());
            Object out;
            try {
                synchronized (store) {
                    out = route.handle(req);
                }
                if (!(out instanceof Raw)) {
                    out = reply("10000", "ok", out);
                }
            } catch (ApiError e) {
                out = reply(e.code, e.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                out = reply("20001", "服务器错误", null);
            }
            send(ex, (Raw) out);
        } finally {
            ex.close();
        }
    }

    /** {"code":..,"message":..,"resultCode":..}; an error (code other than 10000) has no resultCode. */
    private static Raw reply(String code, String message, Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if ("10000".equals(code)) {
            o.add("resultCode", GSON.toJsonTree(payload));
        }
        return new Raw(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, Raw raw) throws IOException {
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }
}
