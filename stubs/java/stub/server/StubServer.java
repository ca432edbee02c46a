/*
 * Runs a JDK HttpServer on a free loopback port. start installs each API part's routes before
 * serving and publishes the base url in the system property sdk.server, which stop clears.
 * dispatch sends each request to the handler of the longest registered prefix of its path, passing
 * the merged query and form parameters. It turns a RuntimeException into a 500 carrying the
 * exception text and always closes the exchange.
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers that the code names (stubs/, not the real servers): the platform's API
 * and log server, the game backend, the XY backend and the update download, on 127.0.0.1.
 * The clients reach it through the system property "sdk.server" (its url()): each one turns
 * "https://host/path" into "<sdk.server>/host/path", so a route is "/host/path".
 * Every answer is computed from the request and the state the parts below keep.
 */
public final class StubServer {

    public interface Route {
        void handle(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private final HttpServer http;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final PlatformApi platform = new PlatformApi();
    public final ScreensApi screens = new ScreensApi();
    public final LogApi log = new LogApi();
    public final GameBackend game = new GameBackend();
    public final XyBackend xy = new XyBackend();
    public final Downloads downloads = new Downloads();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(workers);
    }

    /** Starts a server on a free port and points "sdk.server" at it. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer();
        server.platform.install(server);
        server.screens.install(server);
        server.log.install(server);
        server.game.install(server);
        server.xy.install(server);
        server.downloads.install(server);
        server.http.start();
        System.setProperty("sdk.server", server.url());
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("sdk.server");
        http.stop(0);
        workers.shutdownNow();
    }

    /** Routes a path prefix such as "/api.sdk.example/sdk/index.php"; the longest prefix wins. */
    public void route(String prefix, Route route) {
        routes.put(prefix, route);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String best = null;
            for (String prefix : routes.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            if (best == null) {
                send(exchange, 404, "text/plain", ("no route for " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                routes.get(best).handle(exchange, params(exchange));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The query and the url-encoded form body of a request, in that order. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void json(HttpExchange exchange, String body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
