/*
 * Stand-in for the app's server, which cannot be had here. A small HTTP server on this machine
 * (JDK com.sun.net.httpserver) that does the real work on its own small data, loaded from
 * stubs/server/seed.json: accounts with password and PIN, wallet balances and what the endpoints
 * record. Form fields arrive each encrypted with the app's scheme (AppUtils.encryptString under
 * AppConstants.secretKey); every reply body is encrypted the same way. The paths are the ones the
 * app's ApiUrls chose.
 */
package server;

import app.util.ApiUrls;
import app.util.AppUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer {

    /** One endpoint: computes the plain reply from the request and the stored data. */
    public interface Endpoint {
        String reply(Request request) throws Exception;
    }

    /** A decrypted request: its form fields and the account its token names (null if none). */
    public static final class Request {
        public final Map<String, String> fields;
        public final JSONObject account;
        /** The token the request carried (null if none). */
        public final String token;

        Request(Map<String, String> fields, JSONObject account, String token) {
            this.fields = fields;
            this.account = account;
            this.token = token;
        }

        public String get(String key) {
            String value = fields.get(key);
            return value == null ? "" : value;
        }
    }

    private static StandInServer shared;

    public final JSONObject data;
    public final List<String> calls = new ArrayList<>();
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Paths answered as plain HTML pages (opened in a WebView), not encrypted. */
    private final java.util.Set<String> pages = new java.util.HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final AtomicInteger inFlight = new AtomicInteger();
    private volatile long lastActivity;

    private StandInServer(JSONObject data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        // The app's addresses are built from this setting when ApiUrls first loads, which the
        // registrations below do: set it first.
        System.setProperty("app.server.url", baseUrl());
        Accounts.register(this);
        Recharge.register(this);
        Wallet.register(this);
        Settings.register(this);
        Reports.register(this);
        MoneyTransfer.register(this);
    }

    /**
     * Starts the stand-in once per process on a free port of this machine, with the seed data, and
     * points the app's one server setting (system property app.server.url) at it. Call before any
     * app class reads the setting.
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer(new JSONObject(new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8)), 0);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            System.setProperty("app.server.url", shared.baseUrl());
        }
        return shared;
    }

    /** Puts the stored data back to the seed and ends every session: each test starts from the same data. */
    public synchronized void reset() {
        try {
            JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile()), StandardCharsets.UTF_8));
            for (String key : new ArrayList<>(toList(data.keys()))) {
                data.remove(key);
            }
            for (String key : toList(seed.keys())) {
                data.put(key, seed.get(key));
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed data unreadable", e);
        }
        tokens.clear();
        calls.clear();
    }

    private static List<String> toList(java.util.Iterator<String> keys) {
        List<String> list = new ArrayList<>();
        keys.forEachRemaining(list::add);
        return list;
    }

    private static Path seedFile() {
        Path path = Paths.get("stubs", "server", "seed.json");
        return Files.exists(path) ? path : Paths.get(System.getProperty("user.dir"), "stubs", "server", "seed.json");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Registers the endpoint for an ApiUrls address. */
    public void on(String url, Endpoint endpoint) {
        endpoints.put(pathOf(url), endpoint);
    }

    /** Registers a page: its reply is sent as plain HTML, as a browser reads it. */
    public void onPage(String url, Endpoint endpoint) {
        on(url, endpoint);
        pages.add(pathOf(url));
    }

    /** True while a request is being answered or one was answered in the last {@code quietMillis}. */
    public boolean busy(long quietMillis) {
        return inFlight.get() > 0 || System.currentTimeMillis() - lastActivity < quietMillis;
    }

    /** Issues a new token for the account and returns it. */
    public synchronized String issueToken(JSONObject account) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.getString("customer_id"));
        return token;
    }

    public synchronized void endToken(String token) {
        tokens.remove(token);
    }

    public synchronized JSONObject accountById(String customerId) throws Exception {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).getString("customer_id").equals(customerId)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    public synchronized JSONObject accountBy(String key, String value) throws Exception {
        JSONArray accounts = data.getJSONArray("accounts");
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (!value.isEmpty() && account.optString(key).equalsIgnoreCase(value)) {
                return account;
            }
        }
        return null;
    }

    private String pathOf(String url) {
        String path = url.startsWith("http") ? url.substring(url.indexOf('/', url.indexOf("//") + 2)) : url;
        int query = path.indexOf('?');
        return query < 0 ? path : path.substring(0, query);
    }

    private void handle(HttpExchange exchange) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = pathOf(exchange.getRequestURI().toString());
            String body = read(exchange.getRequestBody());
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> fields = new HashMap<>();
            parseForm(query, fields);
            parseForm(body, fields);
            if (path.equals(pathOf(ApiUrls.ipLookupUrl))) {
                // The public-IP lookup answers in plain text, as such services do.
                send(exchange, 200, exchange.getRemoteAddress().getAddress().getHostAddress());
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "no such endpoint");
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("token");
            JSONObject account;
            synchronized (this) {
                String customerId = token == null ? null : tokens.get(token);
                account = customerId == null ? null : accountById(customerId);
            }
            synchronized (this) {
                calls.add(path);
            }
            String reply;
            synchronized (this) {
                reply = endpoint.reply(new Request(fields, account, token));
            }
            if (pages.contains(path)) {
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                send(exchange, 200, reply);
                return;
            }
            send(exchange, 200, AppUtils.encryptString(reply));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, String.valueOf(e));
        } finally {
            lastActivity = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    /** Form fields: each value is decrypted with the app's scheme; a value that is not encrypted stays. */
    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
            String raw = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            String plain = AppUtils.decryptString(raw);
            into.put(key, plain == null ? raw : plain);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
