/*
 * Stand-in for the app's backend, which can't be had. A small working server (JDK com.sun.net.httpserver
 * and Gson) speaking the protocol that README.md describes: PUT <base>/<subUrl> with a JSON body, a JSON
 * object back on 2xx, {"msg", "reason"} with a non-2xx status otherwise. Data lives in memory, seeded from
 * stubs/server/seed (seed.json and files/). It also answers the Polyv video-info call
 * (/uc/services/rest?method=getById, also as a proxy would send it) and serves files under /files/<name>.
 * SMS codes are printed to the log. No Alipay or WeChat order is ever paid here; only a purchase with coins is.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer implements HttpHandler {
    /** Page size of every paged list (tests may lower it to page the few seed documents). */
    public static int PAGE_SIZE = 10;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;
    private int nextId = 100;

    // seed
    private String about;
    private Map<String, String> version;
    private List<Map<String, String>> categories, banner, vipPlans, coinPackages;
    private final List<Doc> docs = new ArrayList<>();

    // state
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> pending = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final List<MyDoc> myDocs = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private final List<String> suggestions = new ArrayList<>();
    private final Object hold = new Object();
    private boolean held;

    static class Doc {
        String id, cate_id, name, type, sale_type, sale, file, content, vid, image, create_time, size;
    }

    static class User {
        String id, phone, password, username, avatar = "";
        long vipUntil, coin, integral;
        final Set<String> bought = new HashSet<>();
        final List<Map<String, Object>> coinLog = new ArrayList<>(), pointLog = new ArrayList<>();
    }

    static class MyDoc {
        String id, owner, type, name, file, size, create_time;
    }

    static class Order {
        String id, owner, pay, type, status, fileId, name, create_time;
        long money;
        Map<String, String> plan;
    }

    static class Record {
        String key, file_id, name, size, type, doc, status, create_time;
    }

    static class Fail extends RuntimeException {
        final int code;
        final String reason;

        Fail(int code, String msg, String reason) {
            super(msg);
            this.code = code;
            this.reason = reason;
        }
    }

    // ---------------------------------------------------------------- start / stop / test hooks

    /** Starts a server on the loopback interface; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.load(seedDir());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s);
        s.executor = Executors.newCachedThreadPool();
        s.http.setExecutor(s.executor);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server running at http://localhost:" + s.getPort() + "/");
    }

    /** The last SMS code sent to this phone (any type), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** While on, each file reply stops after its first half until it is turned off. For tests only. */
    public void holdFilesForTests(boolean on) {
        synchronized (hold) {
            held = on;
            hold.notifyAll();
        }
    }

    // ---------------------------------------------------------------- seed

    private static File seedDir() {
        String p = System.getProperty("stubserver.seed");
        if (p != null) return new File(p);
        File f = new File("stubs/server/seed");
        return f.isDirectory() ? f : new File("seed");
    }

    private void load(File dir) throws IOException {
        File[] list = new File(dir, "files").listFiles();
        if (list != null) {
            for (File f : list) files.put(f.getName(), Files.readAllBytes(f.toPath()));
        }
        String text = new String(Files.readAllBytes(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8);
        JsonObject seed = gson.fromJson(text, JsonObject.class);
        java.lang.reflect.Type listType = new TypeToken<List<Map<String, String>>>() {}.getType();
        about = seed.get("about").getAsString();
        version = gson.fromJson(seed.get("version"), new TypeToken<Map<String, String>>() {}.getType());
        categories = gson.fromJson(seed.get("categories"), listType);
        banner = gson.fromJson(seed.get("banner"), listType);
        vipPlans = gson.fromJson(seed.get("vip_plans"), listType);
        coinPackages = gson.fromJson(seed.get("coin_packages"), listType);
        for (JsonElement e : seed.getAsJsonArray("docs")) {
            Doc d = gson.fromJson(e, Doc.class);
            d.size = size("4".equals(d.type) ? d.content.getBytes(StandardCharsets.UTF_8).length : files.get(d.file).length);
            docs.add(d);
            nextId = Math.max(nextId, Integer.parseInt(d.id) + 1);
        }
        for (Map<String, String> m : gson.<List<Map<String, String>>>fromJson(seed.get("users"), listType)) {
            User u = new User();
            u.id = id();
            u.phone = m.get("phone");
            u.password = m.get("password");
            u.username = m.get("username");
            users.add(u);
        }
    }

    // ---------------------------------------------------------------- HTTP

    @Override
    public void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null ? "/" : uri.getPath();
        int status = 200;
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                status = serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Object result;
            synchronized (this) {
                if (path.endsWith("/uc/services/rest")) {
                    result = polyv(uri, new String(body, StandardCharsets.UTF_8), base(ex));
                } else {
                    JsonObject q = body.length == 0 ? null : gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                    String[] seg = path.split("/");
                    String endpoint = seg.length < 2 ? "" : seg[seg.length - 2] + "/" + seg[seg.length - 1];
                    result = api(endpoint, q == null ? new JsonObject() : q, base(ex));
                }
            }
            send(ex, 200, result);
        } catch (Fail f) {
            send(ex, status = f.code, map("msg", f.getMessage(), "reason", f.reason));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, status = 500, map("msg", "服务器错误: " + e, "reason", "server"));
        } finally {
            System.out.println("[stubserver] " + ex.getRequestMethod() + " " + path + " -> " + status);
        }
    }

    /** Absolute base for file URLs: the Host the client used, unless it came through a proxy. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (!ex.getRequestURI().isAbsolute() && host != null && host.endsWith(":" + getPort())) {
            return "http://" + host;
        }
        return "http://localhost:" + getPort();
    }

    private int serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (this) {
            data = files.get(URLDecoder.decode(name, "UTF-8"));
        }
        if (data == null) throw new Fail(404, "文件不存在", "file");
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".txt") ? "text/plain; charset=utf-8" : lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".mp4") ? "video/mp4" : lower.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0, to = data.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] r = range.substring(6).split("-", -1);
            from = Integer.parseInt(r[0]);
            if (!r[1].isEmpty()) to = Math.min(to, Integer.parseInt(r[1]));
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return 416;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : to - from + 1);
        if (!head) {
            OutputStream out = ex.getResponseBody();
            int half = (to - from + 1) / 2;
            out.write(data, from, half);
            out.flush();
            synchronized (hold) {
                while (held) {
                    try {
                        hold.wait();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                }
            }
            out.write(data, from + half, to - from + 1 - half);
            out.close();
        }
        ex.close();
        return status;
    }

    private void send(HttpExchange ex, int code, Object body) throws IOException {
        byte[] b = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        OutputStream out = ex.getResponseBody();
        out.write(b);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- Polyv video info

    private Object polyv(URI uri, String body, String base) throws IOException {
        Map<String, String> p = form(uri.getRawQuery());
        if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : gson.fromJson(body, JsonObject.class).entrySet()) {
                if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
            }
        } else {
            p.putAll(form(body));
        }
        if (!"getById".equals(p.get("method"))) throw new Fail(400, "未知方法", "method");
        List<Object> data = new ArrayList<>();
        for (Doc d : docs) {
            if (d.vid != null && d.vid.equals(p.get("vid"))) data.add(map("mp4", base + "/files/" + d.file));
        }
        return map("data", data);
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    // ---------------------------------------------------------------- API

    private Object api(String endpoint, JsonObject q, String base) {
        switch (endpoint) {
            case "phone/code": {
                String phone = need(q, "phone", "请输入手机号"), type = s(q, "type");
                boolean known = byPhone(phone) != null;
                if (!type.equals("1") && !type.equals("2")) throw new Fail(400, "验证码类型错误", "type");
                if (type.equals("1") && known) throw new Fail(400, "该手机号已注册", "phone");
                if (type.equals("2") && !known) throw new Fail(400, "该手机号未注册", "phone");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone + "|" + type, code);
                lastCodes.put(phone, code);
                System.out.println("[stubserver] SMS to " + phone + " (type " + type + "): 验证码 " + code);
                return map();
            }
            case "passport/register": {
                String phone = need(q, "phone", "请输入手机号");
                if (byPhone(phone) != null) throw new Fail(400, "该手机号已注册", "phone");
                checkCode(phone, "1", s(q, "code"));
                User newUser = new User();
                newUser.phone = phone;
                String t = token();
                pending.put(t, newUser);
                return map("_t", t);
            }
            case "passport/uploadavatar": {
                User u = tokens.containsKey(s(q, "_t")) ? tokens.get(s(q, "_t")) : pending.get(s(q, "_t"));
                if (u == null) throw new Fail(401, "请先登录", "token");
                String name = "avatar" + id() + ".png";
                files.put(name, bytes(q, "image"));
                u.avatar = name;
                return map("avatar", base + "/files/" + name);
            }
            case "passport/registera": {
                User newUser = pending.get(s(q, "_t"));
                if (newUser == null) throw new Fail(401, "注册已失效，请重新注册", "token");
                String name = need(q, "username", "请输入昵称"), password = need(q, "password", "请输入密码");
                if (byPhone(newUser.phone) != null) throw new Fail(400, "该手机号已注册", "phone");
                pending.remove(s(q, "_t"));
                newUser.id = id();
                newUser.username = name;
                newUser.password = password;
                users.add(newUser);
                return map();
            }
            case "passport/login": {
                User u = byPhone(s(q, "phone"));
                if (u == null || !u.password.equals(s(q, "password"))) throw new Fail(400, "手机号或密码错误", "login");
                String t = token();
                tokens.put(t, u);
                return map("_t", t, "pass", pass(u, base));
            }
            case "passport/editpasswordcode": {
                String phone = need(q, "phone", "请输入手机号"), password = need(q, "password", "请输入新密码");
                User u = byPhone(phone);
                if (u == null) throw new Fail(400, "该手机号未注册", "phone");
                checkCode(phone, "2", s(q, "code"));
                u.password = password;
                return map();
            }
            case "fdoc/index": {
                List<Object> cats = new ArrayList<>(), bans = new ArrayList<>();
                for (Map<String, String> c : categories) {
                    String img = base + "/files/" + c.get("image");
                    cats.add(map("id", c.get("id"), "name", c.get("name"), "images", map("m", img, "b", img)));
                }
                for (Map<String, String> b : banner) {
                    String img = base + "/files/" + b.get("image");
                    bans.add(map("images", map("m", img, "b", img), "link", nz(b.get("link"))));
                }
                return map("category", cats, "banner", bans);
            }
            case "index/about":
                return map("info", about);
            case "index/refresh":
                return map("v", map("code", version.get("code"), "url", base + "/files/" + version.get("file")));
            default:
                return userApi(endpoint, q, auth(q), base);
        }
    }

    /** The calls that need a logged-in user. */
    private Object userApi(String endpoint, JsonObject q, User u, String base) {
        switch (endpoint) {
            case "passport/center":
                return map("pass", pass(u, base));
            case "passport/editpassword": {
                if (!u.password.equals(s(q, "old_pass"))) throw new Fail(400, "原密码错误", "password");
                String newPassword = need(q, "pass", "请输入新密码");
                if (!newPassword.equals(s(q, "pass1"))) throw new Fail(400, "两次输入的密码不一致", "password");
                u.password = newPassword;
                return map();
            }
            case "passport/updatename":
                u.username = need(q, "username", "昵称不能为空");
                return map();
            case "fdoc/list":
            case "fdoc/search": {
                String cate = s(q, "cate_id"), term = s(q, "search").trim().toLowerCase();
                boolean search = endpoint.equals("fdoc/search");
                List<Object> list = new ArrayList<>();
                for (Doc d : docs) {
                    boolean hit = search ? !term.isEmpty() && (d.name.toLowerCase().contains(term) || nz(d.content).toLowerCase().contains(term))
                            : d.cate_id.equals(cate);
                    if (hit) list.add(docMap(d, u, base));
                }
                return map("my_vip", vip(u), "list", page(list, q));
            }
            case "fdoc/info":
                return map("pass", pass(u, base), "info", docMap(doc(s(q, "id")), u, base));
            case "mydoc/uploadimg":
            case "mydoc/uploadfile": {
                boolean img = endpoint.equals("mydoc/uploadimg");
                byte[] data = bytes(q, img ? "image" : "file");
                MyDoc m = new MyDoc();
                m.id = id();
                m.owner = u.id;
                m.type = img ? "1" : "2";
                m.name = s(q, "name").isEmpty() ? "文件" + m.id : s(q, "name");
                String ext = m.name.contains(".") ? m.name.substring(m.name.lastIndexOf('.')) : "";
                m.file = m.id + (ext.matches("\\.[A-Za-z0-9]{1,5}") ? ext : "");
                m.size = size(data.length);
                m.create_time = now();
                files.put(m.file, data);
                myDocs.add(m);
                return map("id", m.id);
            }
            case "mydoc/list": {
                List<Object> list = new ArrayList<>();
                for (int i = myDocs.size() - 1; i >= 0; i--) {
                    MyDoc m = myDocs.get(i);
                    if (!m.owner.equals(u.id) || !m.type.equals(s(q, "type"))) continue;
                    String url = base + "/files/" + m.file, img = m.type.equals("1") ? url : "";
                    // "type" is the document type as in fdoc (1 image, 3 document): the select screen downloads by it
                    list.add(map("id", m.id, "name", m.name, "size", m.size, "create_time", m.create_time,
                            "doc", m.type.equals("2") ? url : "", "images", map("m", img, "b", img), "type", m.type.equals("2") ? "3" : m.type));
                }
                return map("list", page(list, q));
            }
            case "mydoc/delete": {
                List<String> ids = new ArrayList<>();
                JsonElement e = q.get("id");
                if (e != null && e.isJsonArray()) {
                    for (JsonElement x : e.getAsJsonArray()) ids.add(x.getAsString());
                } else if (e != null && e.isJsonPrimitive()) {
                    ids.add(e.getAsString());
                }
                if (ids.isEmpty()) throw new Fail(400, "请选择文件", "id");
                List<MyDoc> gone = new ArrayList<>();
                for (String id : ids) {
                    MyDoc m = myDoc(id);
                    if (m == null || !m.owner.equals(u.id)) throw new Fail(404, "文件不存在", "id");
                    gone.add(m);
                }
                for (MyDoc m : gone) {
                    myDocs.remove(m);
                    files.remove(m.file);
                }
                return map();
            }
            case "download/create":
                return download(q, u);
            case "download/record": {
                List<Object> list = new ArrayList<>();
                for (int i = records.size() - 1; i >= 0; i--) {
                    Record r = records.get(i);
                    if (r.key.equals(s(q, "key")) && r.status.equals("3")) {
                        list.add(map("file_id", r.file_id, "name", r.name, "size", r.size, "type", r.type, "doc", r.doc, "create_time", r.create_time));
                    }
                }
                return map("list", page(list, q));
            }
            case "pay/coins": {
                List<Object> list = new ArrayList<Object>("1".equals(s(q, "type")) ? vipPlans : coinPackages);
                return map("list", list);
            }
            case "pay/create":
                return payCreate(q, u);
            case "pay/cancel": {
                Order o = null;
                for (Order x : orders) if (x.id.equals(s(q, "id")) && x.owner.equals(u.id)) o = x;
                if (o == null) throw new Fail(404, "订单不存在", "order");
                if (!"0".equals(o.status)) throw new Fail(400, "订单不能取消", "order");
                o.status = "2";
                return map();
            }
            case "passport/myorder": {
                List<Object> list = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.owner.equals(u.id) && "1".equals(o.status) && o.fileId != null) {
                        list.add(map("id", o.id, "file_id", o.fileId, "create_time", o.create_time, "money", "" + o.money,
                                "file", docMap(doc(o.fileId), u, base)));
                    }
                }
                return map("list", page(list, q));
            }
            case "passport/mycoin":
            case "passport/myintegral": {
                List<Object> list = new ArrayList<Object>(endpoint.equals("passport/mycoin") ? u.coinLog : u.pointLog);
                Collections.reverse(list);
                return map("list", page(list, q));
            }
            case "suggestion/create": {
                String content = need(q, "content", "请输入内容");
                suggestions.add(content);
                System.out.println("[stubserver] suggestion from " + u.phone + ": " + content);
                return map();
            }
            default:
                throw new Fail(404, "接口不存在", "path");
        }
    }

    /** download/create: the device's record of one file; "0" checks the right to download. */
    private Object download(JsonObject q, User u) {
        String key = s(q, "key"), fileId = s(q, "file_id"), status = s(q, "status");
        if (!status.matches("[0-5]")) throw new Fail(400, "状态错误", "status");
        if (status.equals("0")) {
            Doc d = null;
            for (Doc x : docs) if (x.id.equals(fileId)) d = x;
            MyDoc m = myDoc(fileId);
            if (d == null && (m == null || !m.owner.equals(u.id))) throw new Fail(404, "文件不存在", "download");
            if (d != null && "2".equals(d.sale_type) && vip(u).equals("0")) throw new Fail(403, "请先开通会员", "download");
            if (d != null && "3".equals(d.sale_type) && !u.bought.contains(d.id)) throw new Fail(403, "请先购买该文件", "download");
        }
        Record r = null;
        for (Record x : records) if (x.key.equals(key) && x.file_id.equals(fileId)) r = x;
        if (r != null) records.remove(r);
        if (status.equals("5")) return map();
        if (r == null) {
            r = new Record();
            r.key = key;
            r.file_id = fileId;
            r.doc = "";
        }
        r.status = status;
        r.name = s(q, "name").isEmpty() ? nz(r.name) : s(q, "name");
        r.size = s(q, "size").isEmpty() ? nz(r.size) : s(q, "size");
        r.type = s(q, "type").isEmpty() ? nz(r.type) : s(q, "type");
        r.doc = s(q, "doc").isEmpty() ? r.doc : s(q, "doc");
        r.create_time = now();
        records.add(r);
        return map();
    }

    private Object payCreate(JsonObject q, User u) {
        String pay = s(q, "pay"), type = s(q, "type");
        JsonObject info = q.get("info") != null && q.get("info").isJsonObject() ? q.getAsJsonObject("info") : new JsonObject();
        Order o = new Order();
        o.owner = u.id;
        o.pay = pay;
        o.type = type;
        if (type.equals("3")) {
            Doc d = doc(s(info, "id"));
            if (!"3".equals(d.sale_type)) throw new Fail(400, "该文件无需购买", "order");
            if (u.bought.contains(d.id)) throw new Fail(400, "您已购买该文件", "order");
            o.fileId = d.id;
            o.money = Long.parseLong(d.sale);
            o.name = "购买" + d.name;
        } else if (type.equals("1") || type.equals("2")) {
            String k = type.equals("1") ? "valid_time" : "coin_num", v = s(info, type.equals("1") ? "valid_time" : "coin");
            for (Map<String, String> p : type.equals("1") ? vipPlans : coinPackages) if (p.get(k).equals(v)) o.plan = p;
            if (o.plan == null) throw new Fail(400, "套餐不存在", "order");
            o.money = Long.parseLong(o.plan.get("price"));
            o.name = type.equals("1") ? "开通会员" + v + "个月" : "充值" + Long.parseLong(v) / 100 + "金币";
        } else {
            throw new Fail(400, "订单类型错误", "order");
        }
        if (!pay.matches("[012]")) throw new Fail(400, "支付方式错误", "pay");
        if (pay.equals("0") && !type.equals("3")) throw new Fail(400, "请选择支付宝或微信支付", "pay");
        if (pay.equals("0") && u.coin < o.money) throw new Fail(400, "金币不足，请充值", "coin");
        o.id = id();
        o.create_time = now();
        o.status = "0";
        orders.add(o);
        if (pay.equals("0")) {
            u.coin -= o.money;
            log(u.coinLog, o.name, "2", o.money);
            paid(o);
            return map("id", o.id);
        }
        String yuan = String.format("%d.%02d", o.money / 100, o.money % 100);
        if (pay.equals("1")) {
            return map("id", o.id, "alipay", "app_id=yunfile_stub&out_trade_no=" + o.id + "&total_amount=" + yuan + "&subject=" + o.name);
        }
        String nonce = Long.toHexString(random.nextLong());
        return map("id", o.id, "weixin", map("appid", "YOUR_WECHAT_APP_ID", "partnerid", "yunfile_stub", "prepayid", "wx_prepay_" + o.id,
                "noncestr", nonce, "timestamp", now(), "package", "Sign=WXPay", "sign", Integer.toHexString((o.id + nonce).hashCode())));
    }

    /** Credits a paid order: membership and its gift coins, coins, or the document; points per yuan/coin. */
    void paid(Order o) {
        o.status = "1";
        User u = null;
        for (User x : users) if (x.id.equals(o.owner)) u = x;
        if (o.type.equals("1")) {
            long start = Math.max(System.currentTimeMillis() / 1000, u.vipUntil);
            u.vipUntil = start + Long.parseLong(o.plan.get("valid_time")) * 30L * 86400L;
            long gift = Long.parseLong(o.plan.get("coin_num"));
            if (gift > 0) {
                u.coin += gift;
                log(u.coinLog, "开通会员赠送", "3", gift);
            }
        } else if (o.type.equals("2")) {
            long coins = Long.parseLong(o.plan.get("coin_num"));
            u.coin += coins;
            log(u.coinLog, o.name, "1", coins);
        } else {
            u.bought.add(o.fileId);
        }
        if (o.money / 100 > 0) {
            u.integral += o.money / 100;
            log(u.pointLog, o.name, null, o.money / 100);
        }
    }

    // ---------------------------------------------------------------- helpers

    private Map<String, Object> docMap(Doc d, User u, String base) {
        String url = d.file == null ? "" : base + "/files/" + d.file;
        String img = "1".equals(d.type) ? url : d.image == null ? "" : base + "/files/" + d.image;
        return map("id", d.id, "cate_id", d.cate_id, "name", d.name, "type", d.type, "sale_type", d.sale_type, "sale", d.sale,
                "is_buy", u.bought.contains(d.id) ? "1" : "0", "size", d.size, "doc", "3".equals(d.type) ? url : "",
                "content", nz(d.content), "vid", nz(d.vid), "images", map("m", img, "b", img), "create_time", d.create_time);
    }

    private Map<String, Object> pass(User u, String base) {
        return map("id", u.id, "username", u.username, "phone", u.phone, "vip", vip(u),
                "avatar", u.avatar.isEmpty() ? "" : base + "/files/" + u.avatar,
                "expir_time", vip(u).equals("1") ? "" + u.vipUntil : "0", "coin", "" + u.coin, "integral", "" + u.integral);
    }

    private static String vip(User u) {
        return u.vipUntil > System.currentTimeMillis() / 1000 ? "1" : "0";
    }

    private User auth(JsonObject q) {
        User u = tokens.get(s(q, "_t"));
        if (u == null) throw new Fail(401, "登录已失效，请重新登录", "token");
        return u;
    }

    User byPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    Doc doc(String id) {
        for (Doc d : docs) if (d.id.equals(id)) return d;
        throw new Fail(404, "文件不存在", "file");
    }

    private MyDoc myDoc(String id) {
        for (MyDoc m : myDocs) if (m.id.equals(id)) return m;
        return null;
    }

    private void checkCode(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code.isEmpty() || !code.equals(codes.get(key))) throw new Fail(400, "验证码错误", "code");
        codes.remove(key);
    }

    void log(List<Map<String, Object>> ledger, String name, String type, long num) {
        ledger.add(map("name", name, "create_time", now(), "type", type, "num", "" + num));
    }

    private static List<Object> page(List<Object> all, JsonObject q) {
        int pn = 1;
        try {
            pn = Math.max(1, Integer.parseInt(s(q, "pn")));
        } catch (NumberFormatException ignored) {
        }
        int from = (pn - 1) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private byte[] bytes(JsonObject q, String key) {
        JsonElement e = q.get(key);
        if (e == null || e.isJsonNull()) throw new Fail(400, "文件为空", key);
        return e.isJsonPrimitive() ? Base64.getDecoder().decode(e.getAsString()) : gson.fromJson(e, byte[].class);
    }

    private static String s(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String need(JsonObject q, String key, String msg) {
        String v = s(q, key);
        if (v.isEmpty()) throw new Fail(400, msg, key);
        return v;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private String id() {
        return "" + nextId++;
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private static String now() {
        return "" + System.currentTimeMillis() / 1000;
    }

    private static String size(long n) {
        return n < 1024 ? n + "B" : n < 1024 * 1024 ? String.format("%.1fKB", n / 1024.0) : String.format("%.1fMB", n / 1048576.0);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
