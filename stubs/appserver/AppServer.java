/*
 * Stand-in for the app's own server (not reachable from here): a small HTTP server on this
 * machine that answers the calls of cn.daltaro.zld.zip.zipcommonlib.core.http.api.Apis and of the
 * ad library's AdApis (ad distribution rules, reward videos; the encrypted parameters are not read). Config,
 * update (by the asking app's version), goods and account answers come from its data file (stubs/appserver/data.json); users,
 * sign-ins, orders, feedback and free-use grants are kept in memory while it runs. The app finds it through the
 * setting server_base_url. Payment is never confirmed here.
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
import java.util.UUID;

public class AppServer {
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    private final JsonObject data;
    /** Free-use counts per user: user id -> {count name -> count}. */
    private final Map<String, JsonObject> counts = new HashMap<>();
    /** Users by id, the open id each signed in with, and the signed-in tokens. */
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Map<String, String> userByOpenId = new HashMap<>();
    private final Map<String, String> userByToken = new HashMap<>();
    /** Orders by number; none is ever paid here. */
    private final Map<String, JsonObject> orders = new HashMap<>();
    /** Feedback per user id, newest last. */
    private final Map<String, JsonArray> feedback = new HashMap<>();
    private int nextId = 10001;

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
                return softUpdate(params.getOrDefault("version", ""));
            case "/api/goods/detailMarketing":
                return fromData("goods_marketing", params.get("goods_id"));
            case "/api/user/addUserAppNum":
                return addUserAppNum(params);
            case "/api/ad/getAdList":
                return ok(data.get("ads"));
            case "/api/ad/getAdDistributionRule":
                return ok(data.get("ad_distribution_rule"));
            case "/api/ad/videoList":
                return ok(data.get("ad_video_list"));
            case "/api/goods/getGoodsList":
                return ok(data.get("goods_list"));
            case "/api/goods/purchaseHistory":
                return ok(data.get("purchase_history"));
            case "/api/help/customerServiceProblem":
                return ok(data.get("customer_service_problems"));
            case "/api/config/getCommonList":
                return ok(data.get("common_list"));
            case "/api/user/thirdPartyLogin":
                return thirdPartyLogin(params);
            case "/api/user/accountLogin":
                return accountLogin(params);
            default:
                return signedIn(path, params);
        }
    }

    /** Calls that need the token of a signed-in user. */
    JsonObject signedIn(String path, Map<String, String> params) {
        String userId = userByToken.get(params.getOrDefault("token", ""));
        if (userId == null) {
            return fail("请先登录");
        }
        switch (path) {
            case "/api/user/getUserDetail":
                return ok(users.get(userId));
            case "/api/user/checkSession":
                return ok(null);
            case "/api/user/getMarketingResult": {
                JsonObject result = new JsonObject();
                result.addProperty("is_praise", 0);
                return ok(result);
            }
            case "/api/user/logout":
                userByToken.remove(params.get("token"));
                return ok(null);
            case "/api/user/delUser":
                users.remove(userId);
                userByToken.values().removeIf(userId::equals);
                userByOpenId.values().removeIf(userId::equals);
                return ok(null);
            case "/api/order/makeOrder":
                return makeOrder(params);
            case "/api/order/getOrderDetail":
                return fromMap(orders, params.get("order_sn"));
            case "/api/feedback/addFeedback":
                return addFeedback(userId, params);
            case "/api/feedback/getUserFeedbackList":
                return ok(feedback.getOrDefault(userId, new JsonArray()));
            default:
                return fail("no such api: " + path);
        }
    }

    /**
     * The update answer for the app version that asks: an app older than the data file's
     * latest_version is offered soft_update_available; any other (or an unknown version) is up to date.
     */
    JsonObject softUpdate(String version) {
        String latest = data.get("latest_version").getAsString();
        if (!version.isEmpty() && compareVersions(version, latest) < 0) {
            return ok(data.get("soft_update_available"));
        }
        return ok(data.get("soft_update"));
    }

    /** Compares dotted versions number by number ("0.9.0" < "1.0.0"); non-numbers count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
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

    /** Signs in the user of this open id, making the account on first sign-in. */
    JsonObject thirdPartyLogin(Map<String, String> params) {
        String openId = params.getOrDefault("openid", "");
        if (openId.isEmpty()) {
            return fail("缺少openid");
        }
        String userId = userByOpenId.computeIfAbsent(openId, k -> {
            String id = String.valueOf(nextId++);
            JsonObject user = new JsonObject();
            user.addProperty("user_id", id);
            user.addProperty("nickname", params.getOrDefault("nickname", "用户" + id));
            user.addProperty("iocn_url", params.getOrDefault("iconurl", ""));
            user.addProperty("is_vip", 0);
            user.addProperty("vip_end_time", 0);
            users.put(id, user);
            return id;
        });
        String token = UUID.randomUUID().toString();
        userByToken.put(token, userId);
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("user_id", userId);
        return ok(login);
    }

    /** Checks name and password against the data file's accounts and answers the account's open id. */
    JsonObject accountLogin(Map<String, String> params) {
        JsonObject account = data.getAsJsonObject("accounts").getAsJsonObject(params.getOrDefault("login_name", ""));
        if (account == null || !account.get("password").getAsString().equals(params.get("login_pwd"))) {
            return fail("账号或密码错误");
        }
        JsonObject result = new JsonObject();
        result.addProperty("openid", account.get("openid").getAsString());
        return ok(result);
    }

    JsonObject makeOrder(Map<String, String> params) {
        String goodsId = params.getOrDefault("goods_id", "");
        if (goodsId.isEmpty()) {
            return fail("请选择套餐");
        }
        String orderSn = "SN" + System.currentTimeMillis() + orders.size();
        JsonObject order = new JsonObject();
        order.addProperty("order_sn", orderSn);
        order.addProperty("pay_status", 0);
        order.addProperty("pay_time", 0);
        orders.put(orderSn, order);
        JsonObject made = new JsonObject();
        made.addProperty("order_sn", orderSn);
        made.addProperty("url", "");
        made.addProperty("appid", "");
        return ok(made);
    }

    JsonObject addFeedback(String userId, Map<String, String> params) {
        String content = params.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return fail("反馈内容不能为空");
        }
        JsonArray mine = feedback.computeIfAbsent(userId, k -> new JsonArray());
        long now = System.currentTimeMillis() / 1000;
        JsonObject item = new JsonObject();
        item.addProperty("id", String.valueOf(mine.size() + 1));
        item.addProperty("content", content);
        item.addProperty("reply", "");
        item.addProperty("status", 0);
        item.addProperty("create_time", now);
        item.addProperty("update_time", now);
        mine.add(item);
        JsonObject answer = ok(null);
        answer.addProperty("msg", "提交成功，感谢您的反馈");
        return answer;
    }

    static JsonObject fromMap(Map<String, JsonObject> map, String key) {
        JsonObject value = key == null ? null : map.get(key);
        return value == null ? fail("not found: " + key) : ok(value);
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
