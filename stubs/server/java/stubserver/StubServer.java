/*
 * Stand-in for the app's backend: the maker's server (the "BOSS" services of king88, center88, shop,
 * activity and parking, and the "mm" command service), which can't be had. A small working
 * replacement on the JDK's own HTTP server, bound to a loopback port. It reads data.json (beside it)
 * at start, computes each answer from the request and that data, and keeps writes in memory.
 *
 * It speaks the two protocols of cn.mm.external.http.HttpEngine:
 * - boss-style: POST <host>/BOSS/services[/<platform>]/<RelativeUrl> with the form
 *   context=<json>&checkKey=<token>, answered {"success":…,"reCode":…,"prompt":…,"context":…};
 * - invoke: POST <host>/mm/mm (or /mm/app, multipart) with request=<json> holding a cmd and a
 *   payload, answered {"code":0|1,…}.
 * GET of an image that an answer names gives a small plain placeholder PNG (an uploaded picture
 * its own bytes); GET of a web page of the data (webPages) a plain HTML page, of an app version's
 * package (appVersions' uri) a placeholder APK. The card service's
 * /aop/rest is answered at the same address (PaymentCalls).
 *
 * Handlers: one per relative URL or cmd, registered by the area files (StartCalls, LoginCalls…);
 * a new area adds its file and one line in register().
 *
 * Standalone: java -cp <classes> stubserver.StubServer <port> [data.json]
 * The app is pointed at it with the system property mm.host=http://127.0.0.1:<port>.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

public final class StubServer {
    /** A handler of one relative URL (boss-style) or one cmd (invoke). */
    public interface Handler {
        Answer handle(Call call);
    }

    private static final String BOSS_PATH = "/BOSS/services/";
    private static final String[] PLATFORMS = {"king88", "center88", "shop", "activity", "parking"};

    private final Map<String, Handler> bossHandlers = new HashMap<>();
    private final Map<String, Handler> invokeHandlers = new HashMap<>();
    private final Map<String, Handler> pages = new HashMap<>();
    private final Data data;
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port, String json) throws IOException {
        data = new Data(json);
        register();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Every area's calls. */
    private void register() {
        StartCalls.register(this);
        LoginCalls.register(this);
        MapsCalls.register(this);
        EcShopCalls.register(this);
        EcMallCalls.register(this);
        ShopCalls.register(this);
        PropertyCalls.register(this);
        DailyAVCalls.register(this);
        ActivityListCalls.register(this);
        KingeeCalls.register(this);
        ParkCalls.register(this);
        GoldPalaceCalls.register(this);
        PaymentCalls.register(this);
        PageCalls.register(this);
        Images.register(this);
    }

    /** Registers the handler of a boss-style relative URL (as the invoke item names it). */
    public void boss(String relativeUrl, Handler h) {
        bossHandlers.put(relativeUrl, h);
    }

    /**
     * Registers the handler of a GET of a path (a web page), or of every file under a path that ends
     * in "/"; the call's name is the path asked for, its body the query.
     */
    public void page(String path, Handler h) {
        pages.put(path, h);
    }

    /** Registers the handler of an invoke cmd. */
    public void invoke(String cmd, Handler h) {
        invokeHandlers.put(cmd, h);
    }

    /** Starts on the port (0: a free one) with the given data text. */
    public static StubServer start(int port, String json) throws IOException {
        return new StubServer(port, json);
    }

    /** Starts on the port (0: a free one) with the data file that ships with it (on the class path). */
    public static StubServer start(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IOException("stubserver/data.json is not on the class path");
            return start(port, new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        StubServer s = args.length > 1
                ? start(port, new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8))
                : start(port);
        System.err.println("stubserver: listening on " + s.baseUrl() + " (mm.host=" + s.baseUrl() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's mm.host setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Data data() {
        return data;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void exchange(HttpExchange ex) throws IOException {
        Answer a;
        String path = ex.getRequestURI().getPath();
        try {
            String page = pages.containsKey(path) ? path : path.substring(0, path.lastIndexOf('/') + 1);
            if ("GET".equals(ex.getRequestMethod()) && pages.containsKey(page)) {
                Map<String, String> query = new LinkedHashMap<>();
                if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), query);
                a = pages.get(page).handle(new Call(path, "", new LinkedHashMap<String, Object>(query), null, null, null, data));
            } else if ("GET".equals(ex.getRequestMethod())) {
                a = Images.answer(data, path, ex.getRequestURI().getRawQuery());
            } else {
                a = post(ex, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            a = Answer.bytes(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        System.err.println("stubserver: " + ex.getRequestMethod() + " " + path + " -> " + a.status
                + (a.contentType.startsWith("application/json") ? " " + a.summary() : ""));
        ex.getResponseHeaders().set("Content-Type", a.contentType);
        ex.sendResponseHeaders(a.status, a.body.length == 0 ? -1 : a.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(a.body);
        }
    }

    private Answer post(HttpExchange ex, String path) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, List<byte[]>> files = new LinkedHashMap<>();
        if (type != null && type.startsWith("multipart/")) {
            Multipart.parse(raw, type, form, files);
        } else {
            parseForm(new String(raw, StandardCharsets.UTF_8), form);
        }

        if (form.containsKey("request")) {
            Map<String, Object> request = Json.parseObject(form.get("request"));
            String cmd = Data.text(request, "cmd");
            Handler h = invokeHandlers.get(cmd);
            if (h == null) return notHandled("cmd " + cmd);
            @SuppressWarnings("unchecked")
            Map<String, Object> payload = request.get("payload") instanceof Map
                    ? (Map<String, Object>) request.get("payload") : null;
            return h.handle(new Call(cmd, "", payload, request, null, files, data));
        }

        if (!path.startsWith(BOSS_PATH)) {
            // another service at this address (the card service's /aop/rest): its fields in the query
            Handler other = bossHandlers.get(path.substring(1));
            if (other == null) return notHandled(path);
            if (ex.getRequestURI().getRawQuery() != null) parseForm(ex.getRequestURI().getRawQuery(), form);
            return other.handle(new Call(path.substring(1), "", new LinkedHashMap<String, Object>(form), null, null, files, data));
        }
        String rel = path.substring(BOSS_PATH.length());
        String platform = "";
        Handler h = bossHandlers.get(rel);
        if (h == null) {
            for (String p : PLATFORMS) {
                if (rel.startsWith(p + "/")) {
                    platform = p;
                    rel = rel.substring(p.length() + 1);
                    h = bossHandlers.get(rel);
                    break;
                }
            }
        }
        if (h == null) return notHandled(path);
        return h.handle(new Call(rel, platform, context(form.get("context")), null,
                Json.parseObject(form.get("checkKey")), files, data));
    }

    /** The boss-style context: an object as it is, a list (a body that is a JSON array) under "list". */
    private static Map<String, Object> context(String text) {
        if (text != null && text.trim().startsWith("[")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("list", Json.parse(text.trim()));
            return m;
        }
        return Json.parseObject(text);
    }

    private static Answer notHandled(String what) {
        System.err.println("stubserver: no handler for " + what);
        return Answer.bytes(404, "text/plain", ("no handler for " + what).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The app's boss-style body is "context=" + JSON + "&checkKey=" + JSON, not URL-encoded; other
     * forms are. A value that starts as JSON is taken as sent, up to the next known name.
     */
    static void parseForm(String body, Map<String, String> form) {
        if (body.startsWith("context=")) {
            int k = body.lastIndexOf("&checkKey=");
            form.put("context", decode(k < 0 ? body.substring(8) : body.substring(8, k)));
            if (k >= 0) form.put("checkKey", decode(body.substring(k + 10)));
            return;
        }
        if (body.startsWith("request=") && !body.startsWith("request=%")) {
            form.put("request", decode(body.substring(8)));
            return;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String v) {
        String t = v.trim();
        if (t.startsWith("{") || t.startsWith("[")) return t;
        try {
            return URLDecoder.decode(v, "UTF-8");
        } catch (Exception e) {
            return v;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
        return b.toByteArray();
    }

    /** multipart/form-data: text parts into the form, file parts (with a filename) into files. */
    static final class Multipart {
        static void parse(byte[] raw, String type, Map<String, String> form, Map<String, List<byte[]>> files) {
            int b = type.indexOf("boundary=");
            if (b < 0) return;
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(raw, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 2 <= raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
                int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(raw, delim, start);
                if (headEnd < 0 || next < 0) break;
                String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
                int bodyStart = headEnd + 4;
                int bodyEnd = Math.max(bodyStart, next - 2);
                byte[] part = java.util.Arrays.copyOfRange(raw, bodyStart, bodyEnd);
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) {
                        files.computeIfAbsent(name, k -> new ArrayList<>()).add(part);
                    } else {
                        form.put(name, new String(part, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String name) {
            int i = head.indexOf(" " + name + "=\"");
            if (i < 0) i = head.indexOf(";" + name + "=\"");
            if (i < 0) return null;
            int s = i + name.length() + 3;
            int e = head.indexOf('"', s);
            return e < 0 ? null : head.substring(s, e);
        }

        private static int indexOf(byte[] a, byte[] p, int from) {
            outer:
            for (int i = from; i <= a.length - p.length; i++) {
                for (int j = 0; j < p.length; j++) if (a[i + j] != p[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
