/*
 * Replacement for the bookkeeping server (BookkeepingApi.baseUrl, paths under /app/) and the SDK server
 * (CommonApi.baseUrl, paths under /sdk/), used by the start command and by the tests: one HTTP server on
 * 127.0.0.1 with real in-memory state. Requests are form POSTs; answers are the JSON the app's beans read.
 * Goods, switches and the ali-oss parameters come from stubserver/update.json beside this class.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

/**
 * The server: its state (devices, users, books, bills, invoices, share records, memberships), one method
 * per request path, and the test hooks.
 */
public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter IN = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm[:ss]");
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** A user (key = its id as text) or a device (key = its appid); both own books and invoices. */
    private static final class Owner {
        final String key;
        final boolean user;
        String nickname = "";
        String headimg = "";
        String ukey = "";
        boolean registered;
        final Map<Long, Map<String, Object>> invoices = new LinkedHashMap<>();

        Owner(String key, boolean user) {
            this.key = key;
            this.user = user;
        }
    }

    /** A book: its owner, the members who joined it, its bills by wp_timestamp (each replaced, never changed). */
    private static final class Book {
        final int id;
        final Owner owner;
        final String date = LocalDateTime.now().format(MINUTES);
        final Set<Owner> members = new LinkedHashSet<>();
        final Map<Long, Map<String, Object>> bills = new HashMap<>();
        String name;
        int type;

        Book(int id, Owner owner) {
            this.id = id;
            this.owner = owner;
        }

        boolean heldBy(Owner o) {
            return owner == o || members.contains(o);
        }
    }

    private final HttpServer http;
    /** The data file: goods "gds", switches "swt" (changed by setSwitch), "ali_oss" parameters. */
    private final JsonObject data;
    private final Map<String, Owner> users = new HashMap<>();
    private final Map<String, Owner> devices = new HashMap<>();
    private final Map<String, Owner> byOpenId = new HashMap<>();
    /** The user last logged in (WeChat login or auto login) from each device, by appid. */
    private final Map<String, Owner> loggedIn = new HashMap<>();
    private final Map<Integer, Book> books = new LinkedHashMap<>();
    private final Map<String, String> paidUntil = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> shares = new HashMap<>();
    private int nextUserId = 1;
    private int nextBookId = 1;

    private StubServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts a server on 127.0.0.1 at port (0 = any free port). */
    public static StubServer start(int port) throws IOException {
        JsonObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("update.json")) {
            if (in == null) {
                throw new IOException("stubserver/update.json is not on the classpath");
            }
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        StubServer server = new StubServer(http, data);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String bookkeepingBaseUrl() {
        return url("/app/");
    }

    public String sdkBaseUrl() {
        return url("/sdk/");
    }

    private String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        http.stop(0);
    }

    /** {@code java stubserver.StubServer [port]}: prints the two base URLs and serves until killed. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("bookkeeping " + server.bookkeepingBaseUrl());
        System.out.println("sdk " + server.sdkBaseUrl());
    }

    // Test hooks: state only a test's own call sets, and read access to what the app sent. An owner key is
    // a user id as text, or a device's appid.

    /** Makes the owner a paying member until untilDate ("yyyy-MM-dd"). */
    public synchronized void setPaying(String ownerKey, String untilDate) {
        paidUntil.put(ownerKey, LocalDate.parse(untilDate).toString());
    }

    /** Adds a WeChat share record of the owner; state 1 = succeeded. */
    public synchronized void addShareRecord(String ownerKey, String nickname, String headimg, String time, int state) {
        shares.computeIfAbsent(ownerKey, k -> new ArrayList<>())
                .add(map("nickname", nickname, "headimg", headimg, "time", time, "state", state));
    }

    /** Sets val1 of the switch with that code (adding the switch when the data file has none). */
    public synchronized void setSwitch(String code, int val1) {
        JsonArray swt = data.getAsJsonArray("swt");
        for (JsonElement e : swt) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                e.getAsJsonObject().addProperty("val1", val1);
                return;
            }
        }
        swt.add(GSON.toJsonTree(map("code", code, "name", code, "val1", val1, "val2", 0)));
    }

    public synchronized boolean isRegistered(String appid) {
        return devices.containsKey(appid) && devices.get(appid).registered;
    }

    /** The owner's books (owned or joined) as get_all_account_book answers them. */
    public synchronized List<Map<String, Object>> books(String ownerKey) {
        Owner o = find(ownerKey);
        return o == null ? List.of() : bookList(o);
    }

    /** The bills of the owner's books as get_all_bill answers them. */
    public synchronized List<Map<String, Object>> bills(String ownerKey) {
        Owner o = find(ownerKey);
        return o == null ? List.of() : billList(o, "");
    }

    /** The owner's invoices as get_all_invoice answers them. */
    public synchronized List<Map<String, Object>> invoices(String ownerKey) {
        Owner o = find(ownerKey);
        return o == null ? List.of() : new ArrayList<>(o.invoices.values());
    }

    private Owner find(String ownerKey) {
        return users.containsKey(ownerKey) ? users.get(ownerKey) : devices.get(ownerKey);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean image = path.startsWith("/avatar/");
            byte[] body = image ? avatar(path.substring("/avatar/".length())) : json(path, Http.form(ex));
            Http.send(ex, body, image ? "image/png" : "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    /** The server's own avatar ("<user_id>.png") of a user who had none, or null for an unknown user. */
    private synchronized byte[] avatar(String file) throws IOException {
        String id = file.replace(".png", "");
        return users.containsKey(id) ? Http.png(id) : null;
    }

    /** The answer to a request path such as "/app/update" as JSON, or null when the path is unknown. */
    private synchronized byte[] json(String path, Map<String, String> p) {
        Map<String, Object> answer = route(path, p);
        return answer == null ? null : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
    }

    private Map<String, Object> route(String path, Map<String, String> p) {
        Owner u = user(p);
        switch (path) {
            case "/sdk/register": return register(p);
            case "/sdk/update": case "/app/update": return update(p);
            case "/sdk/ali_oss_param": return ok(data.get("ali_oss"));
            case "/sdk/check_login": return u == null ? loginFailed() : ok(null);
            case "/sdk/auto_login": return u == null ? loginFailed() : ok(loginData(loggedIn(p, u)));
            case "/app/pub_wechat_login": return login(p);
            case "/app/pub_wechat_band":
                // The app's bind request carries only appid and the WeChat fields: it acts for the
                // user last logged in from that device.
                return bind(text(p.get("user_id")).isEmpty() ? loggedIn.get(text(p.get("appid"))) : u,
                        text(p.get("open_id")));
            default: break;
        }
        if (!path.startsWith("/app/bookkeeping.")) {
            return null;
        }
        Owner o = caller(p, false);
        if (o == null) {
            return loginFailed();
        }
        switch (path.substring("/app/bookkeeping.".length())) {
            case "create_account_book": return createBook(o, p);
            case "get_all_account_book": return ok(bookList(o));
            case "update_book_name": return renameBook(o, p);
            case "delete_account_book": return deleteBook(o, p);
            case "get_book_member": return members(o, p);
            case "join_book_member": return join(o, p);
            case "remove_book_member": return removeMember(o, p);
            case "upload_bill": return uploadBill(o, p);
            case "get_all_bill": {
                String start = seconds(p.get("starting_time"));
                return start == null ? badParam() : ok(billList(o, start));
            }
            case "delete_bill_single": return deleteBill(o, p);
            case "add_invoice": return addInvoice(o, p);
            case "get_all_invoice": return ok(new ArrayList<>(o.invoices.values()));
            case "del_invoice":
                return o.invoices.remove(toLong(p.get("use_invoice_timestamp"))) == null ? notHeld() : ok(null);
            case "get_wechat_share": return ok(shares.getOrDefault(o.key, List.of()));
            default: return null;
        }
    }

    /** The user named by user_id whose key (user_key, or ukey on the SDK paths) matches, else null. */
    private Owner user(Map<String, String> p) {
        Owner u = users.get(text(p.get("user_id")));
        String key = text(p.get("user_key")).isEmpty() ? text(p.get("ukey")) : text(p.get("user_key"));
        return u != null && u.ukey.equals(key) ? u : null;
    }

    /** The acting owner: the user of user_id (or of "userid" alone, when allowed), else the device of appid. */
    private Owner caller(Map<String, String> p, boolean useridAlone) {
        if (!text(p.get("user_id")).isEmpty()) {
            return user(p);
        }
        if (useridAlone && !text(p.get("userid")).isEmpty()) {
            return users.get(text(p.get("userid")));
        }
        return device(p);
    }

    /** The device named by appid (known from its first request on), or null when appid is blank. */
    private Owner device(Map<String, String> p) {
        String appid = text(p.get("appid"));
        return appid.isEmpty() ? null : devices.computeIfAbsent(appid, k -> new Owner(k, false));
    }

    private Map<String, Object> register(Map<String, String> p) {
        Owner d = device(p);
        if (d == null) {
            return badParam();
        }
        d.registered = true;
        return ok(null);
    }

    private Map<String, Object> update(Map<String, String> p) {
        Owner o = caller(p, true);
        if (o == null) {
            return loginFailed();
        }
        String until = paidUntil.get(o.key);
        Map<String, Object> vip = map("isout", until == null || LocalDate.parse(until).isBefore(LocalDate.now()),
                "time", until == null ? "" : until);
        return map("issucc", true, "code", "0x0000", "msg", "成功", "vip", vip,
                "gds", data.get("gds"), "swt", data.get("swt"));
    }

    private Map<String, Object> login(Map<String, String> p) {
        String openId = text(p.get("open_id"));
        if (openId.isEmpty()) {
            return badParam();
        }
        Owner u = byOpenId.get(openId);
        if (u == null) {
            u = new Owner(String.valueOf(nextUserId++), true);
            u.nickname = text(p.get("nickname"));
            u.headimg = text(p.get("headurl")).isEmpty() ? url("/avatar/" + u.key + ".png") : text(p.get("headurl"));
            u.ukey = UUID.randomUUID().toString().replace("-", "");
            users.put(u.key, u);
            byOpenId.put(openId, u);
        }
        return ok(loginData(loggedIn(p, u)));
    }

    private Map<String, Object> bind(Owner u, String openId) {
        if (u == null) {
            return loginFailed();
        }
        if (openId.isEmpty()) {
            return badParam();
        }
        if (byOpenId.getOrDefault(openId, u) != u) {
            return answer(false, "0x1003", "该微信已绑定其他账号");
        }
        byOpenId.put(openId, u);
        return ok(loginData(u));
    }

    /** Records u as the user logged in from the device of appid (when one is named); returns u. */
    private Owner loggedIn(Map<String, String> p, Owner u) {
        if (!text(p.get("appid")).isEmpty()) {
            loggedIn.put(text(p.get("appid")), u);
        }
        return u;
    }

    private static Map<String, Object> loginData(Owner u) {
        return map("user_id", Integer.parseInt(u.key), "ukey", u.ukey, "headimg", u.headimg,
                "name", u.nickname, "nickname", u.nickname);
    }

    private Map<String, Object> createBook(Owner o, Map<String, String> p) {
        String name = text(p.get("book_name"));
        Integer type = toInt(p.get("book_type"));
        if (name.isEmpty() || type == null) {
            return badParam();
        }
        Book b = new Book(nextBookId++, o);
        b.name = name;
        b.type = type;
        books.put(b.id, b);
        return answer(true, String.valueOf(b.id), "成功");
    }

    private List<Map<String, Object>> bookList(Owner o) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Book b : books.values()) {
            if (b.heldBy(o)) {
                list.add(map("id", b.id, "book_name", b.name, "book_date", b.date, "book_type", b.type));
            }
        }
        return list;
    }

    /** The book of book_id when the owner holds it (owns it or is a member), else null. */
    private Book held(Owner o, Map<String, String> p) {
        Book b = books.get(toInt(p.get("book_id")));
        return b != null && b.heldBy(o) ? b : null;
    }

    private Map<String, Object> renameBook(Owner o, Map<String, String> p) {
        Book b = held(o, p);
        if (b == null) {
            return notHeld();
        }
        if (text(p.get("book_name")).isEmpty()) {
            return badParam();
        }
        b.name = text(p.get("book_name"));
        return ok(null);
    }

    /** The owner deletes the book with its bills; a member only leaves it. */
    private Map<String, Object> deleteBook(Owner o, Map<String, String> p) {
        Book b = held(o, p);
        if (b == null) {
            return notHeld();
        }
        if (b.owner == o) {
            books.remove(b.id);
        } else {
            b.members.remove(o);
        }
        return ok(null);
    }

    private Map<String, Object> members(Owner o, Map<String, String> p) {
        Book b = held(o, p);
        if (b == null) {
            return notHeld();
        }
        List<Owner> all = new ArrayList<>(List.of(b.owner));
        all.addAll(b.members);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Owner m : all) {
            list.add(map("id", m.key, "type", m.user ? 1 : 2, "nickname", m.nickname, "headimg", m.headimg));
        }
        return ok(list);
    }

    private Map<String, Object> join(Owner o, Map<String, String> p) {
        Book b = books.get(toInt(p.get("book_id")));
        if (b == null) {
            return notHeld();
        }
        if (b.owner != o) {
            b.members.add(o);
        }
        return ok(null);
    }

    /** The owner removes any member; a member may remove only itself. remove_type is not needed. */
    private Map<String, Object> removeMember(Owner o, Map<String, String> p) {
        Book b = held(o, p);
        String target = text(p.get("remove_id"));
        if (b == null || (b.owner != o && !o.key.equals(target))
                || !b.members.removeIf(m -> m.key.equals(target))) {
            return notHeld();
        }
        return ok(null);
    }

    private Map<String, Object> uploadBill(Owner o, Map<String, String> p) {
        Book b = held(o, p);
        if (b == null) {
            return notHeld();
        }
        Long ts = toLong(p.get("wp_timestamp"));
        String date = seconds(p.get("wp_date"));
        Integer type = toInt(p.get("wp_type"));
        Double amount = parse(p.get("wp_amount_money"), Double::valueOf);
        if (ts == null || text(date).isEmpty() || type == null || amount == null) {
            return badParam();
        }
        b.bills.put(ts, map("book_id", b.id, "user_id", o.user ? Integer.parseInt(o.key) : 0, "wp_timestamp", ts,
                "wp_date", date, "wp_amount_money", amount, "wp_type", type,
                "wp_source_use", text(p.get("wp_source_use")), "wp_saccount_type", text(p.get("wp_saccount_type")),
                "wp_remarks", text(p.get("wp_remarks"))));
        return ok(null);
    }

    /** The bills of the owner's books dated at or after start ("yyyy-MM-dd HH:mm:ss", "" = all), oldest first. */
    private List<Map<String, Object>> billList(Owner o, String start) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Book b : books.values()) {
            if (b.heldBy(o)) {
                for (Map<String, Object> bill : b.bills.values()) {
                    if (((String) bill.get("wp_date")).compareTo(start) >= 0) {
                        list.add(bill);
                    }
                }
            }
        }
        list.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("wp_date"))
                .thenComparing(m -> (Long) m.get("wp_timestamp")));
        return list;
    }

    private Map<String, Object> deleteBill(Owner o, Map<String, String> p) {
        Book b = held(o, p);
        return b == null || b.bills.remove(toLong(p.get("wp_timestamp"))) == null ? notHeld() : ok(null);
    }

    private Map<String, Object> addInvoice(Owner o, Map<String, String> p) {
        Long ts = toLong(p.get("use_invoice_timestamp"));
        String time = seconds(p.get("use_invoice_starting_time"));
        if (ts == null || time == null) {
            return badParam();
        }
        Map<String, Object> inv = map("use_invoice_timestamp", ts, "use_invoice_starting_time", time);
        for (String f : new String[] {"name", "number", "unit_address", "telephone_number", "bank", "silver_account"}) {
            inv.put("use_invoice_" + f, text(p.get("use_invoice_" + f)));
        }
        o.invoices.put(ts, inv);
        return ok(null);
    }

    /** An ordered map of the given keys and values: the JSON objects the server answers. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> answer(boolean issucc, String code, String msg) {
        return map("issucc", issucc, "code", code, "msg", msg);
    }

    private static Map<String, Object> ok(Object data) {
        return map("issucc", true, "code", "0x0000", "msg", "成功", "data", data);
    }

    private static Map<String, Object> loginFailed() {
        return answer(false, "0x1002", "登录信息失效");
    }

    private static Map<String, Object> badParam() {
        return answer(false, "0x1001", "参数错误");
    }

    private static Map<String, Object> notHeld() {
        return answer(false, "0x0042", "数据不存在");
    }

    private static String text(String s) {
        return s == null ? "" : s.trim();
    }

    /** The parameter read by parser, or null when it is missing or malformed. */
    private static <T> T parse(String s, Function<String, T> parser) {
        try {
            return parser.apply(text(s));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Integer toInt(String s) {
        return parse(s, Integer::valueOf);
    }

    private static Long toLong(String s) {
        return parse(s, Long::valueOf);
    }

    /** "yyyy-MM-dd HH:mm[:ss]" as "yyyy-MM-dd HH:mm:ss"; "" when blank, null when malformed. */
    private static String seconds(String s) {
        return text(s).isEmpty() ? "" : parse(s, t -> LocalDateTime.parse(t, IN).format(SECONDS));
    }
}
