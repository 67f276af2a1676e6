/*
 * Stand-in for the app's configuration server, which can't be had. It listens on this machine
 * (127.0.0.1) and answers the splash's form POST on v1/get_app.php with the configuration JSON
 * read, at each request, from a data file (by default stubs/configserver/config.json).
 * Start it alone with: java stubs/configserver/ConfigServer.java [port] [data file]
 */
package configserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The configuration stand-in; see the comment at the top. */
public class ConfigServer {
    public static final String PATH = "/v1/get_app.php";
    public static final int DEFAULT_PORT = 8321;
    public static final String DEFAULT_DATA = "stubs/configserver/config.json";

    public final HttpServer server;
    public final File dataFile;
    /** Form fields of every request answered, oldest first. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());

    public ConfigServer(int port, File dataFile) throws IOException {
        this.dataFile = dataFile;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
    }

    public ConfigServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals(PATH)) {
                send(exchange, 404, "{\"error\":\"not found\"}");
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"POST only\"}");
                return;
            }
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (form.getOrDefault("appKey", "").isEmpty() || form.getOrDefault("packageName", "").isEmpty()) {
                send(exchange, 400, "{\"error\":\"appKey and packageName are required\"}");
                return;
            }
            requests.add(form);
            send(exchange, 200, new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File data = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        new ConfigServer(port, data).start();
        System.out.println("Configuration stand-in on http://127.0.0.1:" + port + PATH + " serving " + data);
    }
}
