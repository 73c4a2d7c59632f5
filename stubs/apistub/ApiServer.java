package apistub;

// Stand-in for the app's API server (the endpoints of Config/Constants): a small in-memory server on
// the loopback address, built on the JDK's HttpServer. SMS codes are "sent" by printing them on the console.
//
// Seed JSON (optional, loaded at start):
// {"users": [{"phoneNumber": "13800000000", "password": "123456", "walletId": "w1",   (walletId optional)
//   "links": [{"title": "My shop", "url": "https://shop.example", "icon": "https://...png",
//              "hasAd": true, "createdAt": 1462060800000,                            (epoch ms, optional)
//              "stats": [{"date": 1462060800000, "click": 12, "display": 300, "cost": 12.5}]}]}]}
//
// On its own: java -cp <classes>:<gson.jar> apistub.ApiServer <port> [seed.json]

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    private static final String SESSION_COOKIE = "sid";
    private static final String AGREEMENT = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>用户协议</title></head>"
            + "<body><h3>用户协议</h3><p>使用本服务即表示您同意遵守本协议。请妥善保管您的账号和密码。</p>"
            + "<p>推广内容须真实合法，费用按实际展示与点击结算。</p></body></html>";

    // Field names of User, Link and Stat double as the seed file's keys.
    static class User {
        String _id, phoneNumber, password, walletId;
        long createdAt;
        boolean hasLink, hasAd;
        List<Link> links; // seed only
    }

    static class Link {
        String _id, owner, title, url, icon;
        long createdAt;
        boolean hasAd;
        List<Stat> stats;
    }

    static class Stat {
        long date;
        int click, display;
        double cost;
    }

    static class Ad {
        String linkId;
        double budget;
        boolean running;
    }

    static class StoredFile {
        String type;
        byte[] data;
    }

    static class Refused extends RuntimeException {
        final int status, code;

        Refused(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();          // by phone number
    private final Map<String, String> sessions = new HashMap<>();     // session id -> phone number
    private final Map<String, String> codes = new HashMap<>();        // "purpose:phone" -> code
    private final Set<String> verified = new HashSet<>();             // "purpose:phone" whose code matched
    private final Map<String, String> lastCodes = new HashMap<>();    // phone -> last code sent
    private final Map<String, Link> links = new LinkedHashMap<>();
    private final Map<String, Ad> ads = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private HttpServer server;
    private ExecutorService pool;

    public static ApiServer start(int port, String seedFile) throws IOException {
        ApiServer api = new ApiServer();
        if (seedFile != null) {
            api.seed(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8));
        }
        api.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api.pool = Executors.newCachedThreadPool();
        api.server.setExecutor(api.pool);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last security code "sent" to this phone, or null. */
    public synchronized String codeFor(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
        System.out.println("API server listening on http://"
                + InetAddress.getLoopbackAddress().getHostAddress() + ":" + api.getPort());
    }

    private void seed(String json) {
        JsonObject root = JsonParser.parseString(json).getAsJsonObject();
        for (User u : gson.fromJson(root.get("users"), User[].class)) {
            u._id = newId();
            u.walletId = u.walletId != null ? u.walletId : newId();
            u.createdAt = System.currentTimeMillis();
            for (Link l : u.links != null ? u.links : new ArrayList<Link>()) {
                l._id = newId();
                l.owner = u.phoneNumber;
                l.createdAt = l.createdAt != 0 ? l.createdAt : System.currentTimeMillis();
                l.stats = l.stats != null ? l.stats : new ArrayList<Stat>();
                links.put(l._id, l);
                u.hasLink = true;
                u.hasAd |= l.hasAd;
            }
            u.links = null;
            users.put(u.phoneNumber, u);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=UTF-8";
        byte[] out;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Object result;
            synchronized (this) {
                result = route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), body);
            }
            if (result instanceof StoredFile) {
                type = ((StoredFile) result).type;
                out = ((StoredFile) result).data;
            } else {
                out = gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused r) {
            status = r.status;
            out = obj("code", r.code, "message", r.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            // malformed JSON and the like
            status = 400;
            out = obj("code", 400, "message", "bad request").toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(HttpExchange ex, String method, String path, byte[] body) {
        boolean get = "GET".equals(method), post = "POST".equals(method);
        String[] seg = path.split("/"); // "", "api", ...
        boolean jsonBody = (post || "PATCH".equals(method)) && !path.equals("/api/storage");
        JsonObject in = jsonBody ? json(body) : new JsonObject();

        if (get && path.equals("/misc/agreement")) {
            StoredFile page = new StoredFile();
            page.type = "text/html; charset=UTF-8";
            page.data = AGREEMENT.getBytes(StandardCharsets.UTF_8);
            return page;
        }
        if (get && path.startsWith("/files/")) {
            StoredFile f = files.get(path.substring("/files/".length()));
            if (f == null) throw new Refused(404, 404, "文件不存在");
            return f;
        }
        if (post && path.equals("/api/session/signin")) {
            User u = users.get(str(in, "account"));
            if (u == null) throw new Refused(400, 1200, "用户不存在");
            if (!u.password.equals(str(in, "password"))) throw new Refused(400, 1101, "密码错误");
            return newSession(ex, u);
        }
        if (path.startsWith("/api/session/security-code/") && seg.length == 6
                && (seg[4].equals("register") || seg[4].equals("find-pwd"))) {
            String phone = seg[5], key = seg[4] + ":" + phone;
            if (get) {
                boolean registered = users.containsKey(phone);
                if (seg[4].equals("register") && registered) throw new Refused(400, 1300, "用户已经存在");
                if (seg[4].equals("find-pwd") && !registered) throw new Refused(400, 1200, "用户不存在");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(key, code);
                lastCodes.put(phone, code);
                verified.remove(key);
                System.out.println("[SMS] to " + phone + ": security code " + code);
                return new JsonObject();
            }
            if (post) {
                boolean match = codes.containsKey(key) && codes.get(key).equals(str(in, "code"));
                if (match) {
                    codes.remove(key);
                    verified.add(key);
                }
                return obj("match", match);
            }
        }
        if (post && path.equals("/api/session/signup")) {
            String phone = str(in, "phoneNumber");
            if (users.containsKey(phone)) throw new Refused(400, 1300, "用户已经存在");
            if (!verified.remove("register:" + phone)) throw new Refused(400, 1301, "请先验证手机号");
            User u = new User();
            u._id = newId();
            u.phoneNumber = phone;
            u.password = str(in, "password");
            u.walletId = newId();
            u.createdAt = System.currentTimeMillis();
            users.put(phone, u);
            return newSession(ex, u);
        }
        if (post && path.equals("/api/session/reset-pwd")) {
            User u = users.get(str(in, "phoneNumber"));
            if (u == null) throw new Refused(400, 1200, "用户不存在");
            if (!verified.remove("find-pwd:" + u.phoneNumber)) throw new Refused(400, 1301, "请先验证手机号");
            u.password = str(in, "password");
            return new JsonObject();
        }

        // Everything below needs the session cookie.
        String sid = sessionId(ex);
        User user = sid == null ? null : users.get(sessions.get(sid));
        if (user == null) throw new Refused(401, 401, "请先登录");

        if (post && path.equals("/api/session/edit-pwd")) {
            if (!user.password.equals(str(in, "oldPassword"))) throw new Refused(400, 1101, "原密码错误");
            user.password = str(in, "newPassword");
            return new JsonObject();
        }
        if (get && path.equals("/api/session/signout")) {
            sessions.remove(sid);
            return new JsonObject();
        }
        if (get && path.equals("/api/link/all")) {
            JsonArray list = new JsonArray();
            for (Link l : links.values()) {
                if (l.owner.equals(user.phoneNumber)) list.add(linkJson(l));
            }
            return list;
        }
        if (post && path.equals("/api/link/draft")) {
            String url = str(in, "url"), name = str(in, "name");
            String lower = url == null ? "" : url.trim().toLowerCase();
            if (!lower.startsWith("http") && !lower.startsWith("www")) throw new Refused(400, 4100, "链接地址不合法");
            Link l = new Link();
            l._id = newId();
            l.owner = user.phoneNumber;
            l.url = url.trim();
            l.title = name == null || name.trim().isEmpty() ? "未命名" : name.trim();
            l.createdAt = System.currentTimeMillis();
            l.stats = new ArrayList<>();
            links.put(l._id, l);
            user.hasLink = true;
            return linkJson(l);
        }
        if (get && path.startsWith("/api/link/stats/overview/") && seg.length == 6) {
            Link l = ownLink(user, seg[5]);
            long click = 0, display = 0;
            double budget = 0;
            for (Stat s : l.stats) {
                click += s.click;
                display += s.display;
            }
            for (Ad a : ads.values()) {
                if (a.running && a.linkId.equals(l._id)) budget += a.budget;
            }
            return obj("click", click, "display", display,
                    "budget", budget == Math.rint(budget) ? (Number) (long) budget : budget);
        }
        if (get && path.startsWith("/api/link/stats/detail/") && seg.length == 6) {
            List<Stat> sorted = new ArrayList<>(ownLink(user, seg[5]).stats);
            sorted.sort((a, b) -> Long.compare(a.date, b.date));
            JsonArray data = new JsonArray();
            for (Stat s : sorted) {
                data.add(obj("date", s.date, "values", obj("click", s.click, "display", s.display,
                        "cost", String.format("%.2f", s.cost))));
            }
            return obj("length", data.size(), "data", data);
        }
        if (post && path.equals("/api/link/free")) {
            Link l = ownLink(user, str(in, "linkId"));
            Ad ad = ownAd(l, str(in, "adId"));
            if (user.hasAd) throw new Refused(400, 4101, "免费机会已用完");
            ad.running = true;
            l.hasAd = true;
            user.hasAd = true;
            return new JsonObject();
        }
        if (seg.length == 4 && path.startsWith("/api/link/")) {
            Link l = ownLink(user, seg[3]);
            if ("PATCH".equals(method)) {
                if (str(in, "title") != null) l.title = str(in, "title");
                if (str(in, "icon") != null) l.icon = str(in, "icon");
                return linkJson(l);
            }
            if ("DELETE".equals(method)) {
                links.remove(l._id);
                return new JsonObject();
            }
        }
        if (post && path.equals("/api/storage")) {
            StoredFile f = filePart(ex.getRequestHeaders().getFirst("Content-Type"), body);
            String name = newId() + (f.type.equals("image/png") ? ".png" : ".jpg");
            files.put(name, f);
            return obj("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + name);
        }
        if (post && path.equals("/api/ad")) {
            Ad ad = new Ad();
            ad.linkId = ownLink(user, str(in, "linkId"))._id;
            ad.budget = Double.parseDouble(str(in, "budget"));
            String id = newId();
            ads.put(id, ad);
            return obj("_id", id);
        }
        if (post && path.equals("/api/trade")) {
            ownAd(ownLink(user, str(in, "linkId")), str(in, "adId"));
            return obj("_id", newId(), "amount", str(in, "amount"));
        }
        throw new Refused(404, 404, "接口不存在");
    }

    private JsonObject newSession(HttpExchange ex, User u) {
        String sid = newId() + newId();
        sessions.put(sid, u.phoneNumber);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/");
        return obj("_id", u._id, "phoneNumber", u.phoneNumber, "walletId", u.walletId,
                "createdAt", utc(u.createdAt), "states", obj("hasLink", u.hasLink, "hasAd", u.hasAd));
    }

    private static String sessionId(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        for (String header : headers != null ? headers : new ArrayList<String>()) {
            for (String c : header.split(";")) {
                c = c.trim();
                if (c.startsWith(SESSION_COOKIE + "=")) return c.substring(SESSION_COOKIE.length() + 1);
            }
        }
        return null;
    }

    private Link ownLink(User user, String id) {
        Link l = id == null ? null : links.get(id);
        if (l == null || !l.owner.equals(user.phoneNumber)) throw new Refused(404, 404, "链接不存在");
        return l;
    }

    private Ad ownAd(Link l, String id) {
        Ad ad = id == null ? null : ads.get(id);
        if (ad == null || !ad.linkId.equals(l._id)) throw new Refused(404, 404, "广告不存在");
        return ad;
    }

    private JsonObject linkJson(Link l) {
        return obj("_id", l._id, "title", l.title, "url", l.url, "icon", l.icon,
                "createdAt", utc(l.createdAt), "hasAd", l.hasAd);
    }

    /** The part named "file" of a multipart/form-data body. */
    private static StoredFile filePart(String contentType, byte[] body) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) throw new Refused(400, 400, "需要 multipart/form-data");
        // ISO-8859-1 maps bytes one to one, so the file data survives the round trip.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.substring(0, split).contains("name=\"file\"")) continue;
            String head = part.substring(0, split);
            StoredFile f = new StoredFile();
            f.data = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher ct = Pattern.compile("(?i)Content-Type:\\s*(\\S+)").matcher(head);
            String guessed = fn.find() ? URLConnection.guessContentTypeFromName(fn.group(1)) : null;
            f.type = ct.find() && !ct.group(1).equals("application/octet-stream") ? ct.group(1)
                    : guessed != null ? guessed : "image/jpeg";
            return f;
        }
        throw new Refused(400, 400, "缺少文件");
    }

    /** A JSON object from key, value pairs; null values are left out of the reply. */
    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static JsonObject json(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        return s.isEmpty() ? new JsonObject() : JsonParser.parseString(s).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String utc(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    private String newId() {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
