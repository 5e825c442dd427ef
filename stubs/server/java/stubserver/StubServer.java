// Stand-in for the app's backend (the /appservice-hw JSON API): a small working server on the JDK's
// HTTP server, answering from the JSON files in stubs/server/data and from its own state.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class StubServer {
    static final String APP = "/appservice-hw";
    static final String COOKIE = "JSESSIONID";

    interface Handler {
        JsonObject handle(Req r) throws Exception;
    }

    final Path dataDir;
    final State state = new State();
    final Map<String, JsonElement> data = new HashMap<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, Handler> routes = new HashMap<>();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;

    public StubServer() {
        this(Paths.get("stubs/server/data"));
    }

    public StubServer(Path dataDir) {
        this.dataDir = dataDir;
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path f : files) {
                String name = f.getFileName().toString();
                data.put(name.substring(0, name.length() - 5), JsonParser.parseString(Files.readString(f)));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataDir, e);
        }
        for (JsonElement e : arr("products")) {
            products.put(str(e.getAsJsonObject(), "prodMode"), e.getAsJsonObject());
        }
        state.upgradeVersionCode = obj("app").getAsJsonObject("upgrade").get("versionCode").getAsInt();
        new UserApi(this).register();
        new CatalogApi(this).register();
        new CartApi(this).register();
        new InfoApi(this).register();
    }

    public State state() {
        return state;
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + APP;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(s.baseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String sub = path.startsWith(APP + "/") ? path.substring(APP.length()) : "";
            if (sub.startsWith("/upload/")) {
                Path f = dataDir.resolve("files").resolve(sub.substring(8)).normalize();
                if (f.startsWith(dataDir.resolve("files")) && Files.isRegularFile(f)) {
                    send(ex, 200, contentType(f.toString()), Files.readAllBytes(f));
                    return;
                }
            } else if (sub.startsWith("/view/") || sub.startsWith("/order/quote/") || sub.startsWith("/webappandroid/")) {
                String html;
                synchronized (state) {
                    html = Pages.render(this, sub);
                }
                if (html != null) {
                    send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else if (routes.containsKey(sub)) {
                Req r = new Req(ex, params(ex));
                JsonObject out;
                synchronized (state) {
                    try {
                        out = routes.get(sub).handle(r);
                    } catch (RuntimeException bad) {
                        out = fail(1, "Invalid request: " + bad.getMessage());
                    }
                }
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String name) {
        return name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty() && !p.containsKey(k)) {
                p.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    final class Req {
        final HttpExchange ex;
        final Map<String, String> p;

        Req(HttpExchange ex, Map<String, String> p) {
            this.ex = ex;
            this.p = p;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String language() {
            return locale("language", arr("languages").get(0).getAsJsonObject().get("languageId").getAsString());
        }

        String area() {
            return locale("area", "");
        }

        private String locale(String k, String def) {
            String v = s(k);
            if (v.isEmpty() && ex.getRequestHeaders().getFirst(k) != null) {
                v = ex.getRequestHeaders().getFirst(k).trim();
            }
            return v.isEmpty() ? def : v;
        }

        State.User user() {
            String cookies = ex.getRequestHeaders().getFirst("Cookie");
            if (cookies == null) {
                return null;
            }
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE) && state.sessions.containsKey(kv[1])) {
                    return state.users.get(state.sessions.get(kv[1]));
                }
            }
            return null;
        }

        JsonElement json(String k) {
            return JsonParser.parseString(s(k));
        }

        <T> List<T> page(List<T> all) {
            int start = Math.max(1, i("startIndex", 1));
            int size = Math.max(1, i("pageSize", 10));
            long from = (long) (start - 1) * size;
            return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
        }
    }

    JsonArray arr(String name) {
        return data.get(name).getAsJsonArray();
    }

    JsonObject obj(String name) {
        return data.get(name).getAsJsonObject();
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject find(String name, String key, String value) {
        for (JsonObject o : list(name)) {
            if (value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    String url(String v) {
        if (v == null || v.isEmpty() || v.startsWith("http")) {
            return v == null ? "" : v;
        }
        return baseUrl() + (v.contains("/") ? "/" : "/upload/") + v;
    }

    String viewUrl(String kind, String id) {
        return baseUrl() + "/view/" + kind + "/" + URLEncoder.encode(id, StandardCharsets.UTF_8);
    }

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject okString() {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("message", "success");
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject notLoggedIn() {
        return fail(2, "Please log in first");
    }

    JsonObject brief(JsonObject p) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"prodMode", "prodName", "lowPrice", "highPrice", "keys", "range", "shareDesc"}) {
            b.addProperty(k, str(p, k));
        }
        for (String k : new String[]{"showPrice", "flags", "hotFlag", "topFlag", "prdType", "prdClassId", "urlType"}) {
            b.addProperty(k, num(p, k));
        }
        b.addProperty("flag", num(p, "flags"));
        b.addProperty("isNew", p.get("isNew").getAsBoolean());
        b.addProperty("new", p.get("isNew").getAsBoolean());
        b.addProperty("isHot", p.get("isHot").getAsBoolean());
        b.addProperty("hot", p.get("isHot").getAsBoolean());
        b.addProperty("prodImg", url(str(p, "prodImg")));
        b.addProperty("htmlUrl", viewUrl("prod", str(p, "prodMode")));
        b.addProperty("comments", "");
        return b;
    }

    JsonObject sceneProduct(JsonObject p, int num) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"prodMode", "prodName", "lowPrice", "highPrice"}) {
            b.addProperty(k, str(p, k));
        }
        b.addProperty("prodImg", url(str(p, "prodImg")));
        b.addProperty("prodNum", num);
        for (String k : new String[]{"showPrice", "prdType", "urlType"}) {
            b.addProperty(k, num(p, k));
        }
        b.addProperty("htmlUrl", viewUrl("prod", str(p, "prodMode")));
        return b;
    }

    static void flag(JsonObject o, String name, boolean value) {
        o.addProperty("is" + Character.toUpperCase(name.charAt(0)) + name.substring(1), value);
        o.addProperty(name, value);
    }

    String price(Map<String, Integer> lines) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, Integer> l : lines.entrySet()) {
            JsonObject p = products.get(l.getKey());
            if (p != null) {
                total = total.add(new BigDecimal(str(p, "highPrice")).multiply(BigDecimal.valueOf(l.getValue())));
            }
        }
        return total.stripTrailingZeros().toPlainString();
    }

    String newId(String prefix) {
        return prefix + (state.nextId++);
    }
}
