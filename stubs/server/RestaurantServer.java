// Stand-in for the restaurant's server (the real one cannot be had): a plain HTTP server on the
// loopback address answering the endpoints of com.drataza.pad.network.ApiService under /prod-api2/
// (the app's base URL https://backend.example/prod-api2/ becomes http://127.0.0.1:<port>/prod-api2/),
// in BaseResponse JSON {success, code, msg, data}, from the in-memory RestaurantState.
//   java -cp <classes>:<gson.jar> server.RestaurantServer [port]     (default port 8088)
// Tests: new RestaurantServer().start(0), then baseUrl() and stop().
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RestaurantServer {

    public static final String PREFIX = "/prod-api2/";
    public static final int DEFAULT_PORT = 8088;
    static final String APK_PATH = "json/apk/file/";

    interface Handler {
        Object handle(Req r);
    }

    record Route(String method, boolean auth, Handler handler) {}

    /** One call: its query, JSON body, token and, on app/ calls, the token's user. */
    static final class Req {
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String token, baseUrl;
        RestaurantState.User user;

        String q(String key) {
            String v = query.get(key);
            if (v == null || v.isEmpty()) throw new RestaurantState.ApiFail("缺少参数 " + key);
            return v;
        }
    }

    private final RestaurantState state;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private ExecutorService pool;

    public RestaurantServer() {
        this(new RestaurantState());
    }

    public RestaurantServer(RestaurantState state) {
        this.state = state;
        RestaurantState s = state;
        route("POST", "sso/oauth2/accessToken", false, r -> s.login(r.body));
        route("POST", "sso/oauth2/revokeToken", false, r -> s.revokeToken(RestaurantState.str(r.body, "access_token", r.token)));
        route("GET", "json/apk/getPadLastVersion", false, r -> s.lastVersion(r.baseUrl));
        route("GET", "app/user/info", true, r -> s.userInfo(r.user));
        route("GET", "app/user/getUserList", true, r -> s.userList());
        route("POST", "app/user/resetUerPassword", true, r -> s.resetPassword(r.body));
        route("POST", "app/set/addPerson", true, r -> s.addPerson(r.body));
        route("GET", "app/set/findSysConfigByTenantId", true, r -> s.sysConfig());
        for (String name : new String[]{"updateAlertTime", "updateRateTime", "updateOverTime", "updateAlerted1Switch",
                "updateAlerted1Content", "updateOverTimeContent", "updateCustom"}) {
            route("POST", "app/set/" + name, true, r -> s.updateConfig(r.body));
        }
        route("GET", "app/guest/customTextMessage", true, r -> s.customTextMessage(r.q("customTextMessage")));
        route("GET", "app/set/finish", true, r -> s.setFinish(r.q("id")));
        route("GET", "app/set/getZoneList", true, r -> s.zoneList());
        route("GET", "app/guest/getTableListByZone", true, r -> s.tablesByZone(r.query.getOrDefault("tableZone", "")));
        route("GET", "app/guest/getTableList", true, r -> s.allTables());
        route("GET", "app/guest/targetTableList", true, r -> s.targetTables(r.q("currentTableId")));
        route("GET", "app/guest/tableList", true, r -> s.tableRespList());
        route("POST", "app/set/addTable", true, r -> s.addTable(r.body));
        route("GET", "app/guest/getUserTable", true, r -> s.userTables(r.user));
        route("POST", "app/guest/setUserTable", true, r -> s.setUserTable(r.user, r.body));
        route("POST", "app/guest/updateUserTableSort", true, r -> s.updateUserTableSort(r.user, r.body));
        route("GET", "app/guest/startMeal", true, r -> s.startMeal(r.q("tableId")));
        route("GET", "app/guest/pause", true, r -> s.pause(r.q("tableId")));
        route("GET", "app/guest/proceed", true, r -> s.proceed(r.q("tableId")));
        route("GET", "app/guest/finishMeal", true, r -> s.finishMeal(r.q("tableId")));
        route("POST", "app/guest/customMeal", true, r -> s.customMeal(r.body));
        route("POST", "app/guest/setTablePeopleNum", true, r -> s.setPeopleNum(r.body));
        route("GET", "app/guest/changeTable", true, r -> s.changeTable(r.q("currentTableId"), r.q("targetTableId")));
        route("GET", "app/guest/hastenMealByTable", true, r -> s.hastenWholeTable(r.q("tableId")));
        route("POST", "app/guest/hastenMeal", true, r -> s.hastenMeal(r.body));
        route("GET", "app/guest/hastenDishByTableId", true, r -> s.hastenRecords(r.q("tableId")));
        route("GET", "app/guest/myHastenMealList", true, r -> s.hastenLog());
        route("GET", "app/guest/dishList", true, r -> s.dishList());
        route("GET", "app/guest/dishList2", true, r -> s.tableDishes(r.q("tableId")));
        route("GET", "app/order/getOrderDishList", true, r -> s.tableDishes(r.q("tableId")));
        route("POST", "app/set/addDish", true, r -> s.addDish(r.body));
    }

    private void route(String method, String path, boolean auth, Handler handler) {
        routes.put(path, new Route(method, auth, handler));
    }

    /** Starts on the loopback address; port 0 picks a free port. */
    public synchronized RestaurantServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(task -> {
            Thread t = new Thread(task, "restaurant-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext(PREFIX, this::handle);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        pool = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8088/prod-api2/ : the base URL the app's Retrofit must use. */
    public String baseUrl() {
        String host = http.getAddress().getAddress().getHostAddress();
        return "http://" + (host.contains(":") ? "[" + host + "]" : host) + ":" + port() + PREFIX;
    }

    public RestaurantState state() {
        return state;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().substring(PREFIX.length());
            if (path.startsWith(APK_PATH)) {
                serveApk(ex, path.substring(APK_PATH.length()));
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, fail(404, "接口不存在: " + path));
                return;
            }
            if (!route.method().equals(ex.getRequestMethod())) {
                send(ex, 405, fail(405, "请求方法不支持: " + ex.getRequestMethod()));
                return;
            }
            Req r = new Req();
            r.token = token(ex.getRequestHeaders());
            String host = ex.getRequestHeaders().getFirst("Host");
            r.baseUrl = host == null ? baseUrl() : "http://" + host + PREFIX;
            if (route.auth()) {
                r.user = state.userOf(r.token);
                if (r.user == null) {
                    // HTTP 401 and body code 401: both are what TokenExpiryInterceptor takes as an expired token
                    send(ex, 401, fail(401, "token无效或已过期，请重新登录"));
                    return;
                }
            }
            JsonElement data;
            try {
                parseQuery(ex.getRequestURI().getRawQuery(), r.query);
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                if (!text.isBlank()) r.body = JsonParser.parseString(text).getAsJsonObject();
                data = gson.toJsonTree(route.handler().handle(r));
            } catch (RestaurantState.ApiFail e) {
                send(ex, 200, fail(500, e.getMessage()));
                return;
            } catch (RuntimeException e) {
                send(ex, 200, fail(500, "请求参数格式错误 (" + e.getClass().getSimpleName() + ")"));
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("success", true);
            o.addProperty("code", 200);
            o.addProperty("msg", "操作成功");
            o.add("data", data);
            send(ex, 200, o);
        }
    }

    /** The app sends access_token (TokenExpiryInterceptor) or Authorization (ApiClient). */
    private static String token(Headers h) {
        String t = h.getFirst("access_token");
        if (t == null || t.isEmpty()) t = h.getFirst("Authorization");
        return t == null ? null : t.replaceFirst("^Bearer ", "").trim();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** The APK that getPadLastVersion points at; "Range: bytes=a-[b]" or "bytes=-n" answers 206. */
    private void serveApk(HttpExchange ex, String name) throws IOException {
        byte[] apk;
        synchronized (state) {
            apk = name.equals(state.apkName) ? state.apk : null;
        }
        if (apk == null || !ex.getRequestMethod().equals("GET")) {
            send(ex, apk == null ? 404 : 405, fail(apk == null ? 404 : 405, "文件不存在: " + name));
            return;
        }
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", "application/vnd.android.package-archive");
        h.set("Accept-Ranges", "bytes");
        long len = apk.length, from = 0, to = len - 1;
        int status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range.trim());
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                from = Math.max(0, len - Long.parseLong(m.group(2)));
            } else {
                from = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty()) to = Math.min(to, Long.parseLong(m.group(2)));
            }
            if (from >= len || from > to) {
                h.set("Content-Range", "bytes */" + len);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            h.set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        }
        ex.sendResponseHeaders(status, to - from + 1);
        ex.getResponseBody().write(apk, (int) from, (int) (to - from + 1));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        RestaurantServer server = new RestaurantServer().start(port);
        System.out.println("Restaurant server stand-in at " + server.baseUrl() + " (user admin / 123456)");
    }
}
