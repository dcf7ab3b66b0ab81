/*
 * Stand-in for the news portal server, which cannot be had: the portal API and pages of
 * www.newsportal.example, its m. hosts' H5 pages and the picture host www.picserver.example.
 * Every answer is computed from one data file, portal-data.json (channels and their news items,
 * albums, government channels, about-us text, Android version entry, sensitive words).
 */
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * HTTP server on 127.0.0.1 (free port). Reached directly, or as the JVM's HTTP proxy
 * ({@link #startAsProxy()}) so the app's own http:// URLs arrive unchanged.
 */
public class PortalStandIn {

    private static final String PORTAL = "http://www.newsportal.example";
    private static final String PIC_HOST = "www.picserver.example";
    private static final String[] ITEM_KEYS = {"_id", "news_type", "show_type", "title", "summary", "channel_id",
            "channel_name", "source", "publish_time", "head_image", "images"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final String now;
    private final Map<String, JsonObject> channels = new LinkedHashMap<>();
    /** Every news item, newest first, in the app's item shape plus the data's flags. */
    private final List<JsonObject> items = new ArrayList<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile String lastDeviceToken;
    private final HttpServer server;
    private boolean proxy;

    /** Reads System property "portal.data", else stubs/portal/portal-data.json, and starts serving. */
    public static PortalStandIn start() throws IOException {
        String file = System.getProperty("portal.data", "stubs/portal/portal-data.json");
        return new PortalStandIn(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
    }

    /** start(), then makes this server the JVM's HTTP proxy for every host. */
    public static PortalStandIn startAsProxy() throws IOException {
        PortalStandIn p = start();
        p.proxy = true;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(p.port()));
        System.setProperty("http.nonProxyHosts", "");
        return p;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().port());
    }

    private PortalStandIn(String json) throws IOException {
        data = JsonParser.parseString(json).getAsJsonObject();
        now = str(data, "now");
        for (JsonElement e : data.getAsJsonArray("channels")) {
            JsonObject c = e.getAsJsonObject();
            channels.put(str(c, "_id"), c);
            for (JsonElement i : c.getAsJsonArray("items")) {
                items.add(item(c, i.getAsJsonObject()));
            }
        }
        items.sort((a, b) -> str(b, "publish_time").compareTo(str(a, "publish_time")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Stops serving; a proxy set by startAsProxy is taken out of the JVM again. */
    public void stop() {
        server.stop(0);
        if (proxy) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /** The last "deviceid" POSTed to /News_v3/getdeviceid/, or null. */
    public String lastDeviceToken() {
        return lastDeviceToken;
    }

    /** Path and query of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    // ---------------------------------------------------------------- data

    private static JsonObject item(JsonObject channel, JsonObject d) {
        JsonObject it = d.deepCopy();
        String id = str(d, "_id");
        it.addProperty("channel_id", str(channel, "_id"));
        it.addProperty("channel_name", str(channel, "Name"));
        if (!it.has("source")) it.addProperty("source", str(channel, "source"));
        if (!it.has("news_type")) it.addProperty("news_type", 1);
        // pictures: one per album caption, else "pics" of them
        int n = d.has("album") ? d.getAsJsonArray("album").size() : d.has("pics") ? d.get("pics").getAsInt() : 0;
        JsonArray images = new JsonArray();
        for (int k = 1; k <= n; k++) {
            JsonObject img = new JsonObject();
            img.addProperty("url", "pic/" + id + "-" + k + ".png");
            images.add(img);
        }
        it.add("images", images);
        it.addProperty("head_image", n > 0 ? "pic/" + id + "-1.png" : "");
        return it;
    }

    /** Items of a channel and of its sub-channels, newest first. */
    private List<JsonObject> feed(String channel) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject it : items) {
            for (String c = str(it, "channel_id"); c != null; c = channels.containsKey(c) ? str(channels.get(c), "parent") : null) {
                if (c.equals(channel)) {
                    r.add(it);
                    break;
                }
            }
        }
        return r;
    }

    private static List<JsonObject> flagged(List<JsonObject> list, String flag, boolean value) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject it : list) {
            if ((it.has(flag) && it.get(flag).getAsBoolean()) == value) r.add(it);
        }
        return r;
    }

    private static <T> List<T> page(List<T> list, Map<String, String> q, int defLimit) {
        int skip = Math.min(Math.max(num(q.get("skip"), 0), 0), list.size());
        int limit = Math.max(num(q.get("limit"), defLimit), 0);
        return list.subList(skip, Math.min(list.size(), skip + limit));
    }

    private static JsonArray out(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject it : list) {
            JsonObject o = new JsonObject();
            for (String k : ITEM_KEYS) o.add(k, it.get(k));
            a.add(o);
        }
        return a;
    }

    private JsonObject find(String id) {
        for (JsonObject it : items) {
            if (id.equals(str(it, "_id")) || id.equals(str(it, "numid"))) return it;
        }
        return null;
    }

    private JsonObject govArticle(String id, JsonObject[] channelOut) {
        for (JsonElement g : data.getAsJsonArray("gov")) {
            for (JsonElement a : g.getAsJsonObject().getAsJsonArray("articles")) {
                if (id.equals(str(a.getAsJsonObject(), "_id"))) {
                    channelOut[0] = g.getAsJsonObject();
                    return a.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Time "yyyy-MM-dd HH:mm" or with seconds, as "yyyy-MM-dd HH:mm:ss"; anything else null. */
    private static String fullTime(String t) {
        if (t == null) return null;
        if (t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")) return t + ":00";
        return t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") ? t : null;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                String h = ex.getRequestHeaders().getFirst("Host");
                host = h == null ? "" : h.replaceAll(":\\d+$", "");
            }
            String path = uri.getRawPath();
            requests.add(path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
            Map<String, String> q = params(uri.getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) q.putAll(body(ex.getRequestBody()));

            if (host.startsWith("m.")) {
                String html = page(path);
                send(ex, html == null ? 404 : 200, "text/html;charset=utf-8", html);
            } else if (host.equals(PIC_HOST) || path.startsWith("/upload/")) {
                send(ex, 200, "image/png", png(path, num(q.get("w"), 64), num(q.get("h"), 40)));
            } else if (path.startsWith("/api/v1/")) {
                JsonObject o = api(path.substring("/api/v1".length()), q);
                send(ex, o == null ? 404 : 200, "application/json;charset=utf-8", o == null ? "{}" : gson.toJson(o));
            } else if (path.equals(str(data.getAsJsonObject("android"), "apk"))) {
                send(ex, 200, "application/vnd.android.package-archive", apk());
            } else if (path.equals("/m/fuwu.html")) {
                StringBuilder b = new StringBuilder();
                for (JsonElement e : data.getAsJsonArray("services")) {
                    JsonObject s = e.getAsJsonObject();
                    b.append("<p><a href=\"javascript:hljw.FuwuClick('").append(str(s, "url")).append("','")
                            .append(esc(str(s, "name"))).append("')\">").append(esc(str(s, "name"))).append("</a></p>");
                }
                send(ex, 200, "text/html;charset=utf-8", html("服务", b.toString()));
            } else {
                send(ex, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private JsonObject api(String p, Map<String, String> q) {
        String[] s = p.split("/");
        String name = s.length > 2 ? s[1] + "/" + s[2] : p;
        String arg = s.length > 3 ? s[3] : "";
        String channel = arg.isEmpty() ? q.get("ChannelID") : arg;
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("message", "");
        switch (name) {
            case "News/list": { // NewsFragment (Seven_JieXi_Impl.getzhuliebiao)
                List<JsonObject> f = feed(channel);
                o.add("rotation_graph_list", out(flagged(f, "slide", true)));
                o.add("group_news_list", out(num(q.get("skip"), 0) == 0 ? flagged(f, "top", true) : new ArrayList<JsonObject>()));
                o.add("news_list", out(page(flagged(f, "top", false), q, 10)));
                return o;
            }
            case "News_v2/list": { // ShouYeLieBiao
                List<JsonObject> f = feed(channel);
                o.add("rotation_graph_list", out(flagged(f, "slide", true)));
                o.add("immediate_news_list", out(f.subList(0, Math.min(5, f.size()))));
                o.add("news_list", out(page(f, q, 10)));
                return o;
            }
            case "News_v3/list": { // ListOneEntity / ListOtherEntity
                List<JsonObject> f = feed(channel);
                String last = fullTime(q.get("lasttime"));
                int count = 0;
                for (JsonObject it : f) {
                    if (last != null && fullTime(str(it, "publish_time")).compareTo(last) > 0) count++;
                }
                o.addProperty("lastcount", count);
                o.addProperty("datetime_now", now);
                o.add("top_news_list", out(flagged(f, "top", true)));
                o.add("immediate_news_list", out(f.subList(0, Math.min(5, f.size()))));
                o.add("rotation_graph_list", out(flagged(f, "slide", true)));
                o.add("news_list", out(page(flagged(f, "top", false), q, 10)));
                return o;
            }
            case "News_v3/OneLevelChannel": { // Json_jx_Impl.lm
                JsonObject d = new JsonObject();
                d.add("first", new JsonArray());
                d.add("second", new JsonArray());
                for (JsonObject c : channels.values()) {
                    if (c.has("tab")) {
                        JsonObject t = new JsonObject();
                        for (String k : new String[]{"_id", "Name", "is_first"}) t.add(k, c.get(k));
                        d.getAsJsonArray(str(c, "tab")).add(t);
                    }
                }
                o.add("data", d);
                return o;
            }
            case "News/detail": { // /News/detail/images/{id}: Json_jx_Impl.json_detail_images
                JsonObject it = s.length > 4 && arg.equals("images") ? find(s[4]) : null;
                if (it == null) return null;
                JsonObject d = new JsonObject();
                d.add("_id", it.get("_id"));
                d.add("title", it.get("title"));
                JsonArray imgs = new JsonArray();
                JsonArray pics = it.getAsJsonArray("images");
                for (int k = 0; k < pics.size(); k++) {
                    JsonObject img = pics.get(k).getAsJsonObject().deepCopy();
                    img.addProperty("page", String.valueOf(k + 1));
                    img.add("describe", it.has("album") ? it.getAsJsonArray("album").get(k) : it.get("summary"));
                    imgs.add(img);
                }
                d.add("images", imgs);
                o.add("data", d);
                return o;
            }
            case "News_v3/get_img_recommend": { // PicTuiJianEntity: other albums of the channel
                String id = q.get("numid") == null ? "" : q.get("numid");
                JsonArray a = new JsonArray();
                for (JsonObject it : channels.containsKey(q.get("channel")) ? feed(q.get("channel")) : items) {
                    if (a.size() < 6 && it.has("numid") && !id.equals(str(it, "numid")) && !id.equals(str(it, "_id"))) {
                        JsonObject r = new JsonObject();
                        r.add("numid", it.get("numid"));
                        r.add("guideimage", it.get("head_image"));
                        r.add("title", it.get("title"));
                        a.add(r);
                    }
                }
                o.add("news_list", a);
                return o;
            }
            case "News/Search": { // Seven_JieXi_Impl.getSearchliebiao
                String keys = q.get("keys") == null ? "" : q.get("keys").trim();
                for (JsonElement w : data.getAsJsonArray("sensitive_words")) {
                    if (keys.contains(w.getAsString())) {
                        o.addProperty("error", "sen_word");
                        o.addProperty("message", "搜索内容含有敏感词，请修改后再试");
                        return o;
                    }
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject it : items) {
                    if (!keys.isEmpty() && str(it, "title").contains(keys)) found.add(it);
                }
                List<JsonObject> pg = page(found, q, 20);
                JsonObject pageInfo = new JsonObject();
                pageInfo.addProperty("total", found.size());
                pageInfo.addProperty("skip", num(q.get("skip"), 0));
                pageInfo.addProperty("limit", num(q.get("limit"), 20));
                o.addProperty("error", "");
                o.add("page", pageInfo);
                o.add("data", out(pg));
                return o;
            }
            case "News/IndexNews": { // SearchActivity's 24-hour list
                String from = LocalDateTime.parse(now, TIME).minusHours(24).format(TIME);
                List<JsonObject> recent = new ArrayList<>();
                for (JsonObject it : feed(channel)) {
                    if (fullTime(str(it, "publish_time")).compareTo(from) > 0) recent.add(it);
                }
                o.add("data", out(page(recent, q, 8)));
                return o;
            }
            case "News/aboutus":
                o.add("message", data.get("about"));
                return o;
            case "News/mobile": { // GX_1 / Set_GX: data.android.{url, vision, describe}
                JsonObject a = data.getAsJsonObject("android");
                JsonObject v = new JsonObject();
                v.addProperty("url", PORTAL + str(a, "apk"));
                v.add("vision", a.get("vision"));
                v.add("describe", a.get("describe"));
                JsonObject d = new JsonObject();
                d.add("android", v);
                o.add("data", d);
                return o;
            }
            case "News_v3/govchannel": { // GuardServerImpl.wql_json_subchannel
                JsonArray a = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("gov")) {
                    JsonObject g = e.getAsJsonObject(), r = new JsonObject();
                    r.add("_id", g.get("_id"));
                    r.add("website", g.get("website"));
                    r.addProperty("img_url", "/upload/gov/" + str(g, "_id") + ".png");
                    a.add(r);
                }
                o.addProperty("status", true);
                o.add("list", a);
                return o;
            }
            case "News_v3/govnewslist": { // GuardServerImpl.getjson_erji_list, by website
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("gov")) {
                    JsonObject g = e.getAsJsonObject();
                    if (!str(g, "website").equals(q.get("website"))) continue;
                    for (JsonElement art : g.getAsJsonArray("articles")) {
                        JsonObject r = art.getAsJsonObject().deepCopy();
                        r.add("website", g.get("website"));
                        r.add("Source", g.has("Source") ? g.get("Source") : g.get("website"));
                        found.add(r);
                    }
                }
                JsonArray a = new JsonArray();
                for (JsonObject r : page(found, q, 10)) a.add(r);
                o.addProperty("status", true);
                o.add("list", a);
                return o;
            }
            case "News_v3/getdeviceid": // HuaweiPushRevicer.onToken
                lastDeviceToken = q.get("deviceid");
                o.addProperty("success", lastDeviceToken != null);
                return o;
            default:
                return null;
        }
    }

    /** H5 page of an m. host: an article or government article by the path's last part, or a fixed page. */
    private String page(String path) {
        String id = path.replaceAll("/+$", "").replaceAll(".*/", "").replaceAll("\\.html$", "");
        JsonObject it = id.isEmpty() ? null : find(id);
        if (it != null) {
            return html(str(it, "title"), "<p>" + esc(str(it, "source")) + " " + str(it, "publish_time") + "</p><p>"
                    + esc(str(it, "summary")) + "</p>");
        }
        JsonObject[] g = new JsonObject[1];
        JsonObject a = id.isEmpty() ? null : govArticle(id, g);
        if (a != null) {
            String source = g[0].has("Source") ? str(g[0], "Source") : str(g[0], "website");
            return html(str(a, "Title"), "<p>" + esc(source) + " " + str(a, "Published") + "</p>");
        }
        JsonArray fixed = data.getAsJsonObject("pages").getAsJsonArray(path);
        return fixed == null ? null : html(fixed.get(0).getAsString(), "<p>" + esc(fixed.get(1).getAsString()) + "</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A solid-colour PNG whose colour comes from the path's hash. */
    private static byte[] png(String path, int w, int h) throws IOException {
        w = Math.min(Math.max(w, 1), 640);
        h = Math.min(Math.max(h, 1), 640);
        // In this stub every picture is one solid colour taken from the path's hash code, so the
        // same path and size always give the same plain image, while a real picture host returns
        // the stored picture for that path.
        int rgb = path.hashCode();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + 3 * w];
            for (int x = 0; x < w; x++) {
                row[1 + 3 * x] = (byte) (rgb >> 16);
                row[2 + 3 * x] = (byte) (rgb >> 8);
                row[3 + 3 * x] = (byte) rgb;
            }
            for (int y = 0; y < h; y++) z.write(row);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        new DataOutputStream(ihdr).writeInt(w);
        new DataOutputStream(ihdr).writeInt(h);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(body);
        out.writeInt(body.length);
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.writeInt((int) crc.getValue());
    }

    /** The update package: a zip holding the version entry of the data. */
    private byte[] apk() throws IOException {
        JsonObject a = data.getAsJsonObject("android");
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // In this stub the update package is a zip holding only version.txt (version and
        // description), so it cannot be installed, unlike a real Android APK, which must at least
        // carry an AndroidManifest.xml and compiled code.
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write((str(a, "vision") + "\n" + str(a, "describe")).getBytes(StandardCharsets.UTF_8));
        }
        return b.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : String.valueOf(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Form-encoded or JSON request body as parameters. */
    private static Map<String, String> body(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) b.write(buf, 0, n);
        String s = b.toString("UTF-8").trim();
        if (!s.startsWith("{")) return params(s);
        Map<String, String> m = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
            m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return m;
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (query == null || query.isEmpty()) return m;
        for (String kv : query.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
