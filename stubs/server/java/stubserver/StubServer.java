/*
 * Stands in for: the app's backend API server (every host of app.bean.ApiUrls: domain, initDomain,
 * payDomain and payStartDomain), which can't be had. A small working replacement on a loopback
 * port, written from the app's callers: catalogues come from the files in stubs/server/data/,
 * per-user state is kept in memory by uid, media are served from data/ too.
 *
 * Start: StubServer.start(port) in a test (0 = a free port), or from one command:
 *   java -cp <classes> stubserver.StubServer [port] [dataDir]   → prints "STUB_SERVER http://127.0.0.1:PORT"
 * The app is pointed at it through its apiBackup setting (do_init then hands out this base).
 *
 * Wire rules:
 * - every /api/* path answers GET query, POST urlencoded and POST multipart alike (params merged);
 * - the body is {"code":1,"msg":"ok","data":…} (code 0 and a msg on a refusal), encrypted as a whole
 *   with com.lanvotra.youliao.gonggong.utils.AesUtils (Base64 text), like the novel chapter texts
 *   (/media/novel/…) and the live-platform lists (/live/class/…); the catalogue covers (/img/c*.png)
 *   are AES bytes under the same key (what the app's DecryptingModelLoader decrypts); other images
 *   and media are plain;
 * - every URL inside a response points back at the base the request came to (its Host header).
 *
 * /api/player/do_init (the launcher's start-up call). Params: machine_code (device id, finds or makes
 * the device's account), channel, system, mobile_model, system_version. data fields:
 *   uid, token, username, secret_password, channel, coin, is_vip, vip_end, icon,
 *   vip_level{vip_level, vip_name, level_name}          account, as in login (save them to prefs)
 *   domain, pay_domain, init_domain, api_backup          this base (→ ApiUrls setters, apiBackup pref)
 *   kf_url, landing_page, official_site, scan_code       base+"/kf.html", base+"/page/landing", host:port, base+"/qr?data="
 *   app_style                                            → MyApplication.setAppStyle (1 = five tabs)
 *   stop_play_time, show_ai, show_aw, show_task          → PlaySettings
 *   blog_class[{class_name, class_url}]                  → ApiUrls.setBlogClassBeans (live-platform lists)
 *   banners[{img, url, type, title}]                     → MyApplication.getBannerBeans + sendBannerBroadcast
 *   app_notice                                           home notice text
 *
 * Server decisions: a new user is not VIP; trials (video, novel, comic, live) count down per info
 * request and day and run out (short-video plays the app counts against the list replies' allowance);
 * members-only content, post media and listing contacts stay locked until paid;
 * pay_start answers an unpaid order and pay_finish says unpaid until a test calls markOrderPaid.
 * AI uploads record a task and answer with a fixed placeholder result; uploads are never kept.
 * The public methods below marked "test hook" are for tests only; no endpoint reaches them.
 */
package stubserver;

