/*
 * A stand-in for the bike-sharing backend server, which can't be had here. It answers the protocol
 * the app is written to (every path of the shared contract, POST with JSON bodies, Bearer tokens)
 * on the loopback interface only. All state is held in memory, seeded from seed.json at start, and
 * every reply is computed from the request and that state.
 *
 * Two outside parties are stood in for as well:
 *  - the SMS gateway is a plain stand-in that "sends" a login code by writing it to the log
 *    (System.out) and keeping the last code per phone in its outbox (see codeSentTo);
 *  - device/lockclose stands in for the lock device reporting that the lock was closed, which ends
 *    the ride on that bike. It takes no token.
 *
 * Run: java -cp <out>:<gson.jar> backend.BackendStandIn [port [seedPath]]
 * (default port 8090, default seed stubs/backend/seed.json relative to the working directory).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.*;

public class BackendStandIn {

    // ---- data model: field names are the JSON names of seed.json and of the replies ----

    static class Card {
        String id, cardType, cardName, price, originalPrice, effectiveDay, note, status,
                startTime, endTime, createdTime, buyStatus;
    }
    static class Coupon { String id, amount, rentId; int statusSpid; long expiredTime; } // rentId: not sent
    static class Rent { String id, tno, tid, amount; long intoAccountTime, startTime, endTime, duration; }
    static class Point { long createdTime; String note, amount, type; }
    static class Msg { String msgTitle, msgContent; int type; long createdTime; }
    static class News { String id, textTitle, subtitle, coverMap, content, createdTime; }
    static class RealInfo { String idno, realName; int verifySpid; }
    static class Bike { String tno, tid, lat, lng, password; }

    /** A user's reservation (riding false, ends at until) or ride (riding true); never in the seed. */
    static class Trip {
        Bike bike;
        boolean riding;
        long since, until;
        String id, startLng, startLat;
    }

    static class User {
        String phone, balance;
        RealInfo realInfo;
        List<Card> cards = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<Rent> rents = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        List<Msg> msgs = new ArrayList<>();
        transient Trip trip;
    }

    static class Seed {
        int reserveSeconds = 900;
        int nearbyMeters = 3000;
        List<Card> catalogue = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<News> news = new ArrayList<>();
        List<Bike> bikes = new ArrayList<>();
    }

    /** Stand-in for the SMS gateway: writes each message to the log and keeps the last code per phone. */
    static class SmsGateway {
        private final Map<String, String> outbox = new HashMap<>();

        void sendCode(String phone, String code) {
            outbox.put(phone, code);
            System.out.println("SMS to " + phone + ": " + code);
        }
    }

    /** A refusal: HTTP status plus errcode/errmsg body. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http, errcode;

        Refusal(int http, int errcode, String errmsg) {
            super(errmsg);
            this.http = http;
            this.errcode = errcode;
        }
    }

    static final List<String> OPEN_PATHS = Arrays.asList("user/checkcode", "user/login", "device/lockclose");
    static final List<String> PATHS = Arrays.asList("user/checkcode", "user/login", "user/realinfo/verify",
            "card/all", "card/bought", "card/buy", "card/delete", "msg/list", "news/list", "news/detail",
            "coupon/list", "coupon/delete", "coupon/useinfo", "rent/history", "point/record", "bike/nearby",
            "bike/reserve", "bike/cancelreserve", "trip/state", "bike/psw2", "device/lockclose");

    private final Object lock = new Object();
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final SmsGateway sms = new SmsGateway();
    private final Seed data;
    private final Map<String, User> users = new LinkedHashMap<>();   // by phone
    private final Map<String, String> pendingCodes = new HashMap<>(); // phone -> code not yet used
    private final Map<String, User> tokens = new HashMap<>();         // access_token -> user
    private long nextId = 1000;
    private HttpServer server;

    private BackendStandIn(Seed data) {
        this.data = data;
        for (User u : data.users) users.put(u.phone, u);
    }

    // ---- public API ----

    public static BackendStandIn start(int port, String seedPath) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        BackendStandIn b = new BackendStandIn(new Gson().fromJson(json, Seed.class));
        b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        b.server.createContext("/", b::handle);
        b.server.start();
        return b;
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    /** The last code the SMS gateway stand-in sent to that phone, or null. */
    public String codeSentTo(String phone) {
        synchronized (lock) {
            return sms.outbox.get(phone);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String seed = args.length > 1 ? args[1] : "stubs/backend/seed.json";
        BackendStandIn b = start(port, seed);
        System.out.println("Backend stand-in on http://" + InetAddress.getLoopbackAddress().getHostAddress()
                + ":" + b.port() + "/ (seed " + seed + ")");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (!PATHS.contains(path)) throw new Refusal(404, 404, "接口不存在");
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) throw new Refusal(405, 405, "只支持POST请求");
            JsonObject req = readBody(ex.getRequestBody());
            synchronized (lock) {
                body = gson.toJson(dispatch(path, ex.getRequestHeaders().getFirst("Authorization"), req));
            }
        } catch (Refusal r) {
            status = r.http;
            body = gson.toJson(map("errcode", r.errcode, "errmsg", r.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = gson.toJson(map("errcode", 500, "errmsg", "服务器内部错误"));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String text = new String(buf.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // falls through to the refusal below
        }
        throw new Refusal(400, 400, "请求格式错误");
    }

    private Map<String, Object> dispatch(String path, String auth, JsonObject req) {
        long now = System.currentTimeMillis();
        dropExpiredReservations(now);
        User u = null;
        if (!OPEN_PATHS.contains(path)) {
            String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : "";
            u = tokens.get(token);
            if (u == null) throw new Refusal(401, 401, "请先登录");
        }
        switch (path) {
            case "user/checkcode": return checkCode(req);
            case "user/login": return login(req);
            case "user/realinfo/verify": return verifyRealInfo(u, req);
            case "card/all": return cardAll(u);
            case "card/bought": return cardBought(u, req);
            case "card/buy": return cardBuy(u, req, now);
            case "card/delete": return cardDelete(u, req);
            case "msg/list": return msgList(u, req);
            case "news/list": return newsList(req);
            case "news/detail": return newsDetail(req);
            case "coupon/list": return couponList(u);
            case "coupon/delete": return couponDelete(u, req);
            case "coupon/useinfo": return couponUseInfo(u, req);
            case "rent/history": return rentHistory(u);
            case "point/record": return pointRecord(u, req);
            case "bike/nearby": return nearby(req);
            case "bike/reserve": return reserve(u, req, now);
            case "bike/cancelreserve": return cancelReserve(u);
            case "trip/state": return tripState(u, now);
            case "bike/psw2": return psw2(u, req, now);
            case "device/lockclose": return lockClose(req, now);
            default: throw new Refusal(404, 404, "接口不存在");
        }
    }

    // ---- account ----

    private Map<String, Object> checkCode(JsonObject req) {
        String phone = str(req, "phone");
        if (phone == null || !phone.matches("1\\d{10}")) throw refuse(1001, "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        pendingCodes.put(phone, code);
        sms.sendCode(phone, code);
        return ok();
    }

    private Map<String, Object> login(JsonObject req) {
        String phone = str(req, "phone"), code = str(req, "code");
        if (phone == null || code == null || !code.equals(pendingCodes.get(phone))) {
            throw refuse(1002, "验证码错误");
        }
        pendingCodes.remove(phone);
        User u = users.get(phone);
        if (u == null) {
            u = new User();
            u.phone = phone;
            u.balance = "0.00";
            users.put(phone, u);
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, u);
        return ok("authToken", map("access_token", token), "account", map("balance", u.balance),
                "realInfo", u.realInfo); // null (a user without realInfo) is left out by Gson
    }

    private Map<String, Object> verifyRealInfo(User u, JsonObject req) {
        String idCard = str(req, "idCard"), realName = str(req, "realName");
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]") || realName == null || realName.trim().isEmpty()) {
            throw refuse(1003, "身份信息格式不正确");
        }
        idCard = idCard.toUpperCase();
        for (User other : users.values()) {
            if (other != u && other.realInfo != null && idCard.equalsIgnoreCase(other.realInfo.idno)) {
                throw refuse(1008, "该身份证已被其他用户绑定");
            }
        }
        RealInfo info = new RealInfo();
        info.idno = idCard;
        info.realName = realName.trim();
        info.verifySpid = 2;
        u.realInfo = info;
        return map("errcode", 1007, "errmsg", "认证通过");
    }

    // ---- riding cards ----

    private Card catalogueEntry(User u, String cardType) {
        for (Card c : data.catalogue) {
            if (c.cardType.equals(cardType)) {
                Card entry = copy(c, Card.class);
                entry.buyStatus = "0";
                for (Card own : u.cards) {
                    if (own.cardType.equals(cardType) && "1".equals(own.status)) entry.buyStatus = "1";
                }
                return entry;
            }
        }
        throw refuse(1010, "没有该类型的骑行卡");
    }

    private Map<String, Object> cardAll(User u) {
        List<Card> all = new ArrayList<>();
        for (Card c : data.catalogue) all.add(catalogueEntry(u, c.cardType));
        return ok("ridingCards", all);
    }

    private Map<String, Object> cardBought(User u, JsonObject req) {
        String type = str(req, "cardType");
        Card entry = catalogueEntry(u, type);
        List<Card> normal = new ArrayList<>(), invalid = new ArrayList<>();
        for (Card c : u.cards) {
            if (!c.cardType.equals(type)) continue;
            if ("1".equals(c.status)) normal.add(c);
            else if ("2".equals(c.status)) invalid.add(c);
        }
        return ok("ridingCard", entry, "userRidingCardsNormal", normal, "userRidingCardsInvalid", invalid);
    }

    private Map<String, Object> cardBuy(User u, JsonObject req, long now) {
        Card card = catalogueEntry(u, str(req, "cardType"));
        BigDecimal balance = new BigDecimal(u.balance), price = new BigDecimal(card.price);
        if (balance.compareTo(price) < 0) throw refuse(1011, "余额不足");
        u.balance = money(balance.subtract(price));
        card.id = newId();
        card.buyStatus = null;
        card.status = "1";
        card.startTime = String.valueOf(now);
        card.endTime = String.valueOf(now + Long.parseLong(card.effectiveDay) * 24 * 3600 * 1000);
        card.createdTime = String.valueOf(now);
        u.cards.add(card);
        return ok("balance", u.balance);
    }

    private Map<String, Object> cardDelete(User u, JsonObject req) {
        String id = str(req, "id");
        for (Card c : u.cards) {
            if (c.id.equals(id)) {
                if (!"2".equals(c.status)) throw refuse(1013, "只能删除已失效的骑行卡");
                u.cards.remove(c);
                return ok();
            }
        }
        throw refuse(1012, "骑行卡不存在");
    }

    // ---- messages and news ----

    private Map<String, Object> msgList(User u, JsonObject req) {
        Integer type = integer(req, "type", null);
        List<Msg> list = new ArrayList<>();
        for (Msg m : u.msgs) if (type == null || m.type == type) list.add(m);
        list.sort(Comparator.comparingLong((Msg m) -> m.createdTime).reversed());
        return page("msg", list, req);
    }

    private Map<String, Object> newsList(JsonObject req) {
        List<News> list = new ArrayList<>();
        for (News n : data.news) {
            News item = copy(n, News.class);
            item.content = null;
            list.add(item);
        }
        list.sort(Comparator.comparingLong((News n) -> Long.parseLong(n.createdTime)).reversed());
        return page("news", list, req);
    }

    private Map<String, Object> newsDetail(JsonObject req) {
        String id = str(req, "id");
        for (News n : data.news) if (n.id.equals(id)) return ok("news", n);
        throw refuse(1020, "资讯不存在");
    }

    /** One zero-based page of list (pageNo, pageSize from the request; pageSize 10 when absent). */
    private Map<String, Object> page(String key, List<?> list, JsonObject req) {
        int no = integer(req, "pageNo", 0), size = integer(req, "pageSize", 10);
        if (size <= 0) throw new Refusal(400, 400, "参数pageSize必须大于0");
        long from = (long) no * size;
        List<Object> items = new ArrayList<>(); // a plain list: Gson 2.8 can't reflect on JDK-internal ones
        if (no >= 0 && from < list.size()) {
            items.addAll(list.subList((int) from, (int) Math.min(list.size(), from + size)));
        }
        return ok(key, items, "pageNo", no, "pageSize", size, "totalPages", (list.size() + size - 1) / size);
    }

    // ---- coupons, rides, points ----

    private Map<String, Object> couponList(User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Coupon c : u.coupons) {
            list.add(map("id", c.id, "amount", c.amount, "statusSpid", c.statusSpid, "expiredTime", c.expiredTime));
        }
        return ok("coupons", list);
    }

    private Coupon coupon(User u, JsonObject req) {
        String id = str(req, "id");
        for (Coupon c : u.coupons) if (c.id.equals(id)) return c;
        throw refuse(1030, "优惠券不存在");
    }

    private Map<String, Object> couponDelete(User u, JsonObject req) {
        u.coupons.remove(coupon(u, req));
        return ok();
    }

    private Map<String, Object> couponUseInfo(User u, JsonObject req) {
        Coupon c = coupon(u, req);
        if (c.statusSpid != 3) throw refuse(1031, "优惠券未使用");
        for (Rent r : u.rents) if (r.id.equals(c.rentId)) return ok("rentDetail", r);
        throw refuse(1032, "未找到该优惠券对应的行程");
    }

    private Map<String, Object> rentHistory(User u) {
        List<Rent> list = new ArrayList<>(u.rents);
        list.sort(Comparator.comparingLong((Rent r) -> r.intoAccountTime).reversed());
        return ok("rents", list);
    }

    private Map<String, Object> pointRecord(User u, JsonObject req) {
        String type = str(req, "type");
        List<Point> list = new ArrayList<>();
        for (Point p : u.points) if (type == null || type.isEmpty() || type.equals(p.type)) list.add(p);
        return ok("points", list);
    }

    // ---- bikes and trips ----

    /** The free bikes within nearbyMeters of the posted lng/lat. */
    private Map<String, Object> nearby(JsonObject req) {
        double lng = decimal(req, "lng"), lat = decimal(req, "lat");
        List<Map<String, Object>> devices = new ArrayList<>();
        for (Bike b : data.bikes) {
            if (holder(b) == null && meters(lat, lng, Double.parseDouble(b.lat), Double.parseDouble(b.lng)) <= data.nearbyMeters) devices.add(map("tno", b.tno, "tid", b.tid, "lat", b.lat, "lng", b.lng));
        }
        return ok("devices", devices);
    }

    private Map<String, Object> reserve(User u, JsonObject req, long now) {
        Bike b = bike(str(req, "tno"), null);
        if (holder(b) != null) throw refuse(1041, "车辆已被占用");
        if (u.trip != null) throw refuse(1042, "您已有进行中的预约或行程");
        u.trip = newTrip(b, false, now);
        u.trip.until = now + data.reserveSeconds * 1000L;
        return ok();
    }

    private Map<String, Object> cancelReserve(User u) {
        if (u.trip == null || u.trip.riding) throw refuse(1043, "没有预约");
        u.trip = null;
        return ok();
    }

    private Map<String, Object> tripState(User u, long now) {
        Trip t = u.trip;
        if (t == null) return ok("bizStatusSpid", 61, "lockerStatus", 1, "duration", 0);
        if (!t.riding) {
            return ok("bizStatusSpid", 62, "lockerStatus", 1, "tid", t.bike.tid, "plateno", t.bike.tno,
                    "duration", (t.until - now + 999) / 1000, "fakeTripId", t.id);
        }
        return ok("bizStatusSpid", 63, "lockerStatus", 0, "tid", t.bike.tid, "plateno", t.bike.tno,
                "duration", (now - t.since) / 1000, "startLng", t.startLng, "startLat", t.startLat,
                "fakeTripId", t.id,
                "endMark", "0",       // the ride has not ended
                "legalParking", "1"); // no parking zones here: anywhere is allowed
    }

    private Map<String, Object> psw2(User u, JsonObject req, long now) {
        Bike b = bike(str(req, "tno"), str(req, "tid"));
        User holder = holder(b);
        if (holder != null && holder != u) throw refuse(1041, "车辆已被占用");
        if (u.trip != null && u.trip.riding) throw refuse(1042, "您已有进行中的预约或行程");
        String lng = str(req, "userlng"), lat = str(req, "userlat");
        u.trip = newTrip(b, true, now); // replaces the user's reservation, of this bike or another
        u.trip.startLng = lng == null || lng.isEmpty() ? b.lng : lng;
        u.trip.startLat = lat == null || lat.isEmpty() ? b.lat : lat;
        return ok("password", b.password, "tno", b.tno, "tid", b.tid);
    }

    private Map<String, Object> lockClose(JsonObject req, long now) {
        String tno = str(req, "tno");
        for (User u : users.values()) {
            Trip t = u.trip;
            if (t == null || !t.riding || !t.bike.tno.equals(tno)) continue;
            long ms = now - t.since;
            long periods = Math.max(1, (ms + 30 * 60 * 1000 - 1) / (30 * 60 * 1000));
            BigDecimal amount = BigDecimal.valueOf(periods);
            u.balance = money(new BigDecimal(u.balance).subtract(amount));
            Rent r = new Rent();
            r.id = newId();
            r.tno = t.bike.tno;
            r.tid = t.bike.tid;
            r.amount = money(amount);
            r.intoAccountTime = now;
            r.startTime = t.since;
            r.endTime = now;
            r.duration = ms / 1000;
            u.rents.add(r);
            u.trip = null; // the bike stays where it is, free again
            return ok();
        }
        throw refuse(1050, "车辆未在骑行中");
    }

    private Bike bike(String tno, String tid) {
        for (Bike b : data.bikes) {
            if (tno != null && !tno.isEmpty() ? b.tno.equals(tno) : b.tid.equals(tid)) return b;
        }
        throw refuse(1040, "车辆不存在");
    }

    /** The user reserving or riding that bike, or null when it is free. */
    private User holder(Bike b) {
        for (User u : users.values()) if (u.trip != null && u.trip.bike == b) return u;
        return null;
    }

    private Trip newTrip(Bike b, boolean riding, long now) {
        Trip t = new Trip();
        t.bike = b;
        t.riding = riding;
        t.since = now;
        t.id = newId();
        return t;
    }

    private void dropExpiredReservations(long now) {
        for (User u : users.values()) if (u.trip != null && !u.trip.riding && now >= u.trip.until) u.trip = null;
    }

    // ---- helpers ----

    private String newId() {
        return String.valueOf(nextId++);
    }

    private <T> T copy(T o, Class<T> type) {
        return gson.fromJson(gson.toJson(o), type);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A request field as text (numbers as written), null when absent or JSON null. */
    private static String str(JsonObject req, String key) {
        JsonElement e = req.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) throw new Refusal(400, 400, "参数" + key + "格式错误");
        return e.getAsString();
    }

    private static Integer integer(JsonObject req, String key, Integer absent) {
        String s = str(req, key);
        if (s == null || s.trim().isEmpty()) return absent;
        try {
            return new BigDecimal(s.trim()).intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw new Refusal(400, 400, "参数" + key + "格式错误");
        }
    }

    private static double decimal(JsonObject req, String key) {
        String s = str(req, key);
        try {
            return Double.parseDouble(s.trim());
        } catch (NullPointerException | NumberFormatException e) {
            throw new Refusal(400, 400, "参数" + key + "格式错误");
        }
    }

    /** Great-circle distance in metres between two points given in degrees. */
    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static Refusal refuse(int errcode, String errmsg) {
        return new Refusal(200, errcode, errmsg);
    }

    /** A reply with errcode 0, errmsg "" and then the given key/value pairs. */
    private static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> r = map("errcode", 0, "errmsg", "");
        r.putAll(map(keysAndValues));
        return r;
    }

    /** An ordered JSON object from key/value pairs. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
