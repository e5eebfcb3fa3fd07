/*
 * Stand-in for the Parse server that the app's scores go to: a small HTTP server on this machine
 * that keeps in memory the objects the Parse SDK saves and answers its finds from them (equality
 * in where, order, limit) and deletes. The manifest's com.parse.SERVER_URL points
 * the app here.
 */
package parse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ParseServer {
    public static final int PORT = 1337;

    /** Class name to objectId to object. */
    public final Map<String, Map<String, JSONObject>> classes = new LinkedHashMap<>();
    private final HttpServer server;

    public ParseServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/parse/classes/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored objects of one class. */
    public synchronized List<JSONObject> rows(String className) {
        return new ArrayList<>(table(className).values());
    }

    private Map<String, JSONObject> table(String className) {
        return classes.computeIfAbsent(className, k -> new LinkedHashMap<>());
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getPath().substring("/parse/classes/".length()).split("/");
        String method = ex.getRequestMethod();
        try {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            Map<String, JSONObject> table = table(path[0]);
            String now = Instant.now().toString();
            // The query's where is matched only by equality here, so operators such as $gt or $in,
            // which Parse Server supports, never match. The skip, keys and count parameters are
            // ignored.
            if (path.length == 1 && "GET".equals(body.optString("_method", method))) {
                send(ex, 200, new JSONObject().put("results", find(table, body)));
            } else if (path.length == 1 && method.equals("POST")) {
                String id = UUID.randomUUID().toString().substring(0, 10);
                table.put(id, body.put("objectId", id).put("createdAt", now).put("updatedAt", now));
                send(ex, 201, new JSONObject().put("objectId", id).put("createdAt", now));
            } else if (path.length == 2 && table.containsKey(path[1]) && method.equals("DELETE")) {
                table.remove(path[1]);
                send(ex, 200, new JSONObject());
            } else {
                // Any other request lands here, including the PUT updates that Parse Server
                // applies to an object, which this stub answers with object not found.
                send(ex, 404, new JSONObject().put("code", 101).put("error", "Object not found."));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONArray find(Map<String, JSONObject> table, JSONObject query) throws JSONException {
        JSONObject where = new JSONObject(query.optString("where", "{}"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : table.values()) {
            boolean match = true;
            for (Iterator<String> keys = where.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Values are compared as strings, so the number 1 and the string "1" match here,
                // which Parse Server would not treat as equal.
                match &= String.valueOf(where.get(key)).equals(String.valueOf(row.opt(key)));
            }
            if (match) found.add(row);
        }
        Comparator<JSONObject> order = (a, b) -> 0;
        for (String key : query.optString("order").split(",")) {
            if (key.isEmpty()) continue;
            boolean descending = key.startsWith("-");
            String field = descending ? key.substring(1) : key;
            Comparator<JSONObject> byField = (a, b) -> compare(a.opt(field), b.opt(field));
            order = order.thenComparing(descending ? byField.reversed() : byField);
        }
        found.sort(order);
        int limit = Integer.parseInt(query.optString("limit", "100"));
        return new JSONArray(found.subList(0, Math.min(found.size(), limit)));
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static void send(HttpExchange ex, int status, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