import com.lanvotra.youliao.gonggong.utils.AesUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class StubServer {
    private static final Pattern SAFE = Pattern.compile("[A-Za-z0-9_.-]+");
    private static final Pattern PART_NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Api api;
    private final Map<String, Map<String, String>> lastParams = new java.util.concurrent.ConcurrentHashMap<>();

    private StubServer(HttpServer server, ExecutorService executor, Api api) {
        this.server = server;
        this.executor = executor;
        this.api = api;
    }

    public static StubServer start(int port) throws IOException {
        return start(port, findData());
    }

    public static StubServer start(int port, Path dataDir) throws IOException {
        Api api = new Api(dataDir);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ExecutorService executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        StubServer stub = new StubServer(server, executor, api);
        server.createContext("/", stub::handle);
        server.setExecutor(executor);
        server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer stub = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("STUB_SERVER " + stub.baseUrl());
        new CountDownLatch(1).await();
    }

    /** data/ beside this source tree: -Dstubserver.data, else stubs/server/data above the working or class directory. */
    private static Path findData() throws IOException {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return Paths.get(prop);
        Path[] starts = {Paths.get("").toAbsolutePath(), null};
        try {
            starts[1] = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (URISyntaxException | RuntimeException e) {
            starts[1] = starts[0];
        }
        for (Path p : starts) {
            for (; p != null; p = p.getParent()) {
                Path d = p.resolve("stubs/server/data");
                if (Files.isDirectory(d)) return d;
            }
        }
        throw new IOException("stubs/server/data not found; set -Dstubserver.data");
    }

    // ---------------------------------------------------------------- test hooks

    /** Test hook: marks an order paid and grants its plan (VIP days or coins). False if there is no such unpaid order. */
    public boolean markOrderPaid(String inpourId) {
        synchronized (api) {
            Api.Order o = api.orders.get(inpourId);
            if (o == null || o.paid) return false;
            o.paid = true;
            Map<String, String> p = api.row("plans", o.planId);
            Api.User u = api.user(o.uid);
            if (o.kind == 1) api.extendVip(u, Api.n(p, "days"), Api.n(p, "vip_level"), Api.g(p, "level_name"));
            else u.coin += Api.n(p, "coin") + Api.n(p, "coin_give");
            return true;
        }
    }

    /** Test hook: the id of the user's newest order, or null. */
    public String lastOrderId(String uid) {
        synchronized (api) {
            String last = null;
            for (Api.Order o : api.orders.values()) if (o.uid.equals(uid)) last = o.id;
            return last;
        }
    }

    /** Test hook: makes the user VIP for days (level 1 unless already higher); days <= 0 ends membership. */
    public void setVip(String uid, int days) {
        synchronized (api) {
            Api.User u = api.user(uid);
            if (days <= 0) {
                u.vipEnd = 0;
                return;
            }
            u.vipEnd = 0;
            api.extendVip(u, days, Math.max(1, u.vipLevel), u.vipName.isEmpty() ? "VIP 1" : u.vipName);
        }
    }

    /** Test hook: sets the user's coin balance. */
    public void setCoin(String uid, int coin) {
        synchronized (api) {
            api.user(uid).coin = coin;
        }
    }

    /** Test hook: records that the user finished an ad task, so receive_vip may grant it. */
    public void completeTask(String uid, String taskId) {
        synchronized (api) {
            api.user(uid).tasksDone.add(taskId);
        }
    }

    /** Test hook: sets a value of the server's config (config.tsv), as if the data folder gave it. */
    public void setConfig(String key, String value) {
        synchronized (api) {
            api.cfg.put(key, value);
        }
    }

    /** Test hook: the parameters of the latest request to an /api/ path (multipart fields too), or null. */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port() : host);
            Map<String, String> params = new HashMap<>();
            Set<String> files = new HashSet<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("multipart/form-data")) parseMultipart(body, type, params, files);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), params);
            String uidHeader = ex.getRequestHeaders().getFirst("uid");
            if (!params.containsKey("uid") && uidHeader != null) params.put("uid", uidHeader);
            Api.Req req = new Api.Req(params, files, base);
            if (path.startsWith("/api/")) {
                lastParams.put(path, params);
                boolean known = api.routes.containsKey(path);
                send(ex, known ? 200 : 404, "text/plain; charset=utf-8", AesUtils.encrypt(api.call(path, req)).getBytes(StandardCharsets.UTF_8));
            } else {
                media(ex, path, req);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void media(HttpExchange ex, String path, Api.Req req) throws IOException {
        String[] seg = path.split("/");
        String last = seg.length > 0 ? seg[seg.length - 1] : "";
        Path img = api.data.resolve("img"), media = api.data.resolve("media");
        if (seg.length == 3 && seg[1].equals("img") && last.matches("c\\d+\\.png") && Files.isRegularFile(img.resolve(last))) {
            // catalogue covers: AES bytes under AesUtils' key, as the app's DecryptingModelLoader reads them
            byte[] cover;
            try {
                cover = AesUtils.cipher(Cipher.ENCRYPT_MODE).doFinal(Files.readAllBytes(img.resolve(last)));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            send(ex, 200, "application/octet-stream", cover);
        } else if (seg.length == 3 && seg[1].equals("img") && SAFE.matcher(last).matches()) {
            file(ex, img.resolve(last));
        } else if (seg.length == 5 && path.startsWith("/media/v/") && SAFE.matcher(last).matches()) {
            file(ex, media.resolve(last));
        } else if (seg.length == 4 && path.startsWith("/media/audio/")) {
            file(ex, media.resolve("audio.mp3"));
        } else if (seg.length == 5 && path.startsWith("/media/comic/") && last.matches("\\d+\\.png")) {
            file(ex, img.resolve("p" + ((Integer.parseInt(last.replace(".png", "")) + 2) % 3 + 1) + ".png"));
        } else if (seg.length == 4 && path.startsWith("/media/novel/")) {
            String text = api.chapterText(last.replace(".txt", ""));
            if (text == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "text/plain; charset=utf-8", AesUtils.encrypt(text).getBytes(StandardCharsets.UTF_8));
        } else if (seg.length == 4 && path.startsWith("/live/class/")) {
            String json = api.liveClass(req, last);
            if (json == null) send(ex, 404, "text/plain", new byte[0]);
            else send(ex, 200, "text/plain; charset=utf-8", AesUtils.encrypt(json).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/qr")) {
            file(ex, img.resolve("qr.png"));
        } else if (seg.length == 3 && seg[1].equals("pay")) {
            String state = api.orderState(last);
            html(ex, state == null ? 404 : 200, state == null ? "订单不存在" : "订单 " + last + "：" + state);
        } else {
            html(ex, 200, path);
        }
    }

    private static void html(HttpExchange ex, int status, String title) throws IOException {
        String t = title.replace("&", "&amp;").replace("<", "&lt;");
        send(ex, status, "text/html; charset=utf-8",
                ("<!doctype html><meta charset=\"utf-8\"><title>" + t + "</title><p>" + t + "</p>").getBytes(StandardCharsets.UTF_8));
    }

    /** A data file, with single byte-range support for the players and downloaders. */
    private static void file(HttpExchange ex, Path f) throws IOException {
        if (!Files.isRegularFile(f)) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] all = Files.readAllBytes(f);
        String name = f.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : name.endsWith(".ts") ? "video/mp2t" : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            int len = all.length;
            int from = m.group(1).isEmpty() ? Math.max(0, len - Integer.parseInt(m.group(2))) : Integer.parseInt(m.group(1));
            int to = m.group(1).isEmpty() || m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Integer.parseInt(m.group(2)));
            if (from >= len || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
            send(ex, 206, type, Arrays.copyOfRange(all, from, to + 1));
        } else {
            send(ex, 200, type, all);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                params.put(k, v);
            }
        }
    }

    /** Text parts become params; file parts are only noted by name (their bytes are dropped). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Set<String> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher m = PART_NAME.matcher(head);
            if (m.find()) {
                int from = headEnd + 4, to = Math.max(from, next - 2);
                if (head.contains("filename=")) files.add(m.group(1));
                else params.put(m.group(1), new String(body, from, to - from, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
