// Stand-in for the app's gift-list server (the API behind ApiInterface): serves GET /Spin from a
// JSON data file, one page of it as pageIndex and pageSize select, on this machine only.
// Usage: GiftServer [port (8080)] [data file (stubs/giftserver/gifts.json)]
package giftserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class GiftServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/giftserver/gifts.json";
        JsonArray gifts = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonArray();

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            if (!exchange.getRequestURI().getPath().equals("/Spin")) {
                send(exchange, 404, "{\"error\":\"not found\"}");
                return;
            }
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            int pageIndex = Integer.parseInt(query.getOrDefault("pageIndex", "0"));
            int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "30"));
            JsonArray page = new JsonArray();
            for (int i = pageIndex * pageSize; i < Math.min(gifts.size(), (pageIndex + 1) * pageSize); i++) {
                page.add(gifts.get(i));
            }
            send(exchange, 200, page.toString());
        });
        server.start();
        System.out.println("Gift-list server stand-in on http://localhost:" + port + "/ serving " + dataFile);
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
