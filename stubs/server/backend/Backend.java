package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app's backend servers (www.speedradar*.example, www.service*.example) and the
 * geocoder, on port 80 of the loopback address that the JVM setting -Djdk.net.hosts.file (by
 * default stubs/hosts: 127.0.0.1) gives their host names. Tests and the start example call start(). It serves the country camera files
 * of stubs/server/spcam; a mirror can be taken down by its host name.
 */
public final class Backend {

    static HttpServer server;
    static final Set<String> downHosts = new HashSet<String>();
    static final File spcam = new File("stubs/server/spcam");

    private Backend() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.speedradar.example"), 80), 0);
        route("/api/v7/mc7.1.php", exchange -> serveFile(exchange, ".mc7.1"));
        route("/api/v7/mc7.1info.php", exchange -> serveFile(exchange, ".mc7.1info"));
        SettingsApi.register();
        AccountsApi.register();
        PaymentApi.register();
        GeocoderApi.register();
        server.start();
    }

    /** A mirror that is down answers 503 to everything. */
    public static synchronized void setDown(String host, boolean down) {
        if (down) downHosts.add(host); else downHosts.remove(host);
    }

    static void route(String path, HttpHandler handler) {
        server.createContext(path, exchange -> {
            try {
                String host = exchange.getRequestHeaders().getFirst("Host");
                if (host != null && downHosts.contains(host.replaceFirst(":.*", ""))) {
                    send(exchange, 503, "down");
                } else {
                    handler.handle(exchange);
                }
            } catch (RuntimeException e) {
                send(exchange, 500, String.valueOf(e));
            } finally {
                exchange.close();
            }
        });
    }

    /** The camera file of the posted "country", or 404. */
    static void serveFile(HttpExchange exchange, String suffix) throws IOException {
        String country = form(exchange).get("country");
        File file = new File(spcam, country + suffix);
        if (country == null || !file.isFile()) {
            send(exchange, 404, "no such country");
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    /** Fields of the query string and of an url-encoded body. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body(exchange), StandardCharsets.UTF_8), fields);
        }
        return fields;
    }

    static void parse(String encoded, Map<String, String> fields) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int split = pair.indexOf('=');
            String name = split < 0 ? pair : pair.substring(0, split);
            String value = split < 0 ? "" : pair.substring(split + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
