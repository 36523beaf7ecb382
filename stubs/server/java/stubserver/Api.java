/*
 * Serves the stub server's /api routes from one Api object. The constructor loads every .tsv file
 * in the data folder into row maps: the first non-comment line is the header, and each row gets
 * _t, _id and _pop entries. It then reads the config table and novel.txt and fills the route
 * table. call looks up a path, runs its handler under the object's lock and wraps the result in a
 * code/msg/data JSON envelope; a Fail becomes code 0 with its message. Per-user state such as
 * coins, VIP end, likes, collects, follows, history, trials and orders lives in memory, and a user
 * is created the first time a uid is seen. chapterText, liveClass and orderState answer pages
 * outside /api under the same lock.
 */
package stubserver;

import static stubserver.Json.o;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The /api/* endpoints of the stub server: catalogues read from the TSV files in data/, per-user
 * state in memory keyed by uid. Every handler returns the "data" of the envelope or throws Fail.
 */
final class Api {
    interface H {
        Object run(Req r);
    }

    /** A refusal: the envelope carries code 0 and this message. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg, null, false, false);
        }
    }

    /** Request params (query, form and multipart text parts merged) and the base URL seen by the client. */
    static final class Req {
        final Map<String, String> p;
        final Set<String> files;
        final String base;

        Req(Map<String, String> p, Set<String> files, String base) {
            this.p = p;
            this.files = files;
            this.base = base;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }
    }

    static final class User {
        final String uid;
        String username, password, secret, channel = "", machine = "", token, icon = "a1.png", vipName = "";
        int coin, vipLevel;
        long vipEnd;
        String trialDay = "";
        final Map<String, Integer> trials = new HashMap<>(), batch = new HashMap<>();
        final Set<String> likes = new LinkedHashSet<>(), collects = new LinkedHashSet<>(), follows = new LinkedHashSet<>(),
                bought = new LinkedHashSet<>(), tasksDone = new HashSet<>(), tasksClaimed = new HashSet<>();
        /** "kind:id" → extra (video_type for long videos), oldest first. */
        final LinkedHashMap<String, Integer> history = new LinkedHashMap<>();
        final List<Map<String, Object>> requests = new ArrayList<>(), aiTasks = new ArrayList<>(), feedback = new ArrayList<>();

        User(String uid) {
            this.uid = uid;
        }

        boolean vip() {
            return vipEnd > System.currentTimeMillis();
        }
    }

    static final class Order {
        String id, uid, planId;
        int kind;
        boolean paid;
    }

    private static final String[] KIND_TABLE = {"", "videos", "shorts", "novels", "comics"};

    final Map<String, H> routes = new HashMap<>();
    final Path data;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    final Map<String, String> cfg = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final String novelText;
    private int nextUid = 10001, nextOrder = 1, nextTask = 1, nextRequest = 1;

