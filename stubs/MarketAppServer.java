/*
 * Stand-in for the marketapp server, which can't be had here: serves the two notification calls
 * that the app makes, GET /notification/check and GET /notification/update, on 127.0.0.1.
 * The notifications are the lines of notifications.jsonl beside this file, one JSON object each;
 * which of them each android_id has marked read is kept while the server runs. Requests may come
 * in origin form or, as a client sends them to a proxy, in absolute form.
 *
 * Run from the project's root: java stubs/MarketAppServer.java PORT
 * and point the app at it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MarketAppServer {

    private static final Pattern ID = Pattern.compile("\"notificationId\"\\s*:\\s*\"([^\"]*)\"");

    private static final Map<String, Set<String>> read = new HashMap<>();

    public static void main(String[] args) throws IOException {
        List<String> notifications = Files.readAllLines(Path.of("stubs", "notifications.jsonl")).stream()
                .filter(line -> !line.isBlank()).toList();
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/notification/check", exchange -> {
            Set<String> done = readBy(query(exchange).get("android_id"));
            String body = notifications.stream().filter(n -> !done.contains(id(n))).findFirst().orElse("{}");
            respond(exchange, body);
        });
        server.createContext("/notification/update", exchange -> {
            Map<String, String> query = query(exchange);
            readBy(query.get("android_id")).add(query.get("notification_id"));
            respond(exchange, "{}");
        });
        server.start();
        System.out.println("marketapp stub on 127.0.0.1:" + args[0] + ", " + notifications.size() + " notifications");
    }

    private static synchronized Set<String> readBy(String androidId) {
        return read.computeIfAbsent(androidId, key -> new HashSet<>());
    }

    private static String id(String notification) {
        Matcher matcher = ID.matcher(notification);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return query;
    }

    private static void respond(HttpExchange exchange, String body) throws IOException {
        System.out.println(exchange.getRequestURI() + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
