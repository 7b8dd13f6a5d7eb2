/*
 * Stand-in for the app's own server (not reachable from here): a small HTTP server on this
 * machine that answers the calls of cn.daltaro.zld.zip.zipcommonlib.core.http.api.Apis. Config,
 * update and goods answers come from its data file (stubs/appserver/data.json); what users send
 * (feedback, free-use grants) is kept in memory while it runs. The app finds it through the
 * setting server_base_url. Payment is never confirmed here.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class AppServer {
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    private final JsonObject data;
    /** Free-use counts per user: user id -> {count name -> count}. */
    private final Map<String, JsonObject> counts = new HashMap<>();

    public AppServer(JsonObject data) {
        this.data = data;
    }

    /**
     * Starts the server on this machine at the given port. A second start in the same JVM (another
     * test class loader) finds the port taken by the first server, which answers the same.
     */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        Path file = Paths.get("stubs", "appserver", "data.json");
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        AppServer app = new AppServer(data);
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/api/", app::handle);
        server.start();
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        JsonObject answer;
        try {
            answer = answer(exchange.getRequestURI().getPath(), params);
        } catch (RuntimeException e) {
            answer = fail(e.getMessage());
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    JsonObject answer(String path, Map<String, String> params) {
        switch (path) {
            case "/api/config/get":
                return fromData("config", params.get("key"));
            case "/api/app/softUpdate":
                return ok(data.get("soft_update"));
            case "/api/goods/detailMarketing":
                return fromData("goods_marketing", params.get("goods_id"));
            case "/api/user/addUserAppNum":
                return addUserAppNum(params);
            default:
                return fail("no such api: " + path);
        }
    }

    /**
     * Adds the free uses that the data file grants for the given type to the counts of the user
     * who asks (starting from the data file's defaults), and answers the new counts.
     */
    JsonObject addUserAppNum(Map<String, String> params) {
        JsonObject grant = data.getAsJsonObject("app_num_grants").getAsJsonObject(params.getOrDefault("type", ""));
        if (grant == null) {
            return fail("unknown type");
        }
        JsonObject mine = counts.computeIfAbsent(params.getOrDefault("user_id", ""),
                k -> data.getAsJsonObject("app_num_defaults").deepCopy());
        for (String name : grant.keySet()) {
            int now = mine.has(name) ? mine.get(name).getAsInt() : 0;
            mine.addProperty(name, now + grant.get(name).getAsInt());
        }
        return ok(mine);
    }

    JsonObject fromData(String section, String key) {
        JsonObject entries = data.getAsJsonObject(section);
        if (key == null || entries == null || !entries.has(key)) {
            return fail("not found: " + key);
        }
        return ok(entries.get(key));
    }

    static JsonObject ok(JsonElement payload) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", "success");
        o.add("data", payload == null ? JsonNull.INSTANCE : payload);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }

    static Map<String, String> parse(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
