// Stand-in for the company servers the app talks to: the company lookup on auth.api.example and each
// company's site (pages, OAuth sign-in, session, log out, the device endpoints, a PDF file). It serves
// HTTPS on loopback port 443 with stubs/data/backend.p12 and keeps its state in memory; the test JVM maps
// the host names to loopback (stubs/data/hosts). Used by tests and the start command (README).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    private static final String AUTH_HOST = "auth.api.example";
    private static final String PLAYERS = "/game/api/v3/players/";
    private static final Pattern TENANT = Pattern.compile("/tenant/([^/]+)/?");
    private static Object[] shared;

    /** Company code → site domain (stubs/data/tenants.properties). */
    public final Map<String, String> tenants;
    /** "provider.token" → user id (stubs/data/users.properties). */
    public final Map<String, String> users;
    /** Signed-in user ids: set by the OAuth exchange, ended by log out. */
    public final Set<String> sessions;
    /** User id → device id → fields as sent (device_type, token, active "1"/"0"). */
    public final Map<String, Map<String, Map<String, String>>> devices;
    /** "METHOD host/path" of every request, in order. */
    public final List<String> requests;

    @SuppressWarnings("unchecked")
    private Backend(Object[] state) {
        tenants = (Map<String, String>) state[0];
        users = (Map<String, String>) state[1];
        sessions = (Set<String>) state[2];
        devices = (Map<String, Map<String, Map<String, String>>>) state[3];
        requests = (List<String>) state[4];
    }

    /**
     * Starts the server once per JVM and returns it. Robolectric loads this class again in each
     * sandbox, so the one server and its state live in the copy the system class loader holds.
     */
    public static Backend start() {
        try {
            Class<?> keeper = ClassLoader.getSystemClassLoader().loadClass(Backend.class.getName());
            return new Backend((Object[]) keeper.getMethod("shared").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets sessions, devices and requests. */
    public void reset() {
        sessions.clear();
        devices.clear();
        requests.clear();
    }

    public static synchronized Object[] shared() throws Exception {
        if (shared == null) {
            Object[] state = {load("/tenants.properties"), load("/users.properties"), ConcurrentHashMap.newKeySet(),
                    new ConcurrentHashMap<>(), Collections.synchronizedList(new ArrayList<>())};
            new Backend(state).serve();
            shared = state;
        }
        return shared;
    }

    private static Map<String, String> load(String name) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            properties.load(in);
        }
        Map<String, String> map = new HashMap<>();
        properties.stringPropertyNames().forEach(key -> map.put(key, properties.getProperty(key)));
        return map;
    }

    private void serve() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Backend.class.getResourceAsStream("/backend.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(factory.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create();
        // Another worktree's tests may hold the port: wait for it (up to ten minutes).
        for (int attempt = 0; ; attempt++) {
            try {
                server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 50);
                break;
            } catch (BindException busy) {
                if (attempt == 600) throw busy;
                if (attempt == 0) System.err.println("backend: port 443 is busy, waiting");
                Thread.sleep(1000);
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        requests.add(exchange.getRequestMethod() + " " + host + path);
        if (host.equals(AUTH_HOST)) {
            Matcher match = TENANT.matcher(path);
            String domain = match.matches() ? tenants.get(match.group(1)) : null;
            send(exchange, domain == null ? 404 : 200, "application/json",
                    domain == null ? "{\"error\":\"company not found\"}" : "{\"domain\":\"" + domain + "\"}");
            return;
        }
        if (tenants.values().stream().noneMatch(domain -> host.equals(domain) || host.endsWith("." + domain))) {
            send(exchange, 404, "text/plain", "unknown site");
            return;
        }
        Map<String, String> params = params(exchange);
        String user = cookie(exchange, "user_id");
        if (user != null && !sessions.contains(user)) user = null;
        switch (path) {
            case "/":
                page(exchange, host, "<a href=\"/game/home\">Home</a> <a href=\"/files/sample.pdf\">Rules (PDF)</a>");
                return;
            case "/game/home":
                page(exchange, host, (user == null ? "Guest" : "Player " + user) + " <a href=\"/api/logout/\">Log out</a>");
                return;
            case "/api/get_user_data/":
                send(exchange, user == null ? 401 : 200, "application/json",
                        user == null ? "{\"error\":\"not signed in\"}" : "{\"user_id\":\"" + user + "\"}");
                return;
            case "/api/logout/":
                if (user == null) {
                    send(exchange, 401, "application/json", "{\"error\":\"not signed in\"}");
                    return;
                }
                sessions.remove(user);
                exchange.getResponseHeaders().add("Set-Cookie", "user_id=; Max-Age=0; Path=/");
                send(exchange, 200, "application/json", "{\"status\":\"ok\"}");
                return;
            case "/oauth2/google/":
            case "/oauth2/facebook/":
                String provider = path.split("/")[2];
                String id = exchange.getRequestMethod().equals("POST") ? users.get(provider + "." + params.get("token")) : null;
                if (id == null) {
                    send(exchange, 401, "application/json", "{\"error\":\"invalid token\"}");
                    return;
                }
                sessions.add(id);
                exchange.getResponseHeaders().add("Set-Cookie", "user_id=" + id + "; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "csrftoken=" + java.util.UUID.randomUUID() + "; Path=/");
                send(exchange, 200, "application/json", "{\"user_id\":\"" + id + "\"}");
                return;
            case "/files/sample.pdf":
                exchange.getResponseHeaders().add("Content-Disposition", "inline; filename=\"sample.pdf\"");
                try (InputStream in = Backend.class.getResourceAsStream("/sample.pdf")) {
                    send(exchange, 200, "application/pdf", in.readAllBytes());
                }
                return;
            default:
                if (path.startsWith(PLAYERS)) device(exchange, path.substring(PLAYERS.length()), user, params);
                else send(exchange, 404, "text/plain", "not found");
        }
    }

    /** device_save, device_subscribe_state and device_token_update: the signed-in user's devices. */
    private void device(HttpExchange exchange, String action, String user, Map<String, String> params) throws IOException {
        String deviceId = params.get("device_id");
        if (user == null || deviceId == null) {
            send(exchange, user == null ? 401 : 400, "application/json", "{\"error\":\"no session or device\"}");
            return;
        }
        Map<String, Map<String, String>> mine = devices.computeIfAbsent(user, key -> new ConcurrentHashMap<>());
        Map<String, String> device = mine.get(deviceId);
        switch (action) {
            case "device_subscribe_state/":
                boolean active = device != null && "1".equals(device.get("active"));
                send(exchange, 200, "application/json", "{\"exist\":" + (device != null) + ",\"active\":" + active + "}");
                return;
            case "device_save/":
            case "device_token_update/":
                Map<String, String> saved = new HashMap<>(device == null ? Map.of("active", "0") : device);
                params.forEach((key, value) -> { if (!key.equals("device_id")) saved.put(key, value); });
                mine.put(deviceId, saved);
                send(exchange, 200, "application/json", "{\"status\":\"ok\"}");
                return;
            default:
                send(exchange, 404, "text/plain", "not found");
        }
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String form : new String[] {query, type.contains("urlencoded") ? body : null}) {
            if (form == null || form.isEmpty()) continue;
            for (String pair : form.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                String[] parts = pair.trim().split("=", 2);
                if (parts[0].equals(name) && parts.length > 1 && !parts[1].isEmpty()) return parts[1];
            }
        }
        return null;
    }

    private static void page(HttpExchange exchange, String host, String body) throws IOException {
        send(exchange, 200, "text/html; charset=utf-8",
                "<!DOCTYPE html><html><head><title>" + host + "</title></head><body><h1>" + host + "</h1>" + body + "</body></html>");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
