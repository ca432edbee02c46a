package stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the server stand-in (see StubServer): the update download host, standing in for the
 * server that UpdateAppManager.getUpdateMsg downloads a new package from. It serves the files a
 * test or the example puts here under "/download.example/<name>": a plain GET gets the whole file
 * (200), a "Range: bytes=first-last" request gets that part (206 with Content-Range), a range past
 * the end gets 416. Every Range header asked for is kept in ranges.
 */
public class Downloads {
    private static final String PREFIX = "/download.example/";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private StubServer server;

    void install(StubServer server) {
        this.server = server;
        server.route(PREFIX, this::download);
    }

    /** Holds a file to serve and returns its URL. */
    public String put(String name, byte[] data) {
        files.put(name, data);
        return server.url() + PREFIX + name;
    }

    private void download(HttpExchange exchange, Map<String, String> params) throws IOException {
        byte[] file = files.get(exchange.getRequestURI().getPath().substring(PREFIX.length()));
        if (file == null) {
            StubServer.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null) {
            StubServer.send(exchange, 200, "application/octet-stream", file);
            return;
        }
        ranges.add(range);
        Matcher m = RANGE.matcher(range.trim());
        boolean valid = m.matches();
        long first = valid ? Long.parseLong(m.group(1)) : -1;
        long last = !valid || m.group(2).isEmpty() ? file.length - 1 : Math.min(Long.parseLong(m.group(2)), file.length - 1);
        if (first < 0 || first > last) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
            StubServer.send(exchange, 416, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + file.length);
        StubServer.send(exchange, 206, "application/octet-stream", Arrays.copyOfRange(file, (int) first, (int) last + 1));
    }
}
