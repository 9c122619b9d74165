/*
 * Stand-in for the school portal (its server cannot be had): one small HTTPS server answering
 * attendance_fetch.php, fetch_schedule.php and mock_performance.php from <data>/portal.json,
 * filtered by the request's parameters (a missing one is 400), and serving the stored files under <data>/files/ at
 * /files/<path> (the Storage stand-in's download URLs). Anything else is 404.
 * Run: java -Djavax.net.ssl.keyStore=... -Djavax.net.ssl.keyStorePassword=... stubs.PortalServer <data> [port]
 * The portal's host names reach it through a hosts-file setting (see README).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

public class PortalServer {
    /** Each endpoint's parameters; a request without one of them is answered 400. */
    private static final Map<String, String[]> REQUIRED = Map.of(
            "attendance_fetch.php", new String[]{"registration_number", "batch_code"},
            "fetch_schedule.php", new String[]{"batch_code"},
            "mock_performance.php", new String[]{"reg_no"});
    private final File data;

    PortalServer(File data) {
        this.data = data;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 443;
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        PortalServer portal = new PortalServer(new File(args[0]));
        server.createContext("/", exchange -> {
            try {
                portal.handle(exchange);
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Portal stand-in listening on 127.0.0.1:" + port);
    }

    void handle(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/files/")) {
            File file = new File(data, "files/" + path.substring("/files/".length())).getCanonicalFile();
            if (!file.getPath().startsWith(new File(data, "files").getCanonicalPath()) || !file.isFile()) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            return;
        }
        for (String name : REQUIRED.getOrDefault(path.substring(path.lastIndexOf('/') + 1), new String[0])) {
            if (query.getOrDefault(name, "").isEmpty()) {
                send(exchange, 400, "text/plain", ("Missing " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        JSONObject portal = new JSONObject(new String(Files.readAllBytes(new File(data, "portal.json").toPath()), StandardCharsets.UTF_8));
        Object body;
        if (path.endsWith("/attendance_fetch.php")) {
            JSONObject result = new JSONObject().put("class_dates", new JSONArray()).put("present_dates", new JSONArray());
            JSONArray rows = rows(portal, "attendance", "registration_number", query.get("registration_number"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                if (row.optString("batch_code").equals(query.get("batch_code"))) {
                    result.put("class_dates", row.getJSONArray("class_dates")).put("present_dates", row.getJSONArray("present_dates"));
                }
            }
            body = result;
        } else if (path.endsWith("/fetch_schedule.php")) {
            body = new JSONObject().put("classes", rows(portal, "schedule", "batch_code", query.get("batch_code")));
        } else if (path.endsWith("/mock_performance.php")) {
            body = rows(portal, "mock", "reg_no", query.get("reg_no"));
        } else {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Copies of the rows of a table in portal.json whose field equals the value, in the file's order, without that field. */
    private static JSONArray rows(JSONObject portal, String table, String field, String value) throws Exception {
        JSONArray all = portal.optJSONArray(table);
        JSONArray found = new JSONArray();
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            if (value != null && value.equals(row.optString(field, null))) {
                JSONObject copy = new JSONObject(row.toString());
                copy.remove(field);
                found.put(copy);
            }
        }
        return found;
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
