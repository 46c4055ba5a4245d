// Stand-in for the restaurant's server (the real one cannot be had): the in-memory state behind
// RestaurantServer, with a small seed of its own. Every answer is built from this state and every
// call changes it for real. Field names follow the app's network/resp and data classes.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RestaurantState {

    static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("HH:mm");
    static final String TENANT = "H001";
    static final String HOTEL_NAME = "示例餐厅";
    static final String DEFAULT_PASSWORD = "123456";

    /** A business failure: answered as success=false with this message. */
    static class ApiFail extends RuntimeException {
        ApiFail(String msg) { super(msg); }
    }

    static class User {
        String id, username, realname, password;
        List<String> tableIds = new ArrayList<>(); // the pad's selected tables, in their sort order
    }

    record Session(String userId, String deviceId) {}

    /** Serialised as HomeTableEntity; transient fields are the server's own. */
    static class Table {
        String id = "", guestTableNum = "", guestTableName = "", tableZone = "";
        String startTime = "", status = "0", statusTime = "";
        long pauseTimeDiff = 0;
        String attachAction = "", customTwoShort = "", customThreeShort = "", customFourShort = "", customFiveShort = "";
        String tableType = "0", tableSort = "", tenantId = TENANT, showTime = "", alerted = "", hasten = "",
                tableHasten = "", peopleNum = "", addMealSign = "", endTime = "", endTimeShort = "", orderRule = "",
                cashTableName = "", hotelCode = TENANT, pauseTime = "", pauseTimeFromStartDiff = "";
        transient String pausedFrom = "";
        transient String createDate = now(), updateDate = now(), remarks = "";
    }

    /** Fields that belong to the table itself; all other fields are its dining state. */
    static final Set<String> TABLE_OWN = Set.of("id", "guestTableNum", "guestTableName", "tableZone", "tableType",
            "tableSort", "tenantId", "orderRule", "cashTableName", "hotelCode", "createDate", "updateDate", "remarks");

    /** Serialised as DishResp. */
    static class Dish {
        String id, dishName, dishSort, tenantId = TENANT, createBy = "admin", createDate = now(), updateBy = "",
                updateDate = "", delFlag = "0", dishSp, orderType = "";
    }

    static class OrderItem {
        String tableId, dishId, orderType;
        OrderItem(String tableId, String dishId, String orderType) { this.tableId = tableId; this.dishId = dishId; this.orderType = orderType; }
    }

    static class HastenRecord {
        String id, tableId, dishName, createDate = now(), servedDate = "";
        boolean served;
    }

    static class Voice {
        String id, text, status = "0";
    }

    final Gson gson = new Gson();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final Map<String, Table> tables = new LinkedHashMap<>();
    final Map<String, Dish> dishes = new LinkedHashMap<>();
    final List<OrderItem> orders = new ArrayList<>();
    final List<HastenRecord> hastens = new ArrayList<>();
    final List<Voice> voices = new ArrayList<>();
    final Map<String, String> config = new LinkedHashMap<>();
    int nextId = 1000;
    String apkCode, apkVersion, apkName, apkDate;
    byte[] apk;

    static String now() { return LocalDateTime.now().format(FULL); }

    static String ago(int minutes) { return LocalDateTime.now().minusMinutes(minutes).format(FULL); }

    static long secondsBetween(String from, String to) {
        if (from.isEmpty() || to.isEmpty()) return 0;
        return Duration.between(LocalDateTime.parse(from, FULL), LocalDateTime.parse(to, FULL)).getSeconds();
    }

    String newId() { return String.valueOf(++nextId); }

    public RestaurantState() {
        addUser("1", "admin", "管理员");
        addUser("2", "zhangsan", "张三");
        String[][] seed = { // id, num, name, zone, type, status, started min ago, people
                {"101", "1", "A01", "大厅", "0", "0", "", ""},
                {"102", "2", "A02", "大厅", "0", "1", "12", "4"},
                {"103", "3", "A03", "大厅", "0", "3", "48", "6"},
                {"104", "4", "A04", "大厅", "0", "6", "30", "2"},
                {"105", "5", "A05", "大厅", "0", "2", "70", "3"},
                {"106", "6", "牡丹厅", "包厢", "1", "10", "3", "10"},
                {"107", "7", "芙蓉厅", "包厢", "1", "8", "", "8"},
                {"108", "8", "兰花厅", "包厢", "1", "0", "", ""},
                {"109", "9", "露台1", "露台", "0", "5", "20", "2"},
                {"110", "10", "露台2", "露台", "0", "0", "", ""}};
        for (String[] s : seed) {
            Table t = new Table();
            t.id = s[0]; t.guestTableNum = s[1]; t.guestTableName = s[2]; t.tableZone = s[3]; t.tableType = s[4];
            t.status = s[5]; t.peopleNum = s[7]; t.tableSort = String.valueOf(tables.size() + 1);
            if (!s[6].isEmpty()) t.startTime = t.statusTime = ago(Integer.parseInt(s[6]));
            tables.put(t.id, t);
        }
        Table paused = tables.get("104");
        paused.pausedFrom = "1"; paused.pauseTime = ago(5);
        paused.pauseTimeFromStartDiff = String.valueOf(secondsBetween(paused.startTime, paused.pauseTime));
        Table finished = tables.get("105");
        finished.endTime = ago(10); finished.endTimeShort = LocalDateTime.now().minusMinutes(10).format(SHORT);
        tables.get("109").customTwoShort = "面";
        users.get("1").tableIds.addAll(List.of("101", "102", "103", "104", "105", "106", "107", "108"));
        users.get("2").tableIds.addAll(List.of("109", "110"));

        String[][] menu = {{"宫保鸡丁", "gbjd"}, {"清蒸鲈鱼", "qzly"}, {"麻婆豆腐", "mpdf"}, {"红烧肉", "hsr"},
                {"鱼香肉丝", "yxrs"}, {"蒜蓉西兰花", "srxlh"}, {"酸辣土豆丝", "sltds"}, {"白灼虾", "bzx"},
                {"扬州炒饭", "yzcf"}, {"小笼包", "xlb"}, {"西湖牛肉羹", "xhnrg"}, {"水果拼盘", "sgpp"}};
        for (String[] m : menu) addDish(m[0], m[1]);
        order("102", "宫保鸡丁", ""); order("102", "麻婆豆腐", ""); order("102", "扬州炒饭", "");
        order("103", "清蒸鲈鱼", ""); order("103", "红烧肉", ""); order("103", "白灼虾", ""); order("103", "小笼包", "退菜");
        order("104", "鱼香肉丝", ""); order("104", "酸辣土豆丝", "");
        order("106", "西湖牛肉羹", ""); order("106", "水果拼盘", ""); order("109", "小笼包", "");
        hasten("103", "清蒸鲈鱼"); hasten("103", "红烧肉");
        HastenRecord served = hasten("102", "宫保鸡丁");
        served.served = true;
        served.servedDate = now();
        tables.get("102").tableHasten = "";

        String[] cfg = {"forcedUpdate", "0", "repeatCount", "3", "rateTime", "10", "overtime1", "30", "overtime2", "45",
                "overTimeContent", "已超时，请关注", "alerted1_1", "20", "alerted1Content_1", "小桌第一次提醒",
                "alerted1Switch_1", "开", "alerted2_1", "30", "alerted2Content_1", "小桌第二次提醒", "alerted2Switch_1", "开",
                "alerted1_2", "25", "alerted1Content_2", "大桌第一次提醒", "alerted1Switch_2", "开", "alerted2_2", "35",
                "alerted2Content_2", "大桌第二次提醒", "alerted2Switch_2", "关", "isOpenZone", "关",
                "isOpenCustom1", "开", "isOpenCustom2", "开", "isOpenCustom3", "开", "isOpenCustom4", "关",
                "isOpenCustom5", "关", "isOpenFinish", "开", "isOpenCustom3Time", "关", "custom1", "海鲜",
                "custom2", "面点", "custom3", "甜品", "custom4", "果盘", "custom5", "酒水", "custom2Short", "面",
                "custom3Short", "甜", "custom4Short", "果", "custom5Short", "酒", "startMealContent", "起菜",
                "add_meal_time", "15"};
        for (int i = 0; i < cfg.length; i += 2) config.put(cfg[i], cfg[i + 1]);
        setLastVersion("2000001", "2.0.1");
    }

    private void addUser(String id, String username, String realname) {
        User u = new User();
        u.id = id; u.username = username; u.realname = realname; u.password = DEFAULT_PASSWORD;
        users.put(id, u);
    }

    private Dish addDish(String name, String sp) {
        Dish d = new Dish();
        d.id = newId(); d.dishName = name; d.dishSp = sp; d.dishSort = String.valueOf(dishes.size() + 1);
        dishes.put(d.id, d);
        return d;
    }

    private void order(String tableId, String dishName, String orderType) {
        dishes.values().stream().filter(d -> d.dishName.equals(dishName)).findFirst()
                .ifPresent(d -> orders.add(new OrderItem(tableId, d.id, orderType)));
    }

    private HastenRecord hasten(String tableId, String dishName) {
        HastenRecord h = new HastenRecord();
        h.id = newId(); h.tableId = tableId; h.dishName = dishName;
        hastens.add(h);
        tables.get(tableId).tableHasten = "催";
        return h;
    }

    /** Sets the pad version that json/apk/getPadLastVersion offers; the APK bytes are made from it. */
    public synchronized void setLastVersion(String code, String version) {
        apkCode = code; apkVersion = version; apkName = "drataza-pad-" + version + ".apk"; apkDate = now();
        apk = new byte[300_000 + Integer.parseInt(code) % 1000];
        byte[] seed = ("PK\u0003\u0004 drataza pad " + version + " (" + code + ") ").getBytes();
        for (int i = 0; i < apk.length; i++) apk[i] = i < seed.length ? seed[i] : (byte) (i * 31 + i / 251);
    }

    // ---------------------------------------------------------------- helpers

    /** The user a token belongs to, or null for an unknown or revoked token. */
    synchronized User userOf(String token) {
        Session session = token == null ? null : sessions.get(token);
        return session == null ? null : users.get(session.userId());
    }

    Table table(String id) {
        Table t = tables.get(id);
        if (t == null) throw new ApiFail("桌台不存在: " + id);
        return t;
    }

    static boolean timing(Table t) { return Set.of("1", "3", "7", "10").contains(t.status); }

    JsonObject tableJson(Table t, String sort) {
        JsonObject o = gson.toJsonTree(t).getAsJsonObject();
        o.addProperty("tableSort", sort);
        return o;
    }

    JsonArray tablesJson(Iterable<Table> list) {
        JsonArray a = new JsonArray();
        for (Table t : list) a.add(tableJson(t, t.tableSort));
        return a;
    }

    /** Copies (or, with swap, exchanges) the dining state of two tables, leaving their own fields. */
    static void moveDining(Table from, Table to, boolean swap) {
        try {
            for (Field f : Table.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || TABLE_OWN.contains(f.getName())) continue;
                Object v = f.get(to);
                f.set(to, f.get(from));
                if (swap) f.set(from, v);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        to.updateDate = from.updateDate = now();
    }

    JsonObject dishJson(Dish d, String orderType) {
        JsonObject o = gson.toJsonTree(d).getAsJsonObject();
        o.addProperty("orderType", orderType);
        return o;
    }

    JsonObject recordJson(HastenRecord h) {
        JsonObject o = new JsonObject();
        o.addProperty("id", h.id);
        o.addProperty("dishId", h.id); // the id app/set/finish takes to mark it served
        o.addProperty("dishName", h.dishName);
        o.addProperty("dishSort", "");
        o.addProperty("tenantId", TENANT);
        o.addProperty("createDate", h.createDate);
        o.addProperty("updateDate", h.servedDate);
        o.addProperty("delFlag", "0");
        o.addProperty("orderType", "");
        o.addProperty("sendDish", h.served); // true = served (上桌)
        return o;
    }

    JsonArray ordersJson(String tableId) {
        table(tableId);
        JsonArray a = new JsonArray();
        for (OrderItem o : orders) if (o.tableId.equals(tableId)) a.add(dishJson(dishes.get(o.dishId), o.orderType));
        return a;
    }

    static String str(JsonObject body, String key, String def) {
        JsonElement e = body == null ? null : body.get(key);
        return e == null || e.isJsonNull() ? def : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String need(JsonObject body, String key) {
        String v = str(body, key, "");
        if (v.isEmpty()) throw new ApiFail("缺少参数 " + key);
        return v;
    }

    // ---------------------------------------------------------------- users and tokens

    synchronized Object login(JsonObject body) {
        String username = str(body, "username", ""), password = str(body, "password", "");
        if (username.isEmpty() || password.isEmpty()) throw new ApiFail("用户名和密码不能为空");
        User u = users.values().stream().filter(x -> x.username.equals(username)).findFirst().orElse(null);
        if (u == null || !u.password.equals(password)) throw new ApiFail("用户名或密码错误");
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        sessions.put(accessToken, new Session(u.id, str(body, "deviceId", "")));
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", accessToken);
        o.addProperty("user_id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("realName", u.realname);
        o.addProperty("hotelCode", TENANT);
        o.addProperty("hotelName", HOTEL_NAME);
        return o;
    }

    synchronized Object revokeToken(String accessToken) {
        sessions.remove(accessToken);
        return "已退出登录";
    }

    synchronized Object userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username);
        o.addProperty("realName", u.realname);
        o.addProperty("hotelName", HOTEL_NAME);
        o.addProperty("hotelCode", TENANT);
        return o;
    }

    synchronized Object userList() {
        JsonArray a = new JsonArray();
        for (User u : users.values()) {
            JsonObject o = new JsonObject();
            o.addProperty("id", u.id);
            o.addProperty("username", u.username);
            o.addProperty("realname", u.realname);
            a.add(o);
        }
        return a;
    }

    synchronized Object resetPassword(JsonObject body) {
        User u = users.get(need(body, "userId"));
        if (u == null) throw new ApiFail("用户不存在");
        u.password = DEFAULT_PASSWORD;
        return "密码已重置为 " + DEFAULT_PASSWORD;
    }

    synchronized Object addPerson(JsonObject body) {
        String username = need(body, "username");
        if (users.values().stream().anyMatch(x -> x.username.equals(username))) throw new ApiFail("用户名已存在");
        String id = newId();
        addUser(id, username, str(body, "realname", str(body, "realName", username)));
        users.get(id).password = str(body, "password", DEFAULT_PASSWORD);
        return userInfo(users.get(id));
    }

    // ---------------------------------------------------------------- settings

    synchronized Object sysConfig() { return gson.toJsonTree(config); }

    /** The app/set/update* calls: each known SysConfigResp key in the body is stored. */
    synchronized Object updateConfig(JsonObject body) {
        int n = 0;
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!config.containsKey(e.getKey())) continue;
            config.put(e.getKey(), str(body, e.getKey(), ""));
            n++;
        }
        if (n == 0) throw new ApiFail("没有可更新的设置项: " + body.keySet());
        return sysConfig();
    }

    synchronized Object customTextMessage(String text) {
        Voice v = new Voice();
        v.id = newId(); v.text = text;
        voices.add(v);
        return v.id;
    }

    /** app/set/finish: marks a hasten record served (上桌), or a voice message done. */
    synchronized Object setFinish(String id) {
        for (HastenRecord h : hastens) {
            if (!h.id.equals(id)) continue;
            if (h.served) throw new ApiFail("该菜品已上桌");
            h.served = true; h.servedDate = now();
            if (hastens.stream().noneMatch(x -> x.tableId.equals(h.tableId) && !x.served)) table(h.tableId).tableHasten = "";
            return recordJson(h);
        }
        for (Voice v : voices) if (v.id.equals(id)) { v.status = "1"; return v.id; }
        throw new ApiFail("记录不存在: " + id);
    }

    // ---------------------------------------------------------------- zones and tables

    synchronized Object zoneList() {
        Set<String> zones = new LinkedHashSet<>();
        for (Table t : tables.values()) zones.add(t.tableZone);
        return new ArrayList<>(zones);
    }

    synchronized Object tablesByZone(String zone) {
        if (zone.isEmpty() || zone.equals("全部")) return tablesJson(tables.values());
        return tablesJson(tables.values().stream().filter(t -> t.tableZone.equals(zone)).toList());
    }

    synchronized Object allTables() { return tablesJson(tables.values()); }

    synchronized Object targetTables(String currentTableId) {
        table(currentTableId);
        return tablesJson(tables.values().stream()
                .filter(t -> !t.id.equals(currentTableId) && t.status.equals("0")).toList());
    }

    /** app/guest/tableList: TableResp, every value a string. */
    synchronized Object tableRespList() {
        JsonArray a = new JsonArray();
        for (Table t : tables.values()) {
            JsonObject o = new JsonObject();
            String[][] kv = {{"id", t.id}, {"guestTableNum", t.guestTableNum}, {"guestTableName", t.guestTableName},
                    {"status", t.status}, {"pauseTimeDiff", String.valueOf(t.pauseTimeDiff)},
                    {"attachAction", t.attachAction}, {"tableType", t.tableType}, {"tableSort", t.tableSort},
                    {"tenantId", t.tenantId}, {"remarks", t.remarks}, {"createBy", "admin"},
                    {"createDate", t.createDate}, {"updateBy", "admin"}, {"updateDate", t.updateDate}, {"delFlag", "0"}};
            for (String[] p : kv) o.addProperty(p[0], p[1]);
            a.add(o);
        }
        return a;
    }

    /** app/set/addTable: a new table, or, with the id of an existing one, an edit of the fields given. */
    synchronized Object addTable(JsonObject body) {
        Table t = tables.get(str(body, "id", ""));
        boolean isNew = t == null;
        if (isNew) {
            t = new Table();
            t.id = newId();
            t.guestTableNum = need(body, "guestTableNum");
            t.guestTableName = need(body, "guestTableName");
            t.tableZone = tables.values().iterator().next().tableZone;
            t.tableSort = String.valueOf(tables.size() + 1);
        }
        String num = str(body, "guestTableNum", t.guestTableNum);
        Table self = t;
        if (tables.values().stream().anyMatch(x -> x != self && x.guestTableNum.equals(num))) throw new ApiFail("台号已存在: " + num);
        t.guestTableNum = num;
        t.guestTableName = str(body, "guestTableName", t.guestTableName);
        t.tableType = str(body, "tableType", t.tableType);
        t.tableZone = str(body, "tableZone", t.tableZone);
        t.remarks = str(body, "remarks", t.remarks);
        t.updateDate = now();
        if (isNew) tables.put(t.id, t);
        return tableJson(t, t.tableSort);
    }

    synchronized Object userTables(User u) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < u.tableIds.size(); i++) a.add(tableJson(tables.get(u.tableIds.get(i)), String.valueOf(i + 1)));
        return a;
    }

    /** Kept tables keep their order, newly chosen ones go after them in the order given. */
    synchronized Object setUserTable(User u, JsonObject body) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray("ids")) ids.add(table(e.getAsString()).id);
        List<String> next = new ArrayList<>(u.tableIds);
        next.retainAll(ids);
        for (String id : ids) if (!next.contains(id)) next.add(id);
        u.tableIds = next;
        return next;
    }

    synchronized Object updateUserTableSort(User u, JsonObject body) {
        Map<String, Integer> sort = new LinkedHashMap<>();
        for (JsonElement e : body.getAsJsonArray("tableList")) {
            JsonObject o = e.getAsJsonObject();
            String id = need(o, "tableId");
            if (!u.tableIds.contains(id)) throw new ApiFail("桌台未分配给当前用户: " + id);
            sort.put(id, o.get("tableSort").getAsInt());
        }
        List<String> old = u.tableIds;
        List<String> next = new ArrayList<>(old);
        next.sort(Comparator.comparingInt((String id) -> sort.getOrDefault(id, Integer.MAX_VALUE)).thenComparingInt(old::indexOf));
        u.tableIds = next;
        return next;
    }

    // ---------------------------------------------------------------- table state

    synchronized Object startMeal(String tableId) {
        Table t = table(tableId);
        if (Set.of("1", "3", "7", "6").contains(t.status)) throw new ApiFail(t.guestTableName + " 已起菜");
        t.status = "1";
        t.startTime = t.statusTime = t.updateDate = now();
        t.pauseTimeDiff = 0;
        t.pauseTime = t.pauseTimeFromStartDiff = t.endTime = t.endTimeShort = t.pausedFrom = "";
        return t.startTime;
    }

    synchronized Object pause(String tableId) {
        Table t = table(tableId);
        if (!timing(t)) throw new ApiFail(t.guestTableName + " 未在计时，不能暂停");
        t.pausedFrom = t.status;
        t.status = "6";
        t.pauseTime = t.statusTime = t.updateDate = now();
        t.pauseTimeFromStartDiff = String.valueOf(secondsBetween(t.startTime, t.pauseTime));
        return tableJson(t, t.tableSort);
    }

    synchronized Object proceed(String tableId) {
        Table t = table(tableId);
        if (!t.status.equals("6")) throw new ApiFail(t.guestTableName + " 未暂停");
        String now = now();
        t.pauseTimeDiff += secondsBetween(t.pauseTime, now);
        t.status = t.pausedFrom.isEmpty() ? "1" : t.pausedFrom;
        t.pauseTime = t.pausedFrom = "";
        t.statusTime = t.updateDate = now;
        return tableJson(t, t.tableSort);
    }

    synchronized Object finishMeal(String tableId) {
        Table t = table(tableId);
        if (t.status.equals("0") || t.status.equals("2")) throw new ApiFail(t.guestTableName + " 未在用餐");
        t.status = "2";
        t.endTime = t.statusTime = t.updateDate = now();
        t.endTimeShort = LocalDateTime.now().format(SHORT);
        t.tableHasten = "";
        for (HastenRecord h : hastens) if (h.tableId.equals(tableId) && !h.served) { h.served = true; h.servedDate = t.endTime; }
        return tableJson(t, t.tableSort);
    }

    /** customType "自定义1".."自定义5" (or just the digit) → status 4, 5, 9, 11, 12 and the short badge. */
    synchronized Object customMeal(JsonObject body) {
        Table t = table(need(body, "tableId"));
        String type = need(body, "customType");
        int n = Character.getNumericValue(type.charAt(type.length() - 1));
        if (n < 1 || n > 5) throw new ApiFail("未知的自定义类型: " + type);
        if (!"开".equals(config.get("isOpenCustom" + n))) throw new ApiFail(config.get("custom" + n) + " 未开启");
        String shortText = n == 1 ? "" : config.get("custom" + n + "Short");
        switch (n) {
            case 2 -> t.customTwoShort = shortText;
            case 3 -> t.customThreeShort = shortText;
            case 4 -> t.customFourShort = shortText;
            case 5 -> t.customFiveShort = shortText;
            default -> { }
        }
        if (!timing(t)) { // a timing table keeps its status, as the pad does
            t.status = new String[]{"4", "5", "9", "11", "12"}[n - 1];
            t.statusTime = now();
            if (n == 3 && t.startTime.isEmpty()) t.startTime = t.statusTime;
        }
        t.updateDate = now();
        return tableJson(t, t.tableSort);
    }

    synchronized Object setPeopleNum(JsonObject body) {
        Table t = table(need(body, "tableId"));
        String num = need(body, "peopleNum");
        if (!num.matches("\\d{1,2}")) throw new ApiFail("就餐人数不正确: " + num);
        t.peopleNum = num;
        t.updateDate = now();
        return tableJson(t, t.tableSort);
    }

    /** Moves the dining state, orders and hasten records of the current table to the idle target. */
    synchronized Object changeTable(String currentId, String targetId) {
        Table cur = table(currentId), target = table(targetId);
        if (cur == target) throw new ApiFail("目标桌台与当前桌台相同");
        if (cur.status.equals("0")) throw new ApiFail(cur.guestTableName + " 未在用餐");
        if (!target.status.equals("0")) throw new ApiFail(target.guestTableName + " 已被占用");
        moveDining(cur, target, true);
        for (OrderItem o : orders) if (o.tableId.equals(currentId)) o.tableId = targetId;
        for (HastenRecord h : hastens) if (h.tableId.equals(currentId)) h.tableId = targetId;
        return tableJson(target, target.tableSort);
    }

    // ---------------------------------------------------------------- dishes and hastening

    synchronized Object dishList() {
        JsonArray a = new JsonArray();
        dishes.values().stream().filter(d -> d.delFlag.equals("0"))
                .sorted(Comparator.comparingInt(d -> Integer.parseInt(d.dishSort)))
                .forEach(d -> a.add(dishJson(d, d.orderType)));
        return a;
    }

    synchronized Object tableDishes(String tableId) { return ordersJson(tableId); }

    synchronized Object addDish(JsonObject body) {
        String name = need(body, "dishName");
        if (dishes.values().stream().anyMatch(d -> d.dishName.equals(name))) throw new ApiFail("菜品已存在: " + name);
        Dish d = addDish(name, str(body, "dishSp", ""));
        d.dishSort = str(body, "dishSort", d.dishSort);
        d.orderType = str(body, "orderType", "");
        return dishJson(d, d.orderType);
    }

    synchronized Object hastenMeal(JsonObject body) {
        Table t = table(need(body, "tableId"));
        JsonArray names = body.has("dishNameList") ? body.getAsJsonArray("dishNameList") : new JsonArray();
        if (names.isEmpty()) throw new ApiFail("请选择要催的菜品");
        if (t.status.equals("0")) throw new ApiFail(t.guestTableName + " 未在用餐");
        JsonArray a = new JsonArray();
        for (JsonElement e : names) a.add(recordJson(hasten(t.id, e.getAsString())));
        return a;
    }

    /** 催整桌: one record for the whole table. */
    synchronized Object hastenWholeTable(String tableId) {
        Table t = table(tableId);
        if (t.status.equals("0")) throw new ApiFail(t.guestTableName + " 未在用餐");
        return recordJson(hasten(t.id, "整桌"));
    }

    synchronized Object hastenRecords(String tableId) {
        table(tableId);
        JsonArray a = new JsonArray();
        for (HastenRecord h : hastens) if (h.tableId.equals(tableId)) a.add(recordJson(h));
        return a;
    }

    /** HastenMealLogResp: one entry per table with dishes still waiting to be served. */
    synchronized Object hastenLog() {
        JsonArray list = new JsonArray();
        for (Table t : tables.values()) {
            JsonArray names = new JsonArray();
            for (HastenRecord h : hastens) if (h.tableId.equals(t.id) && !h.served) names.add(h.dishName);
            if (names.isEmpty()) continue;
            JsonObject o = new JsonObject();
            o.addProperty("tableId", t.id);
            o.addProperty("tableName", t.guestTableName);
            o.add("dishNameList", names);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("HastenMealLogList", list); // the key HastenMealLogResp declares
        o.add("hastenMealLogList", list); // the key its readers use (MainMessageHandler.2.kt), should it be renamed
        return o;
    }

    // ---------------------------------------------------------------- pad version

    synchronized Object lastVersion(String baseUrl) {
        JsonObject o = new JsonObject();
        String[][] kv = {{"id", "1"}, {"apkName", apkName}, {"apkPath", baseUrl + "json/apk/file/" + apkName},
                {"apkType", "pad"}, {"apkVersion", apkVersion}, {"apkCode", apkCode},
                {"apkSize", String.valueOf(apk.length)}, {"isLastVersion", "1"}, {"createDate", apkDate},
                {"updateDate", apkDate}, {"delFlag", "0"}};
        for (String[] p : kv) o.addProperty(p[0], p[1]);
        return o;
    }
}
