/*
 * Stand-in for the app's backend API, which can't be had here: an HTTP server for the endpoints the
 * app calls, doing the real work on an in-memory store seeded from seed.json (stubs/data): SMS and
 * WeChat login with tokens and salts, profiles, articles with blocks and word timings, catalogues,
 * moments, classifications, comments and replies, likes, follows, compilations, reports, feedback,
 * link imports, Qiniu upload tokens, hot words and search. Every answer is HTTP 200 with the
 * envelope {code, desc, reqId, data}; code 12 means an unknown token.
 * The app reaches it unchanged: start() points the JVM proxy settings at it, so requests for
 * http://api.dev.example/<path> arrive here with absolute URIs, and https goes through the CONNECT
 * front of the Qiniu storage stand-in (QiniuStandIn), which shares these servers.
 * The request signature `s` is not checked.
 */
package com.zenrinex.stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiServer {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String COVER = QiniuStandIn.DOMAIN + "/seed/cover.png";
    private static final String[] PROXY_KEYS = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static final Comparator<Article> NEWEST_ARTICLE =
            Comparator.comparing((Article a) -> a.createTime).thenComparingLong(a -> a.id).reversed();

    private enum Auth { ANON, OPEN, LOGIN } // token ignored / optional / required

    private interface Handler { Object handle(Req r); }

    private record Route(Auth auth, Handler handler) { }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final QiniuStandIn qiniu = new QiniuStandIn();
    private final SecureRandom random = new SecureRandom();
    private final Seed db;
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, String> smsWaiting = new HashMap<>();
    private final Map<String, String> smsSent = new ConcurrentHashMap<>();
    private final Map<Long, Integer> newFans = new HashMap<>();
    private final Map<String, Integer> searches = new LinkedHashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Map<String, Map<String, String>> lastParams = new ConcurrentHashMap<>();
    /** One sequence for every new id, above the seed's, so article, comment and reply ids never collide (like/dislike sends the id alone). */
    private long nextId = 10000;
    private long requests;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket front;
    private ExecutorService pool;

    // ---------------------------------------------------------------- life cycle

    /** Starts on free ports and points the JVM's proxy and trust settings at the stand-in. */
    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.open(0, 0);
        return server;
    }

    /** Sets javax.net.ssl.trustStore* so the JVM's https clients trust the stand-in's certificate. */
    public static void trust() throws IOException {
        QiniuStandIn.trust();
    }

    /** The code last "sent" by SMS to the mobile, or null. */
    public String lastSmsCode(String mobile) {
        return smsSent.get(mobile);
    }

    /** The parameters of the last request to the path (e.g. "api/feed/article/list"), or null. */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** Adds count moments older than the seed's (copies of them with new ids), so the feeds have more pages. */
    public synchronized void addMoments(int count) {
        for (int i = 0; i < count; i++) {
            Moment m = gson.fromJson(gson.toJson(db.moments.get(i % db.moments.size())), Moment.class);
            m.id = nextId++;
            m.createTime = "2000-01-01 00:00:00";
            db.moments.add(m);
        }
    }

    /** The reports (tip-offs) received so far: userId, type, subject, time. */
    public List<Map<String, Object>> reports() {
        return reports;
    }

    /** The feedback received so far (FEEDBACK_ADD), oldest first. */
    public List<Map<String, Object>> feedback() {
        return feedback;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int connectPort() {
        return front.getLocalPort();
    }

    public void stop() throws IOException {
        http.stop(0);
        https.stop(0);
        front.close();
        pool.shutdownNow();
        for (String key : PROXY_KEYS) System.clearProperty(key);
    }

    private ApiServer() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json");
             InputStream cover = ApiServer.class.getResourceAsStream("/cover.png")) {
            db = gson.fromJson(new InputStreamReader(in, UTF_8), Seed.class);
            qiniu.put("/seed/cover.png", cover.readAllBytes(), "image/png");
        }
        qiniu.put("/seed/talk.wav", silence(db.articles.stream().mapToInt(a -> a.duration).max().orElse(0) + 1000), "audio/wav");
        for (int i = 0; i < db.hotWords.size(); i++) searches.put(db.hotWords.get(i), db.hotWords.size() - i);
        routes();
    }

    private void open(int httpPort, int connectPort) throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(QiniuStandIn.serverContext()));
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", this::serve);
            s.setExecutor(pool);
            s.start();
        }
        front = QiniuStandIn.connectFront(connectPort, https.getAddress().getPort());
        trust();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(httpPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(connectPort()));
    }

    static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "api-stand-in");
        t.setDaemon(true);
        t.start();
        return t;
    }

    /** 8 kHz 8-bit mono silence as a WAV file: the seed articles' playable media. */
    private static byte[] silence(int ms) {
        int n = 8 * ms;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(UTF_8)).putInt(36 + n).put("WAVEfmt ".getBytes(UTF_8)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(UTF_8)).putInt(n);
        Arrays.fill(b.array(), 44, 44 + n, (byte) 128);
        return b.array();
    }

    // ---------------------------------------------------------------- transport

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (qiniu.handle(ex, body)) return;
            URI uri = ex.getRequestURI();
            Map<String, String> params = new HashMap<>();
            parse(uri.getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, UTF_8), params);
            Map<String, Object> reply;
            String path = uri.getPath().replaceFirst("^/+", "");
            lastParams.put(path, params);
            synchronized (this) {
                reply = call(path, params);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }

    private static void parse(String encoded, Map<String, String> into) {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private Map<String, Object> call(String path, Map<String, String> params) {
        int code = 0;
        String desc = "ok";
        Object data = null;
        try {
            Route route = routes.get(path);
            if (route == null) throw new Fail(404, "no such path: " + path);
            User me = null;
            String token = params.getOrDefault("token", "");
            if (route.auth != Auth.ANON && !token.isEmpty()) {
                Long id = tokens.get(token);
                if (id == null) throw new Fail(12, "login expired, please log in again");
                me = user(id);
            }
            if (route.auth == Auth.LOGIN && me == null) throw new Fail(401, "please log in");
            data = route.handler.handle(new Req(params, me));
        } catch (Fail f) {
            code = f.code;
            desc = f.getMessage();
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            desc = "server error: " + e;
        }
        return map("code", code, "desc", desc, "reqId", String.valueOf(++requests), "data", data);
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String desc) {
            super(desc, null, false, false);
            this.code = code;
        }
    }

    private static final class Req {
        final Map<String, String> p;
        final User me;

        Req(Map<String, String> p, User me) {
            this.p = p;
            this.me = me;
        }

        String s(String key) {
            return p.getOrDefault(key, "");
        }

        long l(String key, long otherwise) {
            try {
                return Long.parseLong(s(key).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        int i(String key, int otherwise) {
            return (int) l(key, otherwise);
        }

        boolean has(String key) {
            return p.containsKey(key);
        }

        User user() {
            if (me == null) throw new Fail(401, "please log in");
            return me;
        }

        long uid() {
            return me == null ? 0 : me.id;
        }

        List<Long> ids(String key) {
            List<Long> ids = new ArrayList<>();
            for (String s : s(key).split(",")) if (s.trim().matches("\\d+")) ids.add(Long.parseLong(s.trim()));
            return ids;
        }
    }

    // ---------------------------------------------------------------- endpoints

    private void on(Auth auth, Handler handler, String... paths) {
        for (String path : paths) routes.put(path, new Route(auth, handler));
    }

    /** The same handler on the logged-in path (token required) and its anon/ twin (token ignored). */
    private void pair(String loggedIn, String anon, Handler handler) {
        on(Auth.LOGIN, handler, loggedIn);
        on(Auth.ANON, handler, anon);
    }

    private void routes() {
        accountRoutes();
        articleRoutes();
        commentRoutes();
        followRoutes();
        compilationRoutes();
        on(Auth.OPEN, r -> {
            reports.add(map("userId", r.uid(), "type", r.i("type", 0), "subject", r.l("subject", 0), "time", now()));
            return null;
        }, "api/tip/off/content/save");
        on(Auth.LOGIN, r -> {
            feedback.add(map("userId", r.uid(), "feedbackType", r.i("feedbackType", 0), "content", text(r, "content", "please describe the problem"),
                    "imageUrl", r.s("imageUrl"), "contactPeople", r.s("contactPeople"), "contact", r.s("contact"), "time", now()));
            return null;
        }, "feedback/add");
        on(Auth.LOGIN, r -> map("token", qiniu.uploadToken("images"), "domain", QiniuStandIn.DOMAIN, "path", "image"), "qiniu/image/token");
        on(Auth.LOGIN, r -> map("token", qiniu.uploadToken("videos"), "domain", QiniuStandIn.DOMAIN, "path", "video"), "qiniu/video/token");
    }

    private void accountRoutes() {
        on(Auth.ANON, r -> {
            String mobile = r.s("mobile");
            if (!mobile.matches("\\d{11}")) throw new Fail(1, "please enter an 11-digit mobile number");
            String code = String.format("%04d", random.nextInt(10000));
            smsWaiting.put(mobile, code);
            smsSent.put(mobile, code);
            System.out.println("SMS to " + mobile + ": " + code);
            return map("code", "", "type", 0);
        }, "anon/sms/send/only/mobile");
        on(Auth.ANON, r -> {
            String mobile = r.s("mobile");
            if (r.s("smsCode").isEmpty() || !r.s("smsCode").equals(smsWaiting.get(mobile))) throw new Fail(1, "wrong verification code");
            smsWaiting.remove(mobile);
            User u = db.users.stream().filter(x -> x.mobile.equals(mobile)).findFirst().orElseGet(() -> newUser(mobile, ""));
            return login(u);
        }, "user/login/mobile");
        on(Auth.ANON, r -> {
            String code = r.s("code");
            if (code.isEmpty()) throw new Fail(1, "WeChat authorisation failed");
            User u = db.users.stream().filter(x -> x.wechat.equals(code)).findFirst().orElseGet(() -> newUser("", code));
            return login(u);
        }, "user/wechat/login");
        pair("user/get", "anon/user/get", r -> personDetail(one(db.users, u -> u.id == r.l("userId", r.uid()), "user"), r.me));
        on(Auth.LOGIN, r -> {
            User u = r.user();
            if (r.has("nickname")) u.nickname = r.s("nickname");
            if (r.has("brief")) u.brief = r.s("brief");
            if (r.has("school")) u.school = r.s("school");
            if (r.has("sex")) u.sex = r.i("sex", u.sex);
            if (r.has("age")) u.age = r.i("age", u.age);
            if (r.has("imageUrl")) u.imageUrl = u.originImageUrl = r.s("imageUrl");
            return null;
        }, "user/modify");
        on(Auth.LOGIN, r -> {
            Integer n = newFans.remove(r.user().id);
            return n == null ? 0 : n;
        }, "fans/statistic/add");
    }

    private User newUser(String mobile, String wechat) {
        User u = new User();
        u.id = nextId++;
        u.mobile = mobile;
        u.wechat = wechat;
        u.isBind = wechat.isEmpty() ? 0 : 1;
        db.users.add(u);
        return u;
    }

    private Map<String, Object> login(User u) {
        String token = hex(16);
        tokens.put(token, u.id);
        return map("user", map("id", u.id, "mobile", u.mobile, "age", u.age, "brief", u.brief, "imageUrl", u.imageUrl, "isBind", u.isBind,
                "nickname", u.nickname, "originImageUrl", u.originImageUrl, "school", u.school, "sex", u.sex),
                "token", token, "salt", hex(8));
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private void articleRoutes() {
        Handler list = r -> {
            long uid = r.l("userId", 0);
            return page(r, 10, db.articles.stream().filter(a -> uid == 0 || a.userId == uid).sorted(NEWEST_ARTICLE).map(this::articleItem).toList());
        };
        pair("api/feed/article/list", "anon/feed/article/list", list);
        pair("api/feed/article/detail", "anon/feed/article/detail", r -> articleBean(article(r.l("articleId", 0)), r.me));
        pair("api/feed/article/block/list", "anon/feed/article/block/list", r -> {
            List<Block> blocks = article(r.l("articleId", 0)).blocks;
            long blockId = r.l("blockId", 0);
            int at = 0;
            for (int i = 0; i < blocks.size(); i++) if (blocks.get(i).id == blockId) at = i;
            List<Block> part = r.s("direction").equals("1") ? blocks.subList(0, at) : blocks.subList(at, blocks.size());
            return page(r, 10, part.stream().map(this::blockBean).toList());
        });
        pair("api/feed/article/catalogue", "anon/feed/article/catalogue", r -> article(r.l("articleId", 0)).blocks.stream()
                .filter(b -> b.type.matches("h[123]")).map(b -> map("blockId", b.id, "title", b.title, "type", b.type)).toList());
        on(Auth.LOGIN, r -> {
            String url = r.s("url").trim();
            if (!url.matches("(?i)https?://\\S+")) throw new Fail(1, "please enter a valid link");
            Task t = new Task();
            t.id = nextId++;
            t.userId = r.user().id;
            t.url = url;
            String name = url.replaceFirst("[?#].*", "").replaceFirst("/+$", "");
            t.title = name.substring(name.lastIndexOf('/') + 1).replaceFirst("\\.\\w+$", "").replaceAll("[-_]+", " ");
            t.coverUrl = COVER;
            t.status = "transcribing";
            t.statusNote = "Transcribing, please check back later";
            t.createTime = t.updateTime = now();
            db.tasks.add(t);
            return null;
        }, "api/feed/article/importLink");
        on(Auth.LOGIN, r -> {
            List<Task> mine = db.tasks.stream().filter(t -> t.userId == r.user().id).sorted(Comparator.comparingLong((Task t) -> t.id).reversed()).toList();
            for (Task t : mine) if (t.listed && !t.status.equals("done")) finishImport(t); // listed as transcribing once, so done by now
            mine.forEach(t -> t.listed = true);
            return page(r, 10, mine.stream().map(t -> map("articleId", t.articleId, "coverUrl", t.coverUrl, "createTime", t.createTime,
                    "docId", t.articleId, "docStatus", t.articleId == 0 ? 0 : 1, "error", 0, "filesize", 0, "id", t.id, "status", t.status,
                    "statusNote", t.statusNote, "taskId", t.id, "title", t.title, "updateTime", t.updateTime, "url", t.url, "userId", t.userId)).toList());
        }, "api/feed/article/importList");
        on(Auth.LOGIN, r -> {
            db.tasks.remove(one(db.tasks, t -> t.id == r.l("importLinkId", 0) && t.userId == r.user().id, "import task"));
            return null;
        }, "api/feed/article/deleteImportLink");
        pair("api/feed/article/search", "anon/feed/article/search", this::search);
        on(Auth.OPEN, r -> searches.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .limit(10).map(Map.Entry::getKey).toList(), "api/feed/article/searchHot");
        Comparator<Moment> newest = Comparator.comparing((Moment m) -> m.createTime).thenComparingLong(m -> m.id).reversed();
        pair("api/feed/article/recommendMomentList", "anon/feed/article/recommendMomentList",
                r -> page(r, 10, db.moments.stream().sorted(newest).map(this::homeMoment).toList()));
        pair("api/moment/getMomentFromByClassificationId", "anon/moment/getMomentFromByClassificationId", r -> page(r, 10, db.moments.stream()
                .filter(m -> m.classificationId == r.l("classificationId", 0)).sorted(newest).map(this::homeMoment).toList()));
        pair("api/classification/getClassificationList", "anon/classification/getClassificationList", r -> db.classifications.stream()
                .sorted(Comparator.comparingInt((Classification c) -> c.weightNum).reversed())
                .map(c -> map("classificationId", c.classificationId, "classificationName", c.classificationName,
                        "classificationSize", db.moments.stream().filter(m -> m.classificationId == c.classificationId).count(), "weightNum", c.weightNum))
                .toList());
    }

    /** The link's article: its title as a heading and a short synthetic transcript timed on the link's media. */
    private void finishImport(Task t) {
        User u = user(t.userId);
        Article a = new Article();
        a.id = nextId++;
        a.userId = u.id;
        a.title = t.title.isEmpty() ? t.url : t.title;
        a.coverUrl = t.coverUrl;
        a.mediaUrl = t.url;
        a.createTime = now();
        Speaker s = new Speaker();
        s.id = nextId++;
        s.nickname = u.nickname;
        s.userId = u.id;
        a.speakerRoles.add(s);
        Block h1 = new Block();
        h1.id = nextId++;
        h1.type = "h1";
        h1.title = a.title;
        Block p = new Block();
        p.id = nextId++;
        for (String w : ("Transcript of " + a.title).split(" ")) {
            Word word = new Word();
            word.word = w + " ";
            word.realAudioStart = a.duration;
            word.realAudioEnd = a.duration += 600;
            p.wordList.add(word);
        }
        a.blocks.addAll(List.of(h1, p));
        db.articles.add(a);
        t.articleId = a.id;
        t.status = "done";
        t.statusNote = "";
        t.updateTime = now();
    }

    /** One hit per block whose text, heading or speaker holds a query term; an article matched by title alone gives its first block. */
    private Object search(Req r) {
        String query = r.s("query").trim();
        List<Map<String, Object>> hits = new ArrayList<>();
        if (!query.isEmpty()) {
            searches.merge(query, 1, Integer::sum);
            List<String> terms = Arrays.asList(query.toLowerCase().split("\\s+"));
            for (Article a : db.articles.stream().sorted(NEWEST_ARTICLE).toList()) {
                int before = hits.size();
                String heading = "";
                for (Block b : a.blocks) {
                    if (b.type.matches("h[123]")) heading = b.title;
                    Speaker sp = b.type.equals("p") ? speaker(a, b.channelId) : null;
                    String text = blockText(b);
                    String hay = (text + "\n" + (sp == null ? "" : sp.nickname)).toLowerCase();
                    List<String> found = terms.stream().filter(hay::contains).toList();
                    if (!found.isEmpty()) hits.add(searchHit(a, b, heading, text, sp, found));
                }
                List<String> inTitle = terms.stream().filter(a.title.toLowerCase()::contains).toList();
                if (hits.size() == before && !inTitle.isEmpty() && !a.blocks.isEmpty()) {
                    Block b = a.blocks.get(0);
                    hits.add(searchHit(a, b, b.type.matches("h[123]") ? b.title : "", blockText(b),
                            b.type.equals("p") ? speaker(a, b.channelId) : null, inTitle));
                }
            }
        }
        return page(r, 10, hits);
    }

    private static String blockText(Block b) {
        return b.wordList.isEmpty() ? b.title : String.join("", b.wordList.stream().map(w -> w.word).toList());
    }

    private Map<String, Object> searchHit(Article a, Block b, String heading, String text, Speaker sp, List<String> found) {
        User au = user(a.userId);
        long start = a.blocks.subList(a.blocks.indexOf(b), a.blocks.size()).stream().flatMap(x -> x.wordList.stream())
                .mapToLong(w -> w.realAudioStart).findFirst().orElse(0);
        return map("articleId", a.id, "articleTitle", a.title, "blockContent", text, "blockTitle", heading, "blockId", b.id,
                "coverUrl", a.coverUrl, "mediaUrl", a.mediaUrl, "portrait", au.imageUrl, "speakerDesc", sp == null ? "" : sp.roleDesc,
                "keywords", String.join(",", found), "speakerId", sp == null ? 0 : sp.id, "speakerName", sp == null ? "" : sp.nickname,
                "startTime", start, "userId", a.userId, "userName", au.nickname, "queryWord", null);
    }

    private void commentRoutes() {
        pair("comment/getList", "anon/comment/getList", r -> page(r, 10, db.comments.stream().filter(c -> c.articleId == r.l("articleId", 0))
                .sorted(Comparator.comparing((Comment c) -> c.createTime).thenComparingLong(c -> c.id).reversed())
                .map(c -> commentBean(c, r.me)).toList()));
        on(Auth.LOGIN, r -> {
            Comment c = new Comment();
            c.articleId = article(r.l("articleId", 0)).id;
            c.content = text(r, "content", "please write a comment first");
            c.extract = r.s("extract");
            c.tStamp = r.l("tStamp", 0);
            c.userId = r.user().id;
            c.createTime = now();
            c.id = nextId++;
            db.comments.add(c);
            return c.id;
        }, "comment/insert");
        on(Auth.LOGIN, r -> {
            Comment c = one(db.comments, x -> x.id == r.l("commentId", 0), "comment");
            own(c.userId, r);
            List<Long> gone = new ArrayList<>(List.of(c.id));
            db.replies.stream().filter(x -> x.commentId == c.id).forEach(x -> gone.add(x.id));
            db.replies.removeIf(x -> x.commentId == c.id);
            db.likes.removeIf(l -> gone.contains(l.subject));
            db.comments.remove(c);
            return null;
        }, "comment/delete");
        pair("reply/getList", "anon/reply/getList", r -> page(r, 5, replies(r.l("commentId", 0)).stream().map(x -> replyBean(x, r.me)).toList()));
        on(Auth.LOGIN, r -> {
            Reply x = new Reply();
            x.commentId = one(db.comments, c -> c.id == r.l("commentId", 0), "comment").id;
            x.content = text(r, "content", "please write a reply first");
            if (r.l("atId", 0) != 0) {
                Reply at = one(db.replies, y -> y.id == r.l("atId", 0), "reply");
                x.atReplyId = at.id;
                x.atUserId = at.userId;
            }
            x.userId = r.user().id;
            x.createTime = now();
            x.id = nextId++;
            db.replies.add(x);
            return x.id;
        }, "reply/insert");
        on(Auth.LOGIN, r -> {
            Reply x = one(db.replies, y -> y.id == r.l("replyId", 0), "reply");
            own(x.userId, r);
            db.replies.remove(x);
            db.likes.removeIf(l -> l.subject == x.id);
            return null;
        }, "reply/delete");
        on(Auth.LOGIN, r -> {
            long subject = r.l("subject", 0);
            int type = r.i("type", 0);
            boolean exists = switch (type) {
                case 0 -> db.articles.stream().anyMatch(a -> a.id == subject);
                case 1 -> db.comments.stream().anyMatch(c -> c.id == subject);
                case 2 -> db.replies.stream().anyMatch(x -> x.id == subject);
                default -> false;
            };
            if (!exists) throw new Fail(404, "nothing to like");
            if (!liked(r.me, subject)) {
                Like l = new Like();
                l.userId = r.me.id;
                l.type = type;
                l.subject = subject;
                db.likes.add(l);
            }
            return null;
        }, "like/likeSubject");
        // Ids are unique across articles, comments and replies, so the subject alone names what to unlike.
        on(Auth.LOGIN, r -> {
            db.likes.removeIf(l -> l.userId == r.user().id && l.subject == r.l("subject", 0));
            return null;
        }, "like/dislike");
        pair("like/likeList", "anon/like/likeList", r -> {
            long uid = r.l("uid", r.uid());
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = db.likes.size() - 1; i >= 0; i--) {
                Like l = db.likes.get(i);
                if (l.userId != uid || l.type != 0) continue;
                db.articles.stream().filter(a -> a.id == l.subject).findFirst().ifPresent(a -> {
                    User au = user(a.userId);
                    Compilation c = compilationOf(a.id);
                    out.add(map("articleId", a.id, "authorId", a.userId, "compilationId", c == null ? 0 : c.id, "compilationName", c == null ? "" : c.name,
                            "coverUrl", a.coverUrl, "createTime", a.createTime, "portraitUrl", au.imageUrl, "title", a.title, "userName", au.nickname));
                });
            }
            return out;
        });
    }

    private static String text(Req r, String key, String ifBlank) {
        if (r.s(key).isBlank()) throw new Fail(1, ifBlank);
        return r.s(key);
    }

    private static void own(long ownerId, Req r) {
        if (ownerId != r.user().id) throw new Fail(403, "only the author may do that");
    }

    private void followRoutes() {
        on(Auth.LOGIN, r -> {
            User target = one(db.users, u -> u.id == r.l("userId", 0), "user");
            if (target.id == r.user().id) throw new Fail(1, "you can't follow yourself");
            if (!follows(r.me, target.id)) {
                Follow f = new Follow();
                f.follower = r.me.id;
                f.followee = target.id;
                db.follows.add(f);
                newFans.merge(target.id, 1, Integer::sum);
            }
            return null;
        }, "api/author/follow");
        on(Auth.LOGIN, r -> {
            long target = r.l("userId", 0);
            if (db.follows.removeIf(f -> f.follower == r.user().id && f.followee == target)) newFans.computeIfPresent(target, (k, n) -> n > 1 ? n - 1 : null);
            return null;
        }, "api/author/cancel/follow");
        on(Auth.OPEN, r -> people(r, true), "api/author/follow/list");
        on(Auth.OPEN, r -> people(r, false), "api/author/fans/list");
        on(Auth.LOGIN, r -> follows(r.me, r.l("userId", 0)) ? 1 : 0, "like/relation");
    }

    /** Whom userId follows (following) or who follows userId, latest first, as {content: [PersonBean]}. */
    private Object people(Req r, boolean following) {
        long uid = r.l("userId", r.uid());
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = db.follows.size() - 1; i >= 0; i--) {
            Follow f = db.follows.get(i);
            if ((following ? f.follower : f.followee) != uid) continue;
            User u = user(following ? f.followee : f.follower);
            out.add(map("isFollow", flag(follows(r.me, u.id)), "userId", u.id, "userNickname", u.nickname, "userIntroduction", u.brief,
                    "userPortrait", u.imageUrl, "userType", u.userType, "userUniqueKey", String.valueOf(u.id)));
        }
        return map("content", slice(out, r.i("page", 0), r.i("size", 10)));
    }

    private void compilationRoutes() {
        Comparator<Compilation> newest = Comparator.comparingLong((Compilation c) -> c.id).reversed();
        // Logged in: the compilations the caller subscribes to; anonymous: every public one (isPublic 1 = only me).
        Handler subscribed = r -> slice(db.compilations.stream().filter(c -> r.me == null ? c.isPublic != 1 : c.subscribers.contains(r.me.id))
                .sorted(newest).map(c -> compilationBean(c, r.me)).toList(), r.i("page", 0), r.i("size", 10));
        pair("api/compilation/getCompilations", "anon/compilation/getCompilations", subscribed);
        pair("api/compilation/getCompilationById", "anon/compilation/getCompilationById", r -> compilationBean(compilation(r.l("compilationId", 0)), r.me));
        pair("api/compilation/getCompilationList", "anon/compilation/getCompilationList",
                r -> articlesOf(compilation(r.l("compilationId", 0))).stream().map(this::articleMeta).toList());
        on(Auth.LOGIN, r -> {
            long uid = r.l("userId", r.user().id);
            return db.compilations.stream().filter(c -> c.authorId == uid && (uid == r.me.id || c.isPublic != 1)).sorted(newest)
                    .map(c -> compilationBean(c, r.me)).toList();
        }, "api/compilation/getCompilationByUser");
        on(Auth.LOGIN, r -> {
            Compilation c = new Compilation();
            c.name = text(r, "name", "please name the compilation");
            c.details = r.has("describe") ? r.s("describe") : r.s("details");
            c.isPublic = r.i("public", 0);
            c.authorId = r.user().id;
            c.createTime = now();
            c.id = nextId++;
            db.compilations.add(c);
            return c.id;
        }, "api/compilation/createCompilation");
        on(Auth.LOGIN, r -> {
            if (r.has("compilation1")) { // move articles from compilation1 to compilation2
                Compilation from = mine(r, "compilation1"), to = mine(r, "compilation2");
                List<Long> ids = r.ids("json");
                from.articleIds.removeAll(ids);
                for (Long id : ids) if (!to.articleIds.contains(id)) to.articleIds.add(id);
                return null;
            }
            Compilation c = mine(r, "compilationId");
            if (r.has("name")) c.name = text(r, "name", "please name the compilation");
            if (r.has("details") || r.has("describe")) c.details = r.has("details") ? r.s("details") : r.s("describe");
            if (r.has("public")) c.isPublic = r.i("public", c.isPublic);
            return null;
        }, "api/compilation/changeCompilation");
        on(Auth.LOGIN, r -> {
            db.compilations.remove(mine(r, "compilationId"));
            return null;
        }, "api/compilation/deleteCompilation");
        on(Auth.LOGIN, r -> {
            Compilation c = mine(r, "compilationId");
            for (Long id : r.ids("articles")) if (!c.articleIds.contains(id) && db.articles.stream().anyMatch(a -> a.id == id)) c.articleIds.add(id);
            return null;
        }, "api/compilation/increase");
        on(Auth.LOGIN, r -> {
            mine(r, "compilationId").articleIds.removeAll(r.ids("articles"));
            return null;
        }, "api/compilation/decrease");
        on(Auth.LOGIN, r -> {
            Compilation c = compilation(r.l("compilationId", 0));
            if (!c.subscribers.contains(r.user().id)) c.subscribers.add(r.me.id);
            return null;
        }, "api/compilation/followSubject");
        on(Auth.LOGIN, r -> {
            compilation(r.l("compilationId", 0)).subscribers.remove(r.user().id);
            return null;
        }, "api/compilation/cancelFollow");
        on(Auth.LOGIN, r -> {
            Compilation c = mine(r, "compilationId");
            long id = article(r.l("articleId", 0)).id;
            if (!c.articleIds.contains(id)) c.articleIds.add(id);
            return null;
        }, "api/compilation/insertSelfArticle");
    }

    private Compilation mine(Req r, String key) {
        Compilation c = compilation(r.l(key, 0));
        own(c.authorId, r);
        return c;
    }

    // ---------------------------------------------------------------- beans (every field, strings never null)

    private Map<String, Object> personDetail(User u, User me) {
        boolean self = me != null && me.id == u.id;
        String mobile = self || u.mobile.length() < 8 ? u.mobile : u.mobile.substring(0, 3) + "****" + u.mobile.substring(u.mobile.length() - 4);
        return map("age", u.age, "brief", u.brief, "fansCount", db.follows.stream().filter(f -> f.followee == u.id).count(),
                "followCount", db.follows.stream().filter(f -> f.follower == u.id).count(), "id", u.id, "imageUrl", u.imageUrl, "isBind", u.isBind,
                "likeCount", db.likes.stream().filter(l -> l.type == 0 && db.articles.stream().anyMatch(a -> a.id == l.subject && a.userId == u.id)).count(),
                "mobile", mobile, "nickname", u.nickname, "originImageUrl", u.originImageUrl, "school", u.school, "sex", u.sex);
    }

    private Map<String, Object> articleItem(Article a) {
        User au = user(a.userId);
        Compilation c = compilationOf(a.id);
        return map("id", a.id, "coverUrl", a.coverUrl, "title", a.title, "isCompilation", flag(c != null), "compilationId", c == null ? 0 : c.id,
                "compilationName", c == null ? "" : c.name, "userId", a.userId, "userName", au.nickname, "portrait", au.imageUrl,
                "createTime", a.createTime, "medidUrl", a.mediaUrl, "mediaUrl", a.mediaUrl);
    }

    private Map<String, Object> articleBean(Article a, User me) {
        User au = user(a.userId);
        return map("commentCount", db.comments.stream().filter(c -> c.articleId == a.id).count(), "coverUrl", a.coverUrl, "createTime", a.createTime,
                "duration", a.duration, "id", a.id, "isFollow", flag(follows(me, a.userId)), "isLike", flag(liked(me, a.id)), "likeCount", likes(a.id),
                "mediaUrl", a.mediaUrl, "portrait", au.imageUrl, "speakerRoles", a.speakerRoles, "title", a.title, "userId", a.userId, "userName", au.nickname);
    }

    private Map<String, Object> blockBean(Block b) {
        return map("type", b.type, "channelId", b.channelId, "imageUrl", b.imageUrl, "title", b.title, "wordList", b.wordList.stream()
                        .map(w -> map("audioStart", w.realAudioStart, "audioEnd", w.realAudioEnd, "word", w.word, "realAudioStart", w.realAudioStart,
                                "realAudioEnd", w.realAudioEnd, "style", w.style, "prefixWords", List.of(), "suffixWords", List.of())).toList(),
                "id", b.id, "speaker", null, "audioStart", null, "audioEnd", null);
    }

    private Map<String, Object> commentBean(Comment c, User me) {
        User u = user(c.userId);
        List<Reply> rs = replies(c.id);
        return map("articleId", c.articleId, "content", c.content, "createTime", c.createTime, "extract", c.extract, "id", c.id,
                "isCurrentUserLike", flag(liked(me, c.id)), "likeNum", likes(c.id), "replyNum", rs.size(), "tStamp", c.tStamp,
                "updateTime", c.createTime, "userId", u.id, "userIntroduction", u.brief, "userNickname", u.nickname, "userPortrait", u.imageUrl,
                "userType", String.valueOf(u.userType), "firstReply", rs.isEmpty() ? null : replyBean(rs.get(0), me), "replyList", List.of());
    }

    private Map<String, Object> replyBean(Reply x, User me) {
        User u = user(x.userId);
        return map("articleId", one(db.comments, c -> c.id == x.commentId, "comment").articleId, "atReplyId", x.atReplyId == 0 ? null : x.atReplyId,
                "atReplyNickname", x.atReplyId == 0 ? null : user(x.atUserId).nickname, "content", x.content, "createTime", x.createTime, "id", x.id,
                "isLike", flag(liked(me, x.id)), "upCount", likes(x.id), "updateTime", x.createTime, "userId", u.id, "userNickname", u.nickname,
                "userPortrait", u.imageUrl, "userType", String.valueOf(u.userType));
    }

    private Map<String, Object> homeMoment(Moment m) {
        Article a = article(m.articleId);
        User au = user(a.userId);
        Compilation c = compilationOf(a.id);
        return map("moment", map("articleId", a.id, "blockId", m.blockId, "coverUrl", a.coverUrl, "coverWidth", m.coverWidth, "coverHeight", m.coverHeight,
                        "createTime", m.createTime, "id", m.id, "moment", m.moment, "realAudioStart", m.realAudioStart, "title", m.title,
                        "updateTime", m.createTime, "userId", a.userId),
                "compilationId", c == null ? 0 : c.id, "compilationName", c == null ? "" : c.name, "userImageUrl", au.imageUrl, "userNickname", au.nickname);
    }

    private Map<String, Object> compilationBean(Compilation c, User me) {
        User au = user(c.authorId);
        List<Article> articles = articlesOf(c);
        return map("articleUrlsDTOS", articles.stream().limit(5).map(this::articleMeta).toList(), "authorId", c.authorId, "authorImageUrl", au.imageUrl,
                "authorName", au.nickname, "details", c.details, "id", c.id, "isPublic", c.isPublic, "name", c.name, "size", articles.size(),
                "upCount", c.subscribers.size(), "createTime", c.createTime, "isSubscribe", flag(me != null && c.subscribers.contains(me.id)));
    }

    private Map<String, Object> articleMeta(Article a) {
        User au = user(a.userId);
        return map("articleId", a.id, "authorId", a.userId, "coverUrl", a.coverUrl, "createTime", a.createTime, "imgUrl", au.imageUrl,
                "name", au.nickname, "title", a.title, "videoUrl", a.mediaUrl);
    }

    private Map<String, Object> page(Req r, int defaultSize, List<?> all) {
        int page = Math.max(0, r.i("page", 0)), size = Math.max(1, r.i("size", defaultSize)), pages = (all.size() + size - 1) / size;
        List<?> list = slice(all, page, size);
        return map("isFirstPage", page == 0, "isLastPage", page >= pages - 1, "hasPreviousPage", page > 0, "hasNextPage", page < pages - 1,
                "pageNum", page + 1, "pageSize", size, "size", list.size(), "pages", pages, "total", all.size(), "list", list);
    }

    private static <T> List<T> slice(List<T> all, int page, int size) {
        int from = (int) Math.min((long) Math.max(0, page) * Math.max(1, size), all.size());
        return all.subList(from, Math.min(all.size(), from + Math.max(1, size)));
    }

    // ---------------------------------------------------------------- store look-ups

    private static <T> T one(List<T> list, Predicate<T> test, String what) {
        return list.stream().filter(test).findFirst().orElseThrow(() -> new Fail(404, what + " not found"));
    }

    /** The user, or a blank one for ids that name no account (e.g. a speaker who isn't a user). */
    private User user(long id) {
        return db.users.stream().filter(u -> u.id == id).findFirst().orElseGet(() -> {
            User u = new User();
            u.id = id;
            return u;
        });
    }

    private Article article(long id) {
        return one(db.articles, a -> a.id == id, "article");
    }

    private Compilation compilation(long id) {
        return one(db.compilations, c -> c.id == id, "compilation");
    }

    /** The first public compilation holding the article, or null. */
    private Compilation compilationOf(long articleId) {
        return db.compilations.stream().filter(c -> c.isPublic != 1 && c.articleIds.contains(articleId)).findFirst().orElse(null);
    }

    private List<Article> articlesOf(Compilation c) {
        return c.articleIds.stream().flatMap(id -> db.articles.stream().filter(a -> a.id == id)).toList();
    }

    private Speaker speaker(Article a, int index) {
        return a.speakerRoles.stream().filter(s -> s.index == index).findFirst().orElse(null);
    }

    /** Replies of a comment, newest first (the client puts new ones in front). */
    private List<Reply> replies(long commentId) {
        return db.replies.stream().filter(x -> x.commentId == commentId)
                .sorted(Comparator.comparing((Reply x) -> x.createTime).thenComparingLong(x -> x.id).reversed()).toList();
    }

    private boolean liked(User me, long subject) {
        return me != null && db.likes.stream().anyMatch(l -> l.userId == me.id && l.subject == subject);
    }

    private long likes(long subject) {
        return db.likes.stream().filter(l -> l.subject == subject).count();
    }

    private boolean follows(User me, long userId) {
        return me != null && db.follows.stream().anyMatch(f -> f.follower == me.id && f.followee == userId);
    }

    private static int flag(boolean b) {
        return b ? 1 : 0;
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    // ---------------------------------------------------------------- the store, as seed.json holds it

    private static final class Seed {
        List<User> users = new ArrayList<>();
        List<Article> articles = new ArrayList<>();
        List<Moment> moments = new ArrayList<>();
        List<Classification> classifications = new ArrayList<>();
        List<Compilation> compilations = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Reply> replies = new ArrayList<>();
        List<Like> likes = new ArrayList<>();
        List<Follow> follows = new ArrayList<>();
        List<String> hotWords = new ArrayList<>();
        List<Task> tasks = new ArrayList<>();
    }

    private static final class User {
        long id;
        String mobile = "", nickname = "", imageUrl = "", originImageUrl = "", brief = "", school = "", wechat = "";
        int sex, age, isBind, userType;
    }

    private static final class Speaker {
        long id, userId;
        int index;
        String nickname = "", roleDesc = "";
    }

    private static final class Word {
        String word = "", style = "";
        long realAudioStart, realAudioEnd;
    }

    private static final class Block {
        long id;
        String type = "p", title = "", imageUrl = "";
        int channelId;
        List<Word> wordList = new ArrayList<>();
    }

    private static final class Article {
        long id, userId;
        String title = "", coverUrl = "", mediaUrl = "", createTime = "";
        int duration;
        List<Speaker> speakerRoles = new ArrayList<>();
        List<Block> blocks = new ArrayList<>();
    }

    private static final class Moment {
        long id, articleId, blockId, classificationId;
        String title = "", createTime = "";
        int moment, realAudioStart, coverWidth, coverHeight;
    }

    private static final class Classification {
        long classificationId;
        String classificationName = "";
        int weightNum;
    }

    private static final class Compilation {
        long id, authorId;
        String name = "", details = "", createTime = "";
        int isPublic;
        List<Long> articleIds = new ArrayList<>();
        List<Long> subscribers = new ArrayList<>();
    }

    private static final class Comment {
        long id, articleId, userId, tStamp;
        String content = "", extract = "", createTime = "";
    }

    private static final class Reply {
        long id, commentId, userId, atReplyId, atUserId;
        String content = "", createTime = "";
    }

    private static final class Like {
        long userId, subject;
        int type;
    }

    private static final class Follow {
        long follower, followee;
    }

    private static final class Task {
        long id, userId, articleId;
        String url = "", title = "", coverUrl = "", status = "", statusNote = "", createTime = "", updateTime = "";
        boolean listed;
    }
}