    Api(Path data) throws IOException {
        this.data = data;
        try (var files = Files.list(data)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String n = f.getFileName().toString();
                if (n.endsWith(".tsv")) tables.put(n.substring(0, n.length() - 4), load(f));
            }
        }
        for (Map<String, String> r : t("config")) cfg.put(r.get("key"), r.get("value"));
        novelText = Files.readString(data.resolve("novel.txt"));
        register();
    }

    private static List<Map<String, String>> load(Path f) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] head = null;
        String table = f.getFileName().toString().replace(".tsv", "");
        for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] cells = line.split("\t", -1);
            if (head == null) {
                head = cells;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) row.put(head[i], i < cells.length ? cells[i] : "");
            row.put("_t", table);
            row.put("_id", cells[table.equals("ai") ? 1 : 0]);
            for (String pop : new String[]{"play_num", "views", "unlocks", "online_number", "fans"}) {
                if (row.containsKey(pop)) {
                    row.put("_pop", row.get(pop));
                    break;
                }
            }
            rows.add(row);
        }
        return rows;
    }

    // ---------------------------------------------------------------- helpers

    String call(String path, Req r) {
        H h = routes.get(path);
        if (h == null) return Json.write(o("code", 0, "msg", "接口不存在: " + path, "data", null));
        synchronized (this) {
            try {
                return Json.write(o("code", 1, "msg", "ok", "data", h.run(r)));
            } catch (Fail f) {
                return Json.write(o("code", 0, "msg", f.getMessage(), "data", null));
            }
        }
    }

    List<Map<String, String>> t(String name) {
        return tables.getOrDefault(name, Collections.emptyList());
    }

    private List<Map<String, String>> where(String table, Predicate<Map<String, String>> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : t(table)) if (p.test(r)) out.add(r);
        return out;
    }

    private List<Map<String, String>> where(String table, String col, String val) {
        return where(table, r -> r.get(col).equals(val));
    }

    Map<String, String> row(String table, String id) {
        for (Map<String, String> r : t(table)) if (r.get("_id").equals(id)) return r;
        return null;
    }

    private Map<String, String> need(String table, String id, String msg) {
        Map<String, String> r = row(table, id);
        if (r == null) throw new Fail(msg);
        return r;
    }

    static String g(Map<String, String> r, String k) {
        String v = r.get(k);
        return v == null ? "" : v;
    }

    static int n(Map<String, String> r, String k) {
        try {
            return Integer.parseInt(g(r, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private int cfgInt(String k) {
        try {
            return Integer.parseInt(cfg.getOrDefault(k, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String cfg(String k) {
        return cfg.getOrDefault(k, "");
    }

    private static String key(Map<String, String> r) {
        return r.get("_t") + ":" + r.get("_id");
    }

    private int views(Map<String, String> r) {
        return n(r, "_pop") + counters.getOrDefault(key(r), 0);
    }

    private void bump(Map<String, String> r) {
        counters.merge(key(r), 1, Integer::sum);
    }

    private static <T> List<T> page(List<T> l, int page, int size) {
        if (size <= 0) size = 10;
        int from = (Math.max(page, 1) - 1) * size;
        if (from >= l.size()) return new ArrayList<>();
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
    }

    private static List<Object> map(List<Map<String, String>> l, Function<Map<String, String>, Object> f) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> r : l) out.add(f.apply(r));
        return out;
    }

    /** Sort by the request's type: 1 newest, 2 most viewed, 3 best score; anything else keeps file order. */
    private List<Map<String, String>> sort(List<Map<String, String>> l, int type) {
        List<Map<String, String>> out = new ArrayList<>(l);
        Comparator<Map<String, String>> byId = Comparator.comparingInt(r -> n(r, "_id"));
        if (type == 1) {
            out.sort(Comparator.comparing((Map<String, String> r) -> g(r, "create_time")).thenComparing(byId).reversed());
        } else if (type == 2) {
            out.sort(Comparator.comparingInt(this::views).reversed());
        } else if (type == 3) {
            out.sort(Comparator.comparingDouble((Map<String, String> r) -> Double.parseDouble("0" + g(r, "score"))).reversed());
        }
        return out;
    }

    private static boolean matches(Map<String, String> r, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        return g(r, "title").toLowerCase(Locale.ROOT).contains(k) || g(r, "tags").toLowerCase(Locale.ROOT).contains(k);
    }

    /** The most used tags of a table, most frequent first. */
    private List<String> hotTags(String table, int size) {
        Map<String, Integer> count = new LinkedHashMap<>();
        for (Map<String, String> r : t(table)) {
            for (String tag : g(r, "tags").split(",")) if (!tag.isEmpty()) count.merge(tag, 1, Integer::sum);
        }
        List<String> tags = new ArrayList<>(count.keySet());
        tags.sort(Comparator.comparing(count::get).reversed());
        return tags.subList(0, Math.min(size <= 0 ? 10 : size, tags.size()));
    }

    static String img(Req r, String name) {
        return name.isEmpty() ? "" : r.base + "/img/" + name;
    }

    private static String link(Req r, String v) {
        return v.replace("{base}", r.base);
    }

    private List<Object> ads(Req r, String screen) {
        return map(where("banners", "screen", screen),
                b -> o("img", img(r, g(b, "img")), "url", link(r, g(b, "url")), "type", n(b, "type"), "title", g(b, "title")));
    }

    private Object ad(Req r, String screen, int i) {
        List<Object> l = ads(r, screen);
        return l.isEmpty() ? null : l.get(i % l.size());
    }

    private static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(ms));
    }

    // ---------------------------------------------------------------- users

    User user(Req r) {
        return user(r.s("uid"));
    }

    User user(String uid) {
        User u = users.get(uid);
        return u != null ? u : newUser(uid);
    }

    private User newUser(String uid) {
        User u = new User(uid == null ? String.valueOf(nextUid++) : uid);
        u.username = "yl" + u.uid;
        u.secret = u.password = UUID.randomUUID().toString().substring(0, 8);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.coin = cfgInt("start_coin");
        users.put(u.uid, u);
        return u;
    }

    private User byName(String username) {
        for (User u : users.values()) if (u.username.equals(username)) return u;
        return null;
    }

    private Map<String, Object> vipLevel(User u) {
        String name = u.vip() ? u.vipName : "";
        return o("vip_level", u.vip() ? u.vipLevel : 0, "vip_name", name, "level_name", name);
    }

    private Map<String, Object> account(Req r, User u) {
        return o("uid", u.uid, "username", u.username, "secret_password", u.secret, "channel", u.channel, "coin", u.coin,
                "vip_end", u.vipEnd == 0 ? "" : fmt(u.vipEnd, "yyyy-MM-dd HH:mm"), "is_vip", u.vip() ? 1 : 0, "token", u.token,
                "icon", img(r, u.icon), "vip_level", vipLevel(u));
    }

    /** Trials left today of a kind; a consuming call uses one up (the answer is the count before it). */
    private int trial(User u, String kind, boolean consume) {
        String today = LocalDate.now().toString();
        if (!today.equals(u.trialDay)) {
            u.trials.clear();
            u.trialDay = today;
        }
        int left = u.trials.computeIfAbsent(kind, k -> cfgInt("trial_" + k));
        if (consume && left > 0) u.trials.put(kind, left - 1);
        return left;
    }

    private static void seen(User u, String k, int extra) {
        u.history.remove(k);
        u.history.put(k, extra);
    }

    /** Ids of a user's set entries "prefix:id", newest first. */
    private static List<String> ids(Iterable<String> set, String prefix) {
        List<String> out = new ArrayList<>();
        for (String s : set) if (s.startsWith(prefix)) out.add(0, s.substring(prefix.length()));
        return out;
    }

    private List<Map<String, String>> rows(String table, List<String> ids) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> r = row(table, id);
            if (r != null) out.add(r);
        }
        return out;
    }

    void extendVip(User u, int days, int level, String name) {
        long from = Math.max(u.vipEnd, System.currentTimeMillis());
        u.vipEnd = from + days * 86_400_000L;
        if (level >= u.vipLevel || u.vipName.isEmpty()) {
            u.vipLevel = level;
            u.vipName = name;
        }
    }

    // ---------------------------------------------------------------- item shapes

    private String cate2Name(Map<String, String> v) {
        Map<String, String> c = row("cate2", g(v, "cate2_id"));
        return c == null ? "" : g(c, "name");
    }

    private String play(Req r, String id) {
        return r.base + "/media/v/" + id + "/index.m3u8";
    }

    private String mp4(Req r, String id) {
        return r.base + "/media/v/" + id + "/video.mp4";
    }

    private Map<String, Object> lv(Req r, Map<String, String> v) {
        return o("video_id", n(v, "video_id"), "title", g(v, "title"), "img", img(r, g(v, "img")), "is_vip", n(v, "is_vip"),
                "play_num", views(v), "video_time", g(v, "video_time"), "create_time", g(v, "create_time"),
                "tags", g(v, "tags"), "cate2", cate2Name(v));
    }

    private Map<String, Object> zv(Req r, Map<String, String> v) {
        return o("video_id", n(v, "video_id"), "video_title", g(v, "title"), "video_time", g(v, "video_time"),
                "video_play_num", views(v), "video_img", img(r, g(v, "img")), "video_is_vip", n(v, "is_vip"));
    }

    private Map<String, Object> sv(Req r, User u, Map<String, String> s) {
        Map<String, String> a = row("authors", g(s, "author_id"));
        return o("video_id", n(s, "video_id"), "url", play(r, "s" + g(s, "video_id")), "img", img(r, g(s, "img")),
                "title", g(s, "title"), "tags", g(s, "tags"), "time_len", g(s, "time_len"), "play_num", views(s),
                "is_follow", u.follows.contains(g(s, "author_id")) ? 1 : 0, "is_collect", u.collects.contains("2:" + g(s, "video_id")) ? 1 : 0,
                "author_id", g(s, "author_id"), "author_name", a == null ? "" : g(a, "name"), "author_img", a == null ? "" : img(r, g(a, "img")));
    }

    /** The short-video allowance of the list replies: the app counts the plays against it, so a list uses none. */
    private Map<String, Object> svp(User u) {
        return o("sk", trial(u, "short", false), "short_end", u.vip() ? 1 : 0, "short_sk_enabled", 0);
    }

    private Map<String, Object> cm(Req r, Map<String, String> c) {
        return o("comic_id", n(c, "comic_id"), "title", g(c, "title"), "img", img(r, g(c, "img")), "num", n(c, "chapters"), "score", g(c, "score"));
    }

    private Map<String, Object> nv(Req r, Map<String, String> b) {
        Map<String, String> c = row("novel_cates", g(b, "cate_id"));
        return o("novel_id", n(b, "novel_id"), "title", g(b, "title"), "img", img(r, g(b, "img")),
                "cate_name", c == null ? "" : g(c, "name"), "type", n(b, "type"));
    }

    private Map<String, Object> ps(Req r, Map<String, String> p) {
        return o("post_id", n(p, "post_id"), "title", g(p, "title"), "img", img(r, g(p, "img")), "create_time", g(p, "create_time"), "views", views(p));
    }

    private Map<String, Object> bt(Req r, Map<String, String> b) {
        return o("beauty_id", n(b, "beauty_id"), "title", g(b, "title"), "img", img(r, g(b, "img")), "age", g(b, "age"), "beauty", g(b, "beauty"),
                "price", g(b, "price"), "area", g(b, "area"), "city", g(b, "city"), "serve_list", g(b, "serve_list"), "un_locks", views(b));
    }

    private List<Object> chapters(Map<String, String> item, String word) {
        List<Object> out = new ArrayList<>();
        for (int i = 1; i <= n(item, "chapters"); i++) {
            out.add(o("chapter_id", n(item, "_id") * 100 + i, "title", "第" + i + word, "chapter_nums", i));
        }
        return out;
    }

    /** The item (novel or comic) of a chapter id (item_id*100+n), or a refusal. */
    private Map<String, String> chapterOwner(String table, String chapterId) {
        int id;
        try {
            id = Integer.parseInt(chapterId);
        } catch (NumberFormatException e) {
            throw new Fail("章节不存在");
        }
        Map<String, String> item = row(table, String.valueOf(id / 100));
        if (item == null || id % 100 < 1 || id % 100 > n(item, "chapters")) throw new Fail("章节不存在");
        return item;
    }

    // ---------------------------------------------------------------- pages served outside /api

    /** Plain text of a novel chapter (the media route encrypts it), or null. */
    String chapterText(String chapterId) {
        synchronized (this) {
            try {
                Map<String, String> b = chapterOwner("novels", chapterId);
                return g(b, "title") + " 第" + Integer.parseInt(chapterId) % 100 + "章\n\n" + novelText;
            } catch (Fail f) {
                return null;
            }
        }
    }

    /** Plain JSON of a live-platform list (do_init blog_class), or null. */
    synchronized String liveClass(Req r, String cateId) {
        if (row("live_cates", cateId) == null) return null;
        List<Object> list = map(where("lives", "cate_id", cateId), l -> o("isAd", false, "hlsPlaylist", play(r, "live" + g(l, "video_id")),
                "username", g(l, "author"), "id", g(l, "video_id"), "avatar", img(r, g(l, "author_img")), "preview", img(r, g(l, "img")),
                "isMobile", true, "isLive", true, "isOnline", true, "members", String.valueOf(views(l))));
        for (Object a : ads(r, "live")) {
            @SuppressWarnings("unchecked") Map<String, Object> ad = (Map<String, Object>) a;
            if (!"2".equals(String.valueOf(ad.get("type")))) {
                list.add(Math.min(2, list.size()), o("isAd", true, "hlsPlaylist", ad.get("url"), "username", ad.get("title"), "id", "",
                        "avatar", "", "preview", ad.get("img"), "isMobile", false, "isLive", false, "isOnline", false, "members", "0"));
                break;
            }
        }
        return Json.write(o("data", list));
    }

    synchronized String orderState(String id) {
        Order o = orders.get(id);
        return o == null ? null : o.paid ? "已支付" : "待支付";
    }

    // ---------------------------------------------------------------- endpoints

    private void register() {
        H bannerLaunch = r -> ads(r, "launch");
        routes.put("/api/player/do_init", this::doInit);
        routes.put("/api/player/get_ad_banner", bannerLaunch);
        routes.put("/api/stat/act", r -> {
            counters.merge("act:" + r.s("type"), 1, Integer::sum);
            return o();
        });
        routes.put("/api/player/login", this::login);
        routes.put("/api/player/modify_password", r -> {
            User u = user(r);
            if (!u.password.equals(r.s("old_password"))) throw new Fail("原密码错误");
            if (r.s("password").length() < 6) throw new Fail("密码至少6位");
            u.password = r.s("password");
            u.secret = "";
            return o();
        });
        routes.put("/api/player/modify_username", r -> {
            User u = user(r);
            if (!u.password.equals(r.s("password"))) throw new Fail("密码错误");
            String name = r.s("username");
            if (name.length() < 6) throw new Fail("账号至少6位");
            User other = byName(name);
            if (other != null && other != u) throw new Fail("账号已存在");
            u.username = name;
            return o();
        });
        routes.put("/api/player/player_info", r -> o("ad_list", ads(r, "mine"), "player", account(r, user(r))));
        routes.put("/api/player/check_live", r -> {
            User u = user(r);
            Object ad = ad(r, "live", 1);
            return o("live_end", u.vip() ? 1 : 0, "live_sk_enable", 0, "live_sk", trial(u, "live", !u.vip()),
                    "url", ad == null ? "" : ((Map<?, ?>) ad).get("url"));
        });
        routes.put("/api/player/my_tg", r -> o("tg_url", r.base + "/page/share?uid=" + user(r).uid, "tg_notice", cfg("tg_notice")));
        routes.put("/api/player/version_update", r -> newer(cfg("latest_version"), r.s("app_version"))
                ? o("version", cfg("latest_version"), "version_desc", cfg("version_desc"), "update_url", r.base + "/page/update") : null);
        registerVideo();
        registerShort();
        registerBehaviour();
        registerBooks();
        registerPostsBeautiesLive();
        registerPayAiTasks();
    }

    private static boolean newer(String latest, String current) {
        if (current.isEmpty()) return false;
        String[] a = latest.split("\\."), b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0, y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The launcher's start-up call; see the field list at the top of StubServer. */
    private Object doInit(Req r) {
        String machine = r.s("machine_code");
        User u = null;
        if (!machine.isEmpty()) for (User x : users.values()) if (machine.equals(x.machine)) u = x;
        if (u == null && !r.s("uid").isEmpty()) u = users.get(r.s("uid"));
        if (u == null) u = newUser(null);
        u.machine = machine.isEmpty() ? u.machine : machine;
        if (!r.s("channel").isEmpty()) u.channel = r.s("channel");
        Map<String, Object> d = account(r, u);
        List<Object> classes = map(t("live_cates"), c -> o("class_name", g(c, "name"), "class_url", r.base + "/live/class/" + g(c, "cate_id")));
        d.putAll(o("domain", r.base, "pay_domain", r.base, "init_domain", r.base, "api_backup", r.base,
                "kf_url", r.base + "/kf.html", "landing_page", r.base + "/page/landing", "official_site", r.base.replace("http://", ""),
                "scan_code", r.base + "/qr?data=", "app_style", cfgInt("app_style"), "stop_play_time", cfgInt("stop_play_time"),
                "show_ai", cfgInt("show_ai"), "show_aw", cfgInt("show_aw"), "show_task", cfgInt("show_task"),
                "blog_class", classes, "banners", ads(r, "launch"), "app_notice", cfg("app_notice")));
        return d;
    }

    private Object login(Req r) {
        String name = r.s("username"), pwd = r.s("password");
        if (name.isEmpty() || pwd.isEmpty()) throw new Fail("请输入账号和密码");
        if (!r.p.containsKey("machine_code") && !r.p.containsKey("is_private")) {
            // bind: the current uid takes this account name and password
            User u = user(r);
            if (name.length() < 6 || pwd.length() < 6) throw new Fail("账号和密码至少6位");
            User other = byName(name);
            if (other != null && other != u) throw new Fail("账号已存在");
            u.username = name;
            u.password = pwd;
            u.secret = "";
            return account(r, u);
        }
        User u = byName(name);
        // an ID card of an account without a chosen password carries the machine code (update dialog) or secret_password (Mine)
        boolean ok = u != null && (r.i("is_private", 0) == 1 ? pwd.equals(u.machine) || pwd.equals(u.secret) : pwd.equals(u.password));
        if (!ok) throw new Fail("账号或密码错误");
        String machine = r.s("machine_code");
        if (!machine.isEmpty()) {
            for (User x : users.values()) if (machine.equals(x.machine)) x.machine = "";
            u.machine = machine;
        }
        return account(r, u);
    }

    // ---------------------------------------------------------------- long video

    private List<Map<String, String>> txVideos() {
        Set<String> tx = new HashSet<>();
        for (Map<String, String> c : where("cates", "type", "5")) tx.add(g(c, "cate_id"));
        return where("videos", v -> tx.contains(g(v, "cate_id")));
    }

    private void registerVideo() {
        routes.put("/api/video/index", r -> {
            List<Object> rec = new ArrayList<>(), cates = new ArrayList<>();
            for (Map<String, String> c : t("cates")) {
                cates.add(o("cate_id", n(c, "cate_id"), "name", g(c, "name"), "type", n(c, "type")));
                if (n(c, "type") != 5) {
                    rec.add(o("cate_id", n(c, "cate_id"), "name", g(c, "name"),
                            "list", map(page(sort(where("videos", "cate_id", g(c, "cate_id")), 2), 1, 6), v -> lv(r, v))));
                }
            }
            List<Map<String, String>> all = t("videos");
            Map<String, String> day = all.get((int) (LocalDate.now().toEpochDay() % all.size()));
            return o("app_notice", cfg("app_notice"), "ad1_list", ads(r, "home1"), "ad2_list", ads(r, "home2"), "recommend_list", rec,
                    "day_recommend", o("video_id", n(day, "video_id"), "title", g(day, "title")), "cate_list", cates);
        });
        routes.put("/api/video/recommend_batch", r -> {
            List<Map<String, String>> all = where("videos", "cate_id", r.s("cate_id"));
            int size = r.i("size", 5), from = user(r).batch.merge(r.s("cate_id"), size, Integer::sum) - size;
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Math.min(size, all.size()); i++) out.add(lv(r, all.get((from + i) % all.size())));
            return out;
        });
        routes.put("/api/video/recommend_cate", r -> map(page(where("videos", "cate_id", r.s("cate_id")), r.i("page", 1), r.i("size", 12)), v -> lv(r, v)));
        routes.put("/api/video/cate_list", r -> {
            List<Map<String, String>> groups = where("cate2", "cate_id", r.s("cate_id"));
            if (!r.p.containsKey("page")) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, String> c : groups) {
                    List<Map<String, String>> vs = where("videos", "cate2_id", g(c, "cate2_id"));
                    int plays = 0;
                    for (Map<String, String> v : vs) plays += views(v);
                    out.add(o("id", n(c, "cate2_id"), "name", g(c, "name"), "icon", img(r, g(c, "icon")), "video_count", vs.size(), "play_num", plays));
                }
                String k = r.i("type", 2) == 1 ? "play_num" : "video_count";
                out.sort(Comparator.comparingInt((Map<String, Object> m) -> (Integer) m.get(k)).reversed());
                return out;
            }
            List<Object> list = new ArrayList<>();
            int i = 0;
            for (Map<String, String> c : page(groups, r.i("page", 1), r.i("page_size", 4))) {
                list.add(o("cate2_id", n(c, "cate2_id"), "cate2_name", g(c, "name"), "cate2_icon", img(r, g(c, "icon")), "cate2_title", g(c, "title"),
                        "list", map(page(where("videos", "cate2_id", g(c, "cate2_id")), 1, r.i("list_size", 5)), v -> zv(r, v)), "ad", ad(r, "cate", i++)));
            }
            return o("cate2_list", map(groups, c -> o("id", n(c, "cate2_id"), "name", g(c, "name"), "icon", img(r, g(c, "icon")))), "list", list);
        });
        routes.put("/api/video/cate_list2", r -> map(page(sort(where("videos", "cate_id", r.s("cate_id")), 1), r.i("page", 1), r.i("page_size", 18)), v -> lv(r, v)));
        routes.put("/api/video/cate2_batch", r -> map(where("videos", "cate2_id", r.s("cate2_id")), v -> lv(r, v)));
        routes.put("/api/video/cate2_list", r -> {
            Map<String, String> c = need("cate2", r.s("cate2_id"), "分类不存在");
            List<Map<String, String>> vs = sort(where("videos", "cate2_id", r.s("cate2_id")), r.i("type", 0));
            return o("cate2_info", o("name", g(c, "name"), "title", g(c, "title"), "icon", img(r, g(c, "icon")), "count", vs.size()),
                    "list", map(page(vs, r.i("page", 1), r.i("page_size", r.i("size", 12))), v -> lv(r, v)));
        });
        routes.put("/api/video/new_update_list", r -> o("list", map(page(sort(t("videos"), 1), r.i("page", 1), r.i("page_size", 12)), v -> lv(r, v))));
        routes.put("/api/video/toplevel_zone", r -> {
            List<Object> list = new ArrayList<>();
            int i = 0;
            for (Map<String, String> c : page(where("cate2", "zone", "1"), r.i("page", 1), r.i("page_size", 6))) {
                list.add(o("cate2_id", n(c, "cate2_id"), "cate2_name", g(c, "name"), "cate2_icon", img(r, g(c, "icon")), "cate2_title", g(c, "title"),
                        "list", map(page(where("videos", "cate2_id", g(c, "cate2_id")), 1, r.i("list_size", 5)), v -> zv(r, v)), "ad", ad(r, "zone", i++)));
            }
            return o("is_vip", user(r).vip() ? 1 : 0, "toplevel_desc", cfg("toplevel_desc"), "ad_list", ads(r, "zone"), "list", list);
        });
        routes.put("/api/video/video_library_list", r -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            Map<String, String> names = new HashMap<>();
            for (Map<String, String> l : t("libraries")) {
                groups.computeIfAbsent(g(l, "group_id"), k -> new ArrayList<>()).add(o("library_id", g(l, "library_id"), "name", g(l, "name")));
                names.put(g(l, "group_id"), g(l, "group_name"));
            }
            List<Object> libs = new ArrayList<>();
            groups.forEach((id, l) -> libs.add(o("id", id, "name", names.get(id), "list", l)));
            return o("library_list", libs, "list", map(page(sort(t("videos"), r.i("type", 0)), r.i("page", 1), r.i("page_size", 10)), v -> lv(r, v)));
        });
        routes.put("/api/video/search_video_library", r -> {
            String lib = r.s("library_id");
            List<Map<String, String>> vs = where("videos", v -> lib.isEmpty() || Arrays.asList(g(v, "libs").split(",")).contains(lib));
            return map(page(sort(vs, r.i("type", 0)), r.i("page", 1), r.i("page_size", 12)), v -> lv(r, v));
        });
        routes.put("/api/video/hot_search", r -> o("hot_tags", map(rowsOf(hotTags("videos", r.i("tag_size", 15))), x -> o("name", g(x, "name"))),
                "hot_recommend", map(page(sort(t("videos"), 2), 1, r.i("list_size", 10)), v -> lv(r, v))));
        routes.put("/api/video/search_list", r -> map(page(where("videos", v -> matches(v, r.s("keyword"))), r.i("page", 1), r.i("size", 10)), v -> lv(r, v)));
        routes.put("/api/video/feed_back_type", r -> {
            List<Object> out = new ArrayList<>();
            for (String item : cfg("feedback").split("\\|")) {
                String[] kv = item.split(":", 2);
                out.add(o("name", kv[1], "type", Integer.parseInt(kv[0])));
            }
            return out;
        });
        routes.put("/api/video/video_feed_back", r -> {
            need("videos", r.s("video_id"), "视频不存在");
            user(r).feedback.add(o("video_id", r.s("video_id"), "type", r.i("type", 0)));
            return o();
        });
        routes.put("/api/video/tx_list", r -> map(page(txVideos(), r.i("page", 1), 10), v -> lv(r, v)));
        routes.put("/api/video/video_info", r -> videoInfo(r, 1));
        routes.put("/api/video/video_info_v2", r -> videoInfo(r, 2));
        routes.put("/api/video/video_info_v3", r -> videoInfo(r, 3));
    }

    private static List<Map<String, String>> rowsOf(List<String> names) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String s : names) out.add(Map.of("name", s));
        return out;
    }

    private Object videoInfo(Req r, int version) {
        Map<String, String> v = need("videos", r.s("video_id"), "视频不存在");
        User u = user(r);
        String id = g(v, "video_id");
        boolean locked = n(v, "is_vip") == 1 && !u.vip();
        int sk = trial(u, "video", locked);
        bump(v);
        seen(u, "1:" + id, version == 2 ? 2 : 1);
        Map<String, String> c = row("cate2", g(v, "cate2_id"));
        List<Object> tags = new ArrayList<>();
        for (String tag : g(v, "tags").split(",")) tags.add(o("id", tag, "name", tag));
        Map<String, Object> info = lv(r, v);
        info.putAll(o("tags", version == 3 ? tags : g(v, "tags"), "url", play(r, id), "backup_url", mp4(r, id),
                "is_like", u.likes.contains("1:" + id) ? 1 : 0, "is_collect", u.collects.contains("1:" + id) ? 1 : 0,
                "cate2", c == null ? null : o("cate2_id", g(c, "cate2_id"), "name", g(c, "name"), "icon", img(r, g(c, "icon")),
                        "count", where("videos", "cate2_id", g(c, "cate2_id")).size()),
                "video_line", List.of(o("name", "线路1", "url", play(r, id)), o("name", "线路2", "url", mp4(r, id)))));
        List<Map<String, String>> hot = where("videos", x -> !x.get("_id").equals(id) && g(x, "cate2_id").equals(g(v, "cate2_id")));
        for (Map<String, String> x : sort(t("videos"), 2)) if (hot.size() < 6 && !hot.contains(x) && !x.get("_id").equals(id)) hot.add(x);
        return o("player", o("is_vip", locked ? 0 : 1, "sk", sk, "video_sk_enabled", 0, "is_download", u.vip() ? 1 : 0, "download_url", u.vip() ? mp4(r, id) : ""),
                "video_info", info, "ad_list", ads(r, "video"), "hot_recommend", map(hot, x -> lv(r, x)));
    }

    // ---------------------------------------------------------------- short video

    private Map<String, Object> shortPage(Req r, User u, List<Map<String, String>> page, Map<String, Object> extra) {
        int next = page.isEmpty() ? r.i("start_id", 0) : n(page.get(page.size() - 1), "video_id");
        List<Object> list = map(page, s -> sv(r, u, s));
        Map<String, Object> d = o("start_id", next, "ad_list", ads(r, "short"));
        d.putAll(extra);
        d.put("list_info", o("player", svp(u), "ad_list", ads(r, "short"), "list", list));
        return d;
    }

    private void registerShort() {
        routes.put("/api/short_video/short_video_list", r -> {
            User u = user(r);
            int start = r.i("start_id", 0);
            List<Map<String, String>> l = page(where("shorts", s -> n(s, "video_id") > start), 1, r.i("size", 12));
            return o("player", svp(u), "start_id", l.isEmpty() ? start : n(l.get(l.size() - 1), "video_id"), "ad_list", ads(r, "short"),
                    "list", map(l, s -> sv(r, u, s)));
        });
        routes.put("/api/short_video/short_cate", r -> o("ad_list", ads(r, "short"),
                "list", map(t("short_cates"), c -> o("cate_id", n(c, "cate_id"), "img", img(r, g(c, "img")), "name", g(c, "name")))));
        routes.put("/api/short_video/short_cate_list", r -> {
            List<Map<String, String>> l = where("shorts", "cate_id", r.s("cate_id"));
            return shortPage(r, user(r), page(sort(l, r.i("type", 0)), r.i("page", 1), r.i("page_size", 15)), o());
        });
        routes.put("/api/short_video/short_author_list", r -> {
            Map<String, String> a = need("authors", r.s("author_id"), "作者不存在");
            User u = user(r);
            List<Map<String, String>> l = page(where("shorts", "author_id", r.s("author_id")), r.i("page", 1), r.i("page_size", 15));
            return shortPage(r, u, l, o("author_info", o("author_id", n(a, "author_id"), "img", img(r, g(a, "img")), "name", g(a, "name"),
                    "author_desc", g(a, "author_desc"), "fans_count", fans(a), "is_follow", u.follows.contains(g(a, "author_id")) ? 1 : 0)));
        });
        routes.put("/api/short_video/short_follow", r -> {
            need("authors", r.s("author_id"), "作者不存在");
            user(r).follows.add(r.s("author_id"));
            return o();
        });
        routes.put("/api/short_video/cancel_short_follow", r -> {
            need("authors", r.s("author_id"), "作者不存在");
            user(r).follows.remove(r.s("author_id"));
            return o();
        });
        routes.put("/api/short_video/follow_list", r -> o("ad_list", ads(r, "short"), "list", map(rows("authors", ids(user(r).follows, "")),
                a -> o("author_id", n(a, "author_id"), "name", g(a, "name"), "img", img(r, g(a, "img")),
                        "video_count", where("shorts", "author_id", g(a, "author_id")).size(), "fans_count", fans(a)))));
    }

    private int fans(Map<String, String> a) {
        int f = n(a, "fans");
        for (User u : users.values()) if (u.follows.contains(g(a, "author_id"))) f++;
        return f;
    }

    // ---------------------------------------------------------------- favourites, history, purchases

    private String kindTable(Req r) {
        int type = r.i("type", 0);
        if (type < 1 || type > 4) throw new Fail("类型错误");
        return KIND_TABLE[type];
    }

    private H toggle(boolean like, boolean add) {
        return r -> {
            String table = kindTable(r);
            need(table, r.s("id"), "内容不存在");
            Set<String> set = like ? user(r).likes : user(r).collects;
            String k = r.i("type", 0) + ":" + r.s("id");
            if (add) set.add(k);
            else set.remove(k);
            return o();
        };
    }

    private void registerBehaviour() {
        routes.put("/api/user_behavior/addCollect", toggle(false, true));
        routes.put("/api/user_behavior/removeCollect", toggle(false, false));
        routes.put("/api/user_behavior/addLike", toggle(true, true));
        routes.put("/api/user_behavior/removeLike", toggle(true, false));
        routes.put("/api/user_behavior/getCollectList", r -> {
            User u = user(r);
            int type = r.i("type", 0);
            List<Map<String, String>> l = page(rows(kindTable(r), ids(u.collects, type + ":")), r.i("page", 1), r.i("page_size", 10));
            if (type == 2) {
                return o("player", svp(u), "start_id", l.isEmpty() ? 0 : n(l.get(l.size() - 1), "video_id"), "ad_list", ads(r, "short"),
                        "list", map(l, s -> sv(r, u, s)));
            }
            return map(l, x -> type == 1 ? lv(r, x) : type == 3 ? nv(r, x) : cm(r, x));
        });
        routes.put("/api/user_behavior/getHistory", r -> {
            User u = user(r);
            int type = r.i("type", 1);
            List<Map<String, String>> l = rows(kindTable(r), ids(u.history.keySet(), type + ":"));
            return map(l, x -> {
                if (type == 3) return nv(r, x);
                if (type == 4) return cm(r, x);
                Map<String, Object> m = type == 1 ? lv(r, x) : sv(r, u, x);
                m.put("video_type", u.history.get(type + ":" + x.get("_id")));
                return m;
            });
        });
        routes.put("/api/user_behavior/removeHistoryBatch", r -> {
            User u = user(r);
            for (String id : r.s("video_ids").split(",")) u.history.remove(r.i("type", 1) + ":" + id.trim());
            return o();
        });
        routes.put("/api/user_behavior/user_buy", r -> {
            int type = r.i("type", 1);
            List<Map<String, String>> l = rows("beauties", ids(user(r).bought, "beauty:"));
            l.removeIf(b -> n(b, "kind") != type);
            return map(l, b -> bt(r, b));
        });
    }

    // ---------------------------------------------------------------- novels and comics

    private Object chapterInfo(Req r, String table) {
        Map<String, String> item = chapterOwner(table, r.s("chapter_id"));
        User u = user(r);
        boolean locked = n(item, "is_vip") == 1 && Integer.parseInt(r.s("chapter_id")) % 100 > 1 && !u.vip();
        boolean novel = table.equals("novels");
        int sk = trial(u, novel ? "novel" : "comic", locked);
        seen(u, (novel ? "3:" : "4:") + g(item, "_id"), 0);
        String cid = r.s("chapter_id");
        if (novel) {
            String url = n(item, "type") == 2 ? r.base + "/media/audio/" + cid + ".mp3" : r.base + "/media/novel/" + cid + ".txt";
            return o("url", url, "player", o("sk", sk, "novel_sk_enabled", 0, "novel_end", locked ? 0 : 1));
        }
        List<Object> imgs = new ArrayList<>();
        for (int i = 1; i <= n(item, "pages"); i++) imgs.add(i + ".png");
        return o("url", r.base + "/media/comic/" + cid + "/", "imgs", imgs, "player", o("sk", sk, "comic_end", locked ? 0 : 1, "comic_sk_enabled", 0));
    }

    private void registerBooks() {
        routes.put("/api/novel/novel_list", r -> {
            int type = r.i("type", 2); // the kind of book: 2 audio (the 电台 tab)
            List<Map<String, String>> l = where("novels", b -> n(b, "type") == type);
            return o("ad_list", ads(r, "novel"), "cate_list", map(where("novel_cates", c -> n(c, "type") == type), c -> o("cate_id", n(c, "cate_id"), "name", g(c, "name"))),
                    "list", map(page(l, r.i("page", 1), r.i("page_size", 15)), b -> nv(r, b)));
        });
        routes.put("/api/novel/novel_index", r -> map(page(where("novel_cates", "type", "1"), r.i("page", 1), r.i("page_size", 6)),
                c -> o("cate_id", n(c, "cate_id"), "cate_name", g(c, "name"),
                        "list", map(page(where("novels", "cate_id", g(c, "cate_id")), 1, r.i("list_size", 6)), b -> nv(r, b)))));
        routes.put("/api/novel/novel_cate_list", r -> map(page(where("novels", "cate_id", r.s("cate_id")), r.i("page", 1), r.i("page_size", 15)), b -> nv(r, b)));
        routes.put("/api/novel/novel_info", r -> {
            Map<String, String> b = need("novels", r.s("novel_id"), "小说不存在");
            Map<String, Object> info = nv(r, b);
            info.putAll(o("cate_id", n(b, "cate_id"), "tags", g(b, "tags"), "is_collect", user(r).collects.contains("3:" + g(b, "novel_id")) ? 1 : 0));
            return o("ad_list", ads(r, "novel"), "chapter_list", chapters(b, "章"), "novel_info", info,
                    "recommend_list", map(where("novels", x -> x != b && g(x, "cate_id").equals(g(b, "cate_id"))), x -> nv(r, x)));
        });
        routes.put("/api/novel/novel_chapter_info", r -> chapterInfo(r, "novels"));
        routes.put("/api/novel/novel_hot_search", r -> o("hot_tags", hotTags("novels", r.i("list_size", 12)),
                "hot_recommend", map(page(t("novels"), 1, r.i("list_size", 12)), b -> nv(r, b))));
        routes.put("/api/novel/novel_search", r -> o("list", map(page(where("novels", b -> matches(b, r.s("keyword"))), r.i("page", 1), r.i("page_size", 12)), b -> nv(r, b))));

        routes.put("/api/comic/comic_list", r -> map(page(t("comic_cates"), r.i("page", 1), r.i("page_size", 5)),
                c -> o("cate_id", n(c, "cate_id"), "cate_name", g(c, "name"),
                        "list", map(page(where("comics", "cate_id", g(c, "cate_id")), 1, r.i("list_size", 6)), x -> cm(r, x)))));
        routes.put("/api/comic/comic_index", r -> {
            int type = r.i("type", 0); // the ranking screen's codes: 2 most viewed, 3 newest, 4 best score
            return o("ad_list", ads(r, "comic"), "list", map(page(sort(t("comics"), type == 3 ? 1 : type == 4 ? 3 : type), r.i("page", 1), r.i("page_size", 15)), x -> cm(r, x)));
        });
        routes.put("/api/comic/comic_cate_list", r -> {
            String cate = r.s("cate_id");
            List<Map<String, String>> l = cate.isEmpty() ? t("comics") : where("comics", "cate_id", cate);
            return o("ad_list", ads(r, "comic"), "cate_list", map(t("comic_cates"), c -> o("cate_id", n(c, "cate_id"), "name", g(c, "name"))),
                    "list", map(page(l, r.i("page", 1), r.i("page_size", 15)), x -> cm(r, x)));
        });
        routes.put("/api/comic/comic_info", r -> {
            Map<String, String> c = need("comics", r.s("comic_id"), "漫画不存在");
            bump(c);
            return o("ad_list", ads(r, "comic"), "comic_info", o("comic_id", n(c, "comic_id"), "title", g(c, "title"), "img", img(r, g(c, "img")),
                    "desc", g(c, "desc"), "author", g(c, "author"), "score", g(c, "score"), "is_collect", user(r).collects.contains("4:" + g(c, "comic_id")) ? 1 : 0,
                    "views", views(c), "tags", g(c, "tags"), "end", n(c, "end")), "chapter_list", chapters(c, "话"),
                    "recommed_list", map(where("comics", x -> x != c && g(x, "cate_id").equals(g(c, "cate_id"))), x -> cm(r, x)));
        });
        routes.put("/api/comic/comic_chapter_info", r -> chapterInfo(r, "comics"));
        routes.put("/api/comic/comic_hot_search", r -> o("hot_tags", hotTags("comics", r.i("list_size", 12)),
                "hot_recommend", map(page(sort(t("comics"), 2), 1, r.i("list_size", 12)), x -> cm(r, x))));
        routes.put("/api/comic/comic_search", r -> o("list", map(page(where("comics", x -> matches(x, r.s("keyword"))), r.i("page", 1), r.i("page_size", 12)), x -> cm(r, x))));
    }

    // ---------------------------------------------------------------- posts, listings, live

    private H buy(String table, String idParam, String what) {
        return r -> {
            Map<String, String> item = need(table, r.s(idParam), "内容不存在");
            User u = user(r);
            String k = what + ":" + g(item, "_id");
            if (u.bought.contains(k)) return o("coin", u.coin);
            if (u.coin < n(item, "coin")) throw new Fail("金币不足");
            u.coin -= n(item, "coin");
            u.bought.add(k);
            bump(item);
            return o("coin", u.coin);
        };
    }

    private void registerPostsBeautiesLive() {
        routes.put("/api/post/post_list", r -> {
            User u = user(r);
            if (!r.p.containsKey("page")) {
                List<String> ids = r.i("type", 3) == 2 ? ids(u.history.keySet(), "5:") : ids(u.bought, "post:");
                return map(rows("posts", ids), p -> ps(r, p));
            }
            int type = r.i("type", 0);
            List<Map<String, String>> l = where("posts", p -> (type <= 0 || n(p, "type") == type) && matches(p, r.s("keyword")));
            return o("ad_list", ads(r, "post"), "list", map(page(sort(l, 1), r.i("page", 1), r.i("page_size", 15)), p -> ps(r, p)));
        });
        routes.put("/api/post/post_info", r -> {
            Map<String, String> p = need("posts", r.s("post_id"), "帖子不存在");
            User u = user(r);
            bump(p);
            seen(u, "5:" + g(p, "post_id"), 0);
            List<Object> imgs = new ArrayList<>(), videos = new ArrayList<>();
            for (int i = 0; i < n(p, "imgs"); i++) imgs.add(img(r, "c" + ((n(p, "post_id") + i) % 6 + 1) + ".png"));
            for (int i = 0; i < n(p, "videos"); i++) videos.add(mp4(r, "p" + g(p, "post_id") + "-" + i));
            boolean open = u.vip() || u.bought.contains("post:" + g(p, "post_id"));
            return o("player", o("coin", u.coin, "post_coin", n(p, "coin"), "post_end", open ? 1 : 0),
                    "post_info", o("post_id", n(p, "post_id"), "title", g(p, "title"), "desc", g(p, "desc"), "tags", g(p, "tags"),
                            "create_time", g(p, "create_time"), "views", views(p), "imgs", imgs, "video_url", videos));
        });
        routes.put("/api/post/buy_post_video", buy("posts", "post_id", "post"));
        routes.put("/api/post/post_search", r -> o("hot_tags", hotTags("posts", 10),
                "list", map(page(where("posts", p -> matches(p, r.s("keyword"))), r.i("page", 1), r.i("page_size", 10)), p -> ps(r, p))));

        routes.put("/api/beauty/beauty_list", r -> o("ad_list", ads(r, "beauty"),
                "list", map(page(beauties(r, 1), r.i("page", 1), r.i("page_size", 10)), b -> bt(r, b))));
        routes.put("/api/beauty/high_beauty_list", r -> o("ad_list", ads(r, "beauty"),
                "list", map(page(sort(beauties(r, 2), r.i("type", 1)), r.i("page", 1), r.i("page_size", 12)), b -> bt(r, b))));
        routes.put("/api/beauty/beauty_info", r -> {
            Map<String, String> b = need("beauties", r.s("beauty_id"), "信息不存在");
            User u = user(r);
            boolean open = u.vip() || u.bought.contains("beauty:" + g(b, "beauty_id"));
            Map<String, Object> info = bt(r, b);
            info.putAll(o("create_time", g(b, "create_time"), "height", n(b, "height"), "desc", g(b, "desc"), "contract", open ? g(b, "contract") : "",
                    "imgs", List.of(img(r, g(b, "img")), img(r, "c" + (n(b, "beauty_id") % 6 + 1) + ".png")),
                    "video_url", img(r, g(b, "img")), "videos", List.of(mp4(r, "b" + g(b, "beauty_id")))));
            return o("player", o("coin", u.coin, "beauty_coin", n(b, "coin"), "beauty_end", open ? 1 : 0), "beauty_info", info);
        });
        routes.put("/api/beauty/buy_beauty_contact", buy("beauties", "beauty_id", "beauty"));

        H liveIndex = r -> {
            int start = r.i("start_id", 0), size = r.i("size", 50), i = 0;
            List<Object> cates = new ArrayList<>();
            for (Map<String, String> c : t("live_cates")) {
                List<Map<String, String>> l = page(where("lives", x -> g(x, "cate_id").equals(g(c, "cate_id")) && n(x, "video_id") > start), 1, size);
                List<Object> list = map(l, x -> o("is_ad", 0, "url", "", "img", img(r, g(x, "img")), "video_id", n(x, "video_id"),
                        "author", g(x, "author"), "author_img", img(r, g(x, "author_img")), "online_number", views(x)));
                Object ad = ad(r, "live", 1 + i++);
                if (ad != null && !l.isEmpty()) {
                    Map<?, ?> a = (Map<?, ?>) ad;
                    list.add(Math.min(2, list.size()), o("is_ad", 1, "url", a.get("url"), "img", a.get("img"), "video_id", 0, "author", a.get("title"),
                            "author_img", "", "online_number", 0));
                }
                cates.add(o("cate_id", n(c, "cate_id"), "name", g(c, "name"), "start_id", l.isEmpty() ? start : n(l.get(l.size() - 1), "video_id"), "list", list));
            }
            return o("cate", cates);
        };
        routes.put("/api/live/live_index", liveIndex);
        routes.put("/api/live/live_info", r -> {
            Map<String, String> l = need("lives", r.s("video_id"), "直播不存在");
            User u = user(r);
            bump(l);
            Object ad = ad(r, "live", 1);
            return o("player", o("live_end", u.vip() ? 1 : 0, "live_sk_enable", 0, "live_sk", trial(u, "live", !u.vip())),
                    "ad", o("url", ad == null ? "" : ((Map<?, ?>) ad).get("url")),
                    "video_info", o("author", g(l, "author"), "author_img", img(r, g(l, "author_img")), "img", img(r, g(l, "img")),
                            "url", play(r, "live" + g(l, "video_id")), "online_number", views(l)));
        });
    }

    /** Listings of a kind in the requested area and city ("" or 全国 = everywhere; 省/市 suffixes ignored). */
    private List<Map<String, String>> beauties(Req r, int kind) {
        String area = place(r.s("area")), city = place(r.s("city"));
        return where("beauties", b -> n(b, "kind") == kind && (area.isEmpty() || place(g(b, "area")).equals(area))
                && (city.isEmpty() || place(g(b, "city")).equals(city)));
    }

    private static String place(String s) {
        s = s.equals("全国") ? "" : s;
        return s.endsWith("省") || s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
    }

    // ---------------------------------------------------------------- pay, AI, tasks, requests

    private Map<String, String> plan(Req r, int kind) {
        Map<String, String> p = need("plans", r.s("plan_id").isEmpty() ? r.s("pay_plan") : r.s("plan_id"), "套餐不存在");
        if (n(p, "kind") != kind) throw new Fail("套餐不存在");
        return p;
    }

    private List<Object> channels(int payType) {
        return map(where("channels", "pay_type", String.valueOf(payType)), c -> o("title", g(c, "title"), "pay_channel", n(c, "pay_channel")));
    }

    private Object aiTask(Req r, int taskType, String file, int price) {
        if (!r.files.contains(file)) throw new Fail("请上传图片");
        User u = user(r);
        if (u.coin < price) throw new Fail("金币不足");
        u.coin -= price;
        long now = System.currentTimeMillis() / 1000;
        String id = String.valueOf(nextTask++);
        boolean video = taskType == 3 || taskType == 4;
        u.aiTasks.add(0, o("id", id, "taskid", "T" + id, "task_type", taskType, "create_time", now, "result_img", video ? "" : "ai_result.png",
                "result_type", video ? "video" : "image", "result_img_url", video ? "" : img(r, "ai_result.png"), "success_time", now,
                "result_video", video ? "video.mp4" : "", "result_video_url", video ? mp4(r, "ai" + id) : ""));
        return o("status", 0, "task_id", id);
    }

    private void registerPayAiTasks() {
        routes.put("/api/pay/pay_conf", r -> o("pay_url", r.base, "pay_style", 1, "pay_h5", r.base + "/page/pay-h5", "pay_sort", 1,
                "player", o("vip_level", vipLevel(user(r))),
                "pay_plan", map(where("plans", "kind", "1"), p -> o("plan_id", g(p, "plan_id"), "title", g(p, "title"), "description", g(p, "description"),
                        "price_original", g(p, "price_original"), "price_now", g(p, "price_now"), "coin", n(p, "coin"), "days", n(p, "days"),
                        "vip_level", o("vip_level", n(p, "vip_level"), "level_name", g(p, "level_name"))))));
        routes.put("/api/pay/coin_conf", r -> o("pay_url", r.base, "pay_style", 2, "pay_sort", 1,
                "coin_plan", map(where("plans", "kind", "2"), p -> o("plan_id", g(p, "plan_id"), "title", g(p, "title"), "price", g(p, "price_now"),
                        "coin", n(p, "coin"), "coin_give", n(p, "coin_give")))));
        routes.put("/api/pay/plan_info", r -> {
            plan(r, r.i("type", 1));
            return o("pay_sort", 1, "alipay", channels(1).isEmpty() ? 0 : 1, "wechat", channels(2).isEmpty() ? 0 : 1);
        });
        routes.put("/api/pay/plan_info_v2", r -> {
            plan(r, r.i("type", 1));
            return o("pay_sort", 1, "alipay_channels", channels(1), "wechat_channels", channels(2));
        });
        routes.put("/api/pay/pay_start", r -> {
            Map<String, String> p = plan(r, r.i("type", 1));
            int payType = r.i("pay_type", 0), channel = r.i("pay_channel", 0);
            if (channels(payType).isEmpty()) throw new Fail("请选择支付方式");
            if (channel > 0 && where("channels", c -> n(c, "pay_channel") == channel && n(c, "pay_type") == payType).isEmpty()) throw new Fail("支付通道不存在");
            try {
                if (Math.abs(Double.parseDouble(r.s("money")) - Double.parseDouble(g(p, "price_now"))) > 0.001) throw new Fail("金额错误");
            } catch (NumberFormatException e) {
                throw new Fail("金额错误");
            }
            Order o = new Order();
            o.id = "P" + (nextOrder++);
            o.uid = user(r).uid;
            o.kind = n(p, "kind");
            o.planId = g(p, "plan_id");
            orders.put(o.id, o);
            return o("inpour_id", o.id, "url", r.base + "/pay/" + o.id + "?inpour_id=" + o.id);
        });
        routes.put("/api/pay/pay_finish", r -> {
            Order o = orders.get(r.s("inpour_id"));
            if (o == null) throw new Fail("订单不存在");
            if (!o.paid) throw new Fail("订单未支付");
            return o("inpour_id", o.id, "status", 1);
        });
        routes.put("/api/pay/generate_username", r -> {
            User u = user(r);
            return o("username", u.username, "password", u.password);
        });

        routes.put("/api/ai/get_coin_info", r -> o("player_coin", user(r).coin, "ai_demo_pic", img(r, "ai_demo.jpg"), "ai_demo_video", mp4(r, "ai-demo"),
                "pic_coin", cfg("pic_coin"), "video_coin1", cfg("video_coin1"), "video_coin2", cfg("video_coin2"), "i2v_coin", cfg("i2v_coin")));
        routes.put("/api/ai/pic_list", r -> {
            Map<String, Object> types = new LinkedHashMap<>();
            for (Map<String, String> a : where("ai", "kind", "pic")) types.put(g(a, "type"), g(a, "type_name"));
            int type = r.i("type", 0);
            List<Map<String, String>> l = where("ai", a -> g(a, "kind").equals("pic") && (type <= 0 || n(a, "type") == type));
            return o("pic_url", r.base + "/img/", "alltype", types,
                    "list", map(page(l, r.i("page", 1), r.i("limit", 20)), a -> o("id", g(a, "id"), "pic", "/" + g(a, "pic"), "type", g(a, "type"))));
        });
        routes.put("/api/ai/video_list", r -> o("list", map(page(aiList("video", r.i("type", 0)), r.i("page", 1), r.i("limit", 20)),
                a -> o("id", g(a, "id"), "video_len", g(a, "video_len"), "pic", img(r, g(a, "pic")), "path", link(r, g(a, "path")), "count", g(a, "count"), "type", g(a, "type")))));
        routes.put("/api/ai/i2v_list", r -> o("list", map(page(aiList("i2v", r.i("type", 0)), r.i("page", 1), r.i("limit", 20)),
                a -> o("id", g(a, "id"), "path", link(r, g(a, "path")), "pic", img(r, g(a, "pic")), "type", g(a, "type"), "title", g(a, "title"),
                        "price", g(a, "price"), "video_len", g(a, "video_len")))));
        routes.put("/api/ai/user_task_list", r -> {
            List<Map<String, Object>> tasks = user(r).aiTasks;
            return o("pending_count", 0, "finished_count", tasks.size(), "pending_list", List.of(), "finished_list", tasks);
        });
        routes.put("/api/ai/create_image_auto", r -> aiTask(r, 2, "img", cfgInt("pic_coin")));
        routes.put("/api/ai/create_image_face", r -> aiTask(r, 1, "face", cfgInt("pic_coin")));
        routes.put("/api/ai/create_video_face", r -> aiTask(r, 3, "face", cfgInt(r.i("type", 1) == 2 ? "video_coin2" : "video_coin1")));
        routes.put("/api/ai/create_i2v", r -> {
            int price = cfgInt("i2v_coin");
            for (Map<String, String> a : where("ai", "kind", "i2v")) if (link(r, g(a, "path")).equals(r.s("template_video"))) price = n(a, "price");
            return aiTask(r, 4, "img", price);
        });

        routes.put("/api/ad_task/task_list", r -> map(t("tasks"), k -> o("task_id", g(k, "task_id"), "url", link(r, g(k, "url")))));
        routes.put("/api/ad_task/receive_vip", r -> {
            Map<String, String> k = need("tasks", r.s("task_id"), "任务不存在");
            User u = user(r);
            if (r.s("username").isEmpty()) throw new Fail("请输入注册的账号");
            if (!u.tasksDone.contains(g(k, "task_id"))) throw new Fail("任务尚未完成");
            if (!u.tasksClaimed.add(g(k, "task_id"))) throw new Fail("已领取过");
            extendVip(u, n(k, "vip_days"), Math.max(u.vipLevel, 1), u.vipName.isEmpty() ? "VIP 1" : u.vipName);
            return o();
        });

        routes.put("/api/request_video/check_vip", r -> o("is_vip", user(r).vip() ? 1 : 0, "coin", user(r).coin));
        routes.put("/api/request_video/publish", r -> {
            User u = user(r);
            if (!u.vip()) throw new Fail("此功能仅对会员开放");
            if (r.s("title").isEmpty()) throw new Fail("请输入片名");
            u.requests.add(0, o("request_id", nextRequest++, "title", r.s("title"), "code", r.s("code"), "actress", r.s("actress"),
                    "publish_time", r.s("publish_time"), "create_time", fmt(System.currentTimeMillis(), "yyyy-MM-dd")));
            return o();
        });
        routes.put("/api/request_video/request_list", r -> {
            boolean done = r.i("status", 1) == 2;
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> q : user(r).requests) {
                String title = String.valueOf(q.get("title"));
                List<Map<String, String>> hit = where("videos", v -> g(v, "title").equalsIgnoreCase(title));
                if (hit.isEmpty() == done) continue;
                out.add(done ? o("video_id", n(hit.get(0), "video_id"), "img", img(r, g(hit.get(0), "img")), "title", g(hit.get(0), "title"),
                        "create_time", q.get("create_time"), "video_time", g(hit.get(0), "video_time"), "tags_extend", g(hit.get(0), "tags")) : q);
            }
            return page(out, r.i("page", 1), r.i("page_size", 20));
        });
    }

    private List<Map<String, String>> aiList(String kind, int type) {
        return where("ai", a -> g(a, "kind").equals(kind) && (type <= 0 || n(a, "type") == type));
    }
}
