/*
 * Answers the app's HTTP calls from in-memory state. start() binds an HttpServer to the loopback
 * address and sends each of its three path prefixes to api, image or page. api turns the query
 * string, the body (form-encoded or multipart) and the language, token and app-version headers
 * into a Req. It then holds the server's lock while it looks up the token's user and runs call,
 * whose switch picks the handler; that lock is what keeps the shared maps and lists consistent. A
 * handler's result is wrapped in the success envelope. An ApiError becomes its own status code
 * (HTTP 404 for code 404), and any other RuntimeException becomes HTTP 500 with status 1002.
 * Comment, reply, message, record, upload and order ids all come from the single nextId counter,
 * while a new user takes the highest existing user id plus one.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's back-end server, which cannot be had here. It serves every path of the
 * app's interfaces/Api.java under /la/api/ (GET, form-encoded POST, multipart uploads with the part
 * "file"), the images under /image/ and the config pages under /page/, answering the envelope
 * {status, msg, data} with the shapes of datas/model. State lives in memory, seeded from data.json
 * beside this file; errors use the codes of datas/RespErrorCode plus 131021 for too few coins.
 *
 * Start: java -cp <classes>:<gson> server.NovelServer [port]
 */
public class NovelServer {

    static final String PACKAGE = "com.ixviza.novel";
    static final String[] OPEN_PATHS = {"user/login", "user/register", "user/getCode", "user/resetPw",
            "user/otherLogin", "user/fbUuidLogin"};

    public final Data seed;
    public final Map<Integer, Data.User> users = new LinkedHashMap<>();
    public final Map<Integer, Data.Book> books = new LinkedHashMap<>();
    /** Latest first. */
    public final List<Data.Comment> comments = new ArrayList<>();
    /** Login token to its user. */
    public final Map<String, Data.User> tokens = new HashMap<>();
    /** E-mail address to the last code user/getCode "sent" to it. */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, Data.Order> orders = new LinkedHashMap<>();
    /** Uploaded files by their path, e.g. "/image/upload/1005.png". */
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final List<Data.Feedback> feedbacks = new ArrayList<>();
    public final Set<String> uuids = new HashSet<>();
    public final Set<String> fcmTokens = new HashSet<>();
    /** Book ids as anyone last read them, latest first. */
    public final List<Integer> recentReads = new ArrayList<>();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    private HttpServer http;

    public NovelServer() {
        InputStream in = NovelServer.class.getResourceAsStream("/server/data.json");
        seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        for (Data.User u : seed.users) {
            users.put(u.id, u);
            for (Data.Record rec : u.recharges) rec.id = nextId++;
        }
        for (Data.Book b : seed.books) books.put(b.id, b);
        for (Data.Comment c : seed.comments) {
            c.id = nextId++;
            comments.add(0, c);
        }
        for (Data.Msg m : seed.systemMessages) m.id = nextId++;
        Collections.reverse(seed.systemMessages);
    }

    public static NovelServer start(int port) throws IOException {
        NovelServer server = new NovelServer();
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/la/api/", server::api);
        server.http.createContext("/image/", server::image);
        server.http.createContext("/page/", server::page);
        server.http.start();
        return server;
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String baseUrl() {
        return origin() + "/la/api/";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        NovelServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Back-end stand-in listening on " + server.baseUrl());
    }

    public synchronized Data.User userByEmail(String email) {
        for (Data.User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    // ---- HTTP ----

    /** One request: its fields, its uploaded file, and who sends it in which language. */
    static class Req {
        final Map<String, String> fields = new HashMap<>();
        byte[] file;
        String fileName;
        String lang;
        String token;
        String appVersion;
        Data.User user;

        String str(String name) {
            return fields.get(name);
        }

        String need(String name) {
            String v = fields.get(name);
            if (v == null || v.trim().isEmpty()) throw err(1001, "Missing field " + name + ".");
            return v.trim();
        }

        int num(String name) {
            try {
                return Integer.parseInt(need(name));
            } catch (NumberFormatException e) {
                throw err(1001, "Field " + name + " must be a number.");
            }
        }

        int num(String name, int def) {
            return fields.get(name) == null ? def : num(name);
        }
    }

    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static ApiError err(int code, String message) {
        return new ApiError(code, message);
    }

    private void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/la/api/".length());
        Req r = new Req();
        form(ex.getRequestURI().getRawQuery(), r.fields);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) multipart(body, type, r);
        else form(new String(body, StandardCharsets.UTF_8), r.fields);
        String lang = ex.getRequestHeaders().getFirst("language");
        r.lang = lang == null || lang.isEmpty() ? "EN" : lang.toUpperCase(Locale.ROOT);
        r.token = ex.getRequestHeaders().getFirst("token");
        r.appVersion = ex.getRequestHeaders().getFirst("app-version");

        int httpCode = 200;
        Map<String, Object> answer;
        try {
            synchronized (this) {
                boolean hasToken = r.token != null && !r.token.isEmpty();
                r.user = hasToken ? tokens.get(r.token) : null;
                if (hasToken && r.user == null && !Arrays.asList(OPEN_PATHS).contains(path))
                    throw err(1003, "Your login has expired. Please log in again.");
                answer = obj("status", 0, "msg", "success", "data", call(path, r));
            }
        } catch (ApiError e) {
            if (e.code == 404) httpCode = 404;
            answer = obj("status", e.code, "msg", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            httpCode = 500;
            answer = obj("status", 1002, "msg", "Server error: " + e);
        }
        send(ex, httpCode, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the placeholder images shipped beside this file and the uploaded files. */
    private void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(path);
        }
        if (bytes == null && !path.contains("..")) {
            InputStream in = NovelServer.class.getResourceAsStream("/server" + path);
            if (in != null) bytes = readAll(in);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
        send(ex, 200, type, bytes);
    }

    /** /page/ID: the config ID as a web page. */
    private void page(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/page/".length());
        Data.Config config = null;
        synchronized (this) {
            for (Data.Config c : seed.configs) if (String.valueOf(c.id).equals(id)) config = c;
        }
        if (config == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                + config.title + "</title></head><body>" + config.extra + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(URLDecoder.decode(pair, "UTF-8"), "");
            else into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Reads the text fields and the part named "file" of a multipart body. */
    private static void multipart(byte[] body, String type, Req r) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!b.find()) return;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find() && name.group(1).equals("file")) {
                r.file = bytes;
                r.fileName = file.group(1);
            } else {
                r.fields.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    // ---- Endpoints ----

    private Object call(String path, Req r) {
        switch (path) {
            case "user/getConfig": return config(r);
            case "user/login": return login(r);
            case "user/register": return register(r);
            case "user/getCode": return getCode(r);
            case "user/resetPw": return resetPw(r);
            case "user/otherLogin": return otherLogin(r);
            case "user/fbUuidLogin": return otherLogin(r);
            case "user/refreshFcmToken": return refreshFcmToken(r);
            case "user/bindIosUuid": return bindUuid(r);
            case "user/logout": return logout(r);
            case "first/splash": return pushes(seed.splash, r);
            case "first/appStartingUp": return startup(r);
            case "first/getStartupArray": return books(page(bookList(r.num("typeAction"), r.lang), r, 10), r);
            case "book/getPopupList": return pushes(seed.popups, r);
            case "book/recentReadBooks": return recentReadBooks(r);
            case "search/searchPopularBook": return books(first(bookList(1, r.lang), 6), r);
            case "search/searchBooking": return search(r);
            case "book/getBookDetail": return bookDetail(r);
            case "book/getChapterList": return chapterList(r);
            case "book/getContent": return content(r);
            case "book/statReadTotal": return statReadTotal(r);
            case "book/setBookSupport": return setBookSupport(r);
            case "book/buyOneChapter": return buyOneChapter(r);
            case "book/rewardChapter": return rewardChapter(r);
            case "book/getBookComment": return bookComments(r);
            case "book/addBookComment": return addComment(r);
            case "book/getCommentInfo": return commentJson(comment(r.num("comment_id")), r);
            case "book/addCommentPraise": return praise(r);
            case "book/getReplyList": return replies(r);
            case "book/addReply": return addReply(r);
            case "bookshelf/indexBookshelf": return indexBookshelf(r);
            case "bookshelf/myShelf": return r.user == null ? new ArrayList<>() : page(shelf(r), r, 6);
            case "bookshelf/addBookshelf": return addBookshelf(r);
            case "bookshelf/delMyShelf": return delMyShelf(r);
            case "bookshelf/readerlog": return readLog(r);
            case "bookshelf/delAllReaderLog": return clearReadLog(r);
            case "profile/getProfile": return profile(r);
            case "profile/getUserCoins": return obj("price", me(r).coins);
            case "profile/getMinePage": return minePage(r);
            case "profile/msgNotify": return msgNotify(r);
            case "profile/getMyMsg": return myMsg(r);
            case "profile/moreMyMsg": return moreMyMsg(r);
            case "profile/clearMsgCount": return clearMsgCount(r);
            case "profile/message": return records(r, r.num("type"));
            case "profile/markMsgList": return markMsgList(r);
            case "profile/sign": return sign(r);
            case "profile/faqsList": return faqs();
            case "profile/addFeedback": return addFeedback(r);
            case "profile/uploadPic": return upload(r);
            case "profile/uploadScreenShot": return upload(r);
            case "profile/updateProfile": return updateProfile(r);
            case "profile/getMyComment": return myComments(r);
            case "pay/getPayList": return seed.payMethods;
            case "pay/v2/getPrice": return prices(r);
            case "pay/v2/setOrder": return setOrder(r);
            case "pay/googlePlayCoin":
            case "pay/googlePlayBuyCoin":
                throw err(1002, "This server cannot verify Google Play purchases.");
            default:
                throw err(404, "No such api: " + path);
        }
    }

    // ---- Accounts ----

    private Data.User me(Req r) {
        if (r.user == null) throw err(1003, "Please log in first.");
        return r.user;
    }

    private Object userJson(Data.User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u);
        return obj("token", token, "userId", u.id, "userName", u.name, "userMobile", u.email);
    }

    private Object login(Req r) {
        Data.User u = userByEmail(r.need("email"));
        if (u == null || u.password == null || !u.password.equals(r.need("password")))
            throw err(1002, "Wrong e-mail or password.");
        if (r.str("fcmToken") != null) u.fcmToken = r.str("fcmToken");
        return userJson(u);
    }

    private void checkCode(String email, String code) {
        if (!code.equals(codes.get(email.toLowerCase(Locale.ROOT)))) throw err(1002, "Wrong verification code.");
        codes.remove(email.toLowerCase(Locale.ROOT));
    }

    private static String checkPassword(String password) {
        if (password.length() < 6) throw err(1001, "The password needs at least 6 characters.");
        return password;
    }

    private Object register(Req r) {
        String email = r.need("email");
        String password = checkPassword(r.need("password"));
        if (userByEmail(email) != null) throw err(1002, "This e-mail is already registered.");
        checkCode(email, r.need("emailCode"));
        Data.User u = newUser(email.substring(0, Math.max(1, email.indexOf('@'))), null);
        u.email = email;
        u.password = password;
        return obj();
    }

    private Object getCode(Req r) {
        String email = r.need("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(1001, "Enter a valid e-mail address.");
        boolean registered = userByEmail(email) != null;
        if ("reg".equals(r.str("type")) && registered) throw err(1002, "This e-mail is already registered.");
        if (!"reg".equals(r.str("type")) && !registered) throw err(1002, "No account uses this e-mail.");
        String code = String.valueOf(100000 + random.nextInt(900000));
        codes.put(email.toLowerCase(Locale.ROOT), code);
        System.out.println("[stand-in server] e-mail to " + email + ": your code is " + code);
        return obj();
    }

    private Object resetPw(Req r) {
        Data.User u = userByEmail(r.need("email"));
        if (u == null) throw err(1002, "No account uses this e-mail.");
        String password = checkPassword(r.need("newpw"));
        checkCode(u.email, r.need("code"));
        u.password = password;
        return obj();
    }

    /** user/otherLogin and user/fbUuidLogin: finds or creates the account of a platform id. */
    private Object otherLogin(Req r) {
        String platform = r.need("type") + ":" + r.need("tokenId");
        Data.User found = null;
        for (Data.User u : users.values()) if (platform.equals(u.platform)) found = u;
        if (found == null) {
            found = newUser(r.str("username"), r.str("headurl"));
            found.platform = platform;
        }
        if (r.str("uuid") != null) {
            found.uuid = r.str("uuid");
            uuids.add(found.uuid);
        }
        return userJson(found);
    }

    private Data.User newUser(String name, String head) {
        Data.User u = new Data.User();
        u.id = Collections.max(users.keySet()) + 1;
        u.name = name == null || name.trim().isEmpty() ? "Reader " + u.id : name.trim();
        u.head = head == null || head.isEmpty() ? "/image/head.png" : head;
        users.put(u.id, u);
        return u;
    }

    private Object refreshFcmToken(Req r) {
        String token = r.need("fcmToken");
        fcmTokens.add(token);
        if (r.user != null) r.user.fcmToken = token;
        return obj();
    }

    private Object bindUuid(Req r) {
        String uuid = r.need("uuid");
        uuids.add(uuid);
        if (r.user != null) r.user.uuid = uuid;
        return obj();
    }

    private Object logout(Req r) {
        me(r);
        tokens.remove(r.token);
        return obj();
    }

    private Object config(Req r) {
        int type = r.num("type");
        for (Data.Config c : seed.configs) if (c.id == type) return c;
        throw err(1002, "This page does not exist.");
    }

    // ---- Store ----

    /**
     * The books of one language in a store list: 0 all, 1 popular, 2 newest, 3 finished,
     * 4 still being written, 5 free for a limited time.
     */
    List<Data.Book> bookList(int action, String lang) {
        if (action < 0 || action > 5) throw err(1001, "Unknown book list " + action + ".");
        List<Data.Book> list = new ArrayList<>();
        for (Data.Book b : books.values()) {
            if (b.lang.equals(lang) && (action < 3 || action == 3 && b.type == 2 || action == 4 && b.type == 1
                    || action == 5 && b.limitFree)) list.add(b);
        }
        if (action == 1) Collections.sort(list, (x, y) -> y.readers - x.readers);
        if (action == 2) Collections.reverse(list);
        return list;
    }

    private Object pushes(List<Data.Push> all, Req r) {
        long now = now();
        List<Object> list = new ArrayList<>();
        for (Data.Push p : all) {
            if (p.lang.equals(r.lang) && p.start_time <= now && now <= p.end_time) {
                list.add(obj("id", p.id, "type", p.type, "status", 0, "img", p.img, "url", p.url,
                        "start_time", p.start_time, "end_time", p.end_time, "bid", p.bid, "number", p.number));
            }
        }
        return list;
    }

    /**
     * The tip at the top of the store: a reminder to sign in until the user has today, then the news
     * of a newer version (action 2 with the id of its config page) to an older app.
     */
    private Map<String, Object> tips(Req r) {
        if (r.user != null && today().equals(r.user.lastSignDay)) {
            if (older(r.appVersion, seed.latestVersion)) {
                return obj("id", seed.versionConfig, "action", 2, "tips", "Version " + seed.latestVersion + " is ready to download");
            }
            return obj("id", 2, "action", 0, "tips", seed.storeTip);
        }
        return obj("id", 1, "action", 1, "tips", "Sign in today to get " + seed.signCoins + " coins");
    }

    /** Whether the dotted version a is older than b; no version counts as up to date. */
    static boolean older(String a, String b) {
        if (a == null || a.isEmpty()) return false;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) return p < q;
        }
        return false;
    }

    private Object startup(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Data.Row row : seed.startup) {
            boolean list = row.itemType != 1 && row.itemType != 5 && row.itemType != 8;
            Map<String, Object> m = obj("id", rows.size() + 1, "itemType", row.itemType,
                    "header", obj("headerType", list ? 2 : 0, "title", row.title, "headerAction", row.action),
                    "footer", obj("footerType", 0));
            if (row.itemType == 1) {
                List<Object> items = new ArrayList<>();
                for (Data.Push p : seed.banners) {
                    if (p.lang.equals(r.lang)) items.add(obj("id", p.bid, "bid", p.bid, "type", p.type, "img", p.img, "weburl", p.url));
                }
                m.put("itemsList", items);
            } else if (row.itemType == 5) {
                Map<String, Object> top = tips(r);
                List<Data.Book> popular = bookList(1, r.lang);
                if (!popular.isEmpty()) top.put("popular", book(popular.get(0), r));
                m.put("itemsObj", top);
            } else if (row.itemType == 8) {
                m.put("itemsObj", obj("id", rows.size() + 1, "action", row.action, "words", row.title, "background", row.img));
            } else {
                List<Object> items = new ArrayList<>();
                for (Data.Book b : first(bookList(row.action, r.lang), 6)) {
                    items.add(obj("id", b.id, "bid", b.id, "type", 1, "name", b.name, "title", b.name,
                            "author", b.author, "remake", b.intro, "img", b.img));
                }
                m.put("itemsList", items);
            }
            rows.add(m);
        }
        return obj("homedataList", rows, "newTipsMsg", tips(r));
    }

    private Object recentReadBooks(Req r) {
        List<Data.Book> list = new ArrayList<>();
        for (int id : recentReads) if (books.get(id).lang.equals(r.lang)) list.add(books.get(id));
        return books(first(list, 6), r);
    }

    private Object search(Req r) {
        String keyword = r.need("keyword").toLowerCase(Locale.ROOT);
        List<Data.Book> found = new ArrayList<>();
        for (Data.Book b : bookList(0, r.lang)) {
            if (b.name.toLowerCase(Locale.ROOT).contains(keyword) || b.author.toLowerCase(Locale.ROOT).contains(keyword)) found.add(b);
        }
        return books(page(found, r, 10), r);
    }

    // ---- Books and chapters ----

    private Data.Book book(int id) {
        Data.Book b = books.get(id);
        if (b == null) throw err(1002, "This book does not exist.");
        return b;
    }

    private static Data.Chapter chapter(Data.Book b, int num) {
        if (num < 1 || num > b.chapters.size()) throw err(1002, "This chapter does not exist.");
        return b.chapters.get(num - 1);
    }

    private static boolean readable(Data.Book b, int num, Data.User u) {
        return b.limitFree || chapter(b, num).price == 0 || u != null && u.unlocked.contains(b.id + ":" + num);
    }

    /** A book as the app's Book; cid is the chapter this user read last. */
    private Map<String, Object> book(Data.Book b, Req r) {
        Data.Read read = r.user == null ? null : r.user.readLog.get(b.id);
        return obj("id", b.id, "cid", read == null ? 1 : read.chapter, "type", b.type, "name", b.name, "img", b.img,
                "author", b.author, "remake", b.intro, "score", b.score, "chapter_count", b.chapters.size(),
                "reader_num", b.readers, "currentLang", b.lang.equals(r.lang));
    }

    private List<Object> books(List<Data.Book> list, Req r) {
        List<Object> out = new ArrayList<>();
        for (Data.Book b : list) out.add(book(b, r));
        return out;
    }

    private Object chapterJson(Data.Book b, int num, Req r) {
        Data.Chapter c = chapter(b, num);
        return obj("title", c.title, "chapter_num", num, "type", readable(b, num, r.user) ? 2 : 1,
                "one_price", String.valueOf(c.price), "sort", num);
    }

    private Object bookDetail(Req r) {
        Data.Book b = book(r.num("bid"));
        List<Object> chapters = new ArrayList<>();
        for (int i = 1; i <= Math.min(5, b.chapters.size()); i++) chapters.add(chapterJson(b, i, r));
        List<Object> bookComments = new ArrayList<>();
        for (Data.Comment c : comments) if (c.bookId == b.id) bookComments.add(commentJson(c, r));
        List<Data.Book> others = bookList(1, b.lang);
        others.remove(b);
        List<Object> footer = new ArrayList<>();
        if (!others.isEmpty()) footer.add(obj("title", "You may also like", "items", books(first(others, 6), r)));
        Data.Read read = r.user == null ? null : r.user.readLog.get(b.id);
        return obj("type", b.type, "bid", b.id, "img", b.img, "author", b.author, "title", b.name,
                "rightsDesc", b.rightsDesc, "limit_time", b.limitFree, "name", b.name, "cid", read == null ? 1 : read.chapter,
                "score", b.score, "remake", b.intro, "chapter_num", b.chapters.size(), "comment_num", bookComments.size(),
                "reader_num", b.readers, "statement", b.statement,
                "is_mybook", r.user != null && r.user.shelf.contains(b.id) ? 1 : 0,
                "chapterList", chapters, "comment", first(bookComments, 10), "bookDetailFooterList", footer);
    }

    private Object chapterList(Req r) {
        Data.Book b = book(r.num("bid"));
        List<Object> list = new ArrayList<>();
        for (int i = 1; i <= b.chapters.size(); i++) list.add(chapterJson(b, i, r));
        return list;
    }

    /**
     * The chapter text, encrypted as the app's ReadActivity and AESUtil expect: key =
     * md5hex(random + bid + chapter_num + package)[8,24), encryption = a fresh 16-character IV,
     * sign = md5hex(key + encryption)[8,24), content = Base64 of AES/CBC/PKCS5Padding.
     */
    private Object content(Req r) {
        Data.Book b = book(r.num("bid"));
        int num = r.num("cid");
        int rand = r.num("random");
        Data.Chapter c = chapter(b, num);
        if (!readable(b, num, r.user))
            throw err(1002, r.user == null ? "Log in and unlock this chapter to read it." : "Unlock this chapter to read it.");
        String text = String.join("\r\n\r\n", c.paragraphs);
        String key = md5(rand + String.valueOf(b.id) + num + PACKAGE).substring(8, 24);
        String iv = randomText(16);
        if (r.user != null) r.user.readLog.put(b.id, new Data.Read(num, now()));
        recentReads.remove(Integer.valueOf(b.id));
        recentReads.add(0, b.id);
        return obj("content", encrypt(text, key, iv), "encryption", iv, "sign", md5(key + iv).substring(8, 24));
    }

    private Object statReadTotal(Req r) {
        book(r.num("bid")).readers++;
        return obj();
    }

    private Object setBookSupport(Req r) {
        Data.User u = me(r);
        Data.Book b = book(r.num("bid"));
        int support = r.num("support");
        if (support != 0 && support != 1) throw err(1001, "Field support must be 0 or 1.");
        u.votes.put(b.id, support);
        return obj();
    }

    private Object buyOneChapter(Req r) {
        Data.User u = me(r);
        Data.Book b = book(r.num("bid"));
        int num = r.num("cid");
        Data.Chapter c = chapter(b, num);
        if (!readable(b, num, u)) {
            if (u.coins < c.price) {
                throw err(131021, "Not enough coins: this chapter costs " + c.price + " coins and you have " + u.coins + ".");
            }
            u.coins -= c.price;
            u.unlocked.add(b.id + ":" + num);
            Data.Record rec = new Data.Record();
            rec.id = nextId++;
            rec.title = c.price + " coins";
            rec.content = b.name + " - " + c.title;
            rec.coin = c.price;
            rec.time = now();
            u.spends.add(0, rec);
        }
        return obj("price", u.coins);
    }

    private Object rewardChapter(Req r) {
        Data.User u = me(r);
        Data.Book b = book(r.num("bid"));
        int num = r.num("cid");
        chapter(b, num);
        u.unlocked.add(b.id + ":" + num);
        return obj();
    }

    // ---- Shelf and read log ----

    private List<Object> shelf(Req r) {
        List<Object> list = new ArrayList<>();
        for (int id : r.user.shelf) {
            Data.Book b = books.get(id);
            Data.Read read = r.user.readLog.get(id);
            list.add(obj("itemType", 1, "id", b.id, "cid", read == null ? 1 : read.chapter, "type", b.type,
                    "name", b.name, "img", b.img, "remark", b.intro,
                    "newChapter", b.chapters.get(b.chapters.size() - 1).title,
                    "is_new", read == null || read.chapter < b.chapters.size() ? 1 : 0,
                    "currentLang", b.lang.equals(r.lang)));
        }
        return list;
    }

    /** The read log, latest first. */
    private List<Map.Entry<Integer, Data.Read>> reads(Data.User u) {
        List<Map.Entry<Integer, Data.Read>> list = new ArrayList<>(u.readLog.entrySet());
        Collections.sort(list, (x, y) -> Long.compare(y.getValue().time, x.getValue().time));
        return list;
    }

    private Object indexBookshelf(Req r) {
        if (r.user == null) return obj("myBookList", new ArrayList<>());
        List<Map.Entry<Integer, Data.Read>> reads = reads(r.user);
        return obj("myBookList", page(shelf(r), r, 6),
                "lastReadedBook", reads.isEmpty() ? null : book(books.get(reads.get(0).getKey()), r));
    }

    private Object addBookshelf(Req r) {
        Data.User u = me(r);
        Integer id = book(r.num("bid")).id;
        if (!u.shelf.remove(id)) u.shelf.add(0, id);
        return obj();
    }

    private Object delMyShelf(Req r) {
        Data.User u = me(r);
        for (String id : r.need("bids").split(",")) {
            try {
                u.shelf.remove(Integer.valueOf(id.trim()));
            } catch (NumberFormatException e) {
                throw err(1001, "Field bids must be book ids joined by commas.");
            }
        }
        return obj();
    }

    private Object readLog(Req r) {
        List<Object> days = new ArrayList<>();
        if (r.user == null) return days;
        Map<String, List<Object>> byDay = new LinkedHashMap<>();
        for (Map.Entry<Integer, Data.Read> e : reads(r.user)) {
            String day = day(e.getValue().time);
            if (!byDay.containsKey(day)) byDay.put(day, new ArrayList<>());
            byDay.get(day).add(book(books.get(e.getKey()), r));
        }
        for (Map.Entry<String, List<Object>> e : byDay.entrySet()) days.add(obj("create_date", e.getKey(), "data", e.getValue()));
        return days;
    }

    private Object clearReadLog(Req r) {
        me(r).readLog.clear();
        return obj();
    }

    // ---- Comments ----

    private Data.Comment comment(int id) {
        for (Data.Comment c : comments) if (c.id == id) return c;
        throw err(1002, "This comment does not exist.");
    }

    private Object commentJson(Data.Comment c, Req r) {
        Data.User u = users.get(c.userId);
        Data.Book b = books.get(c.bookId);
        return obj("id", c.id, "bookid", b.id, "score", c.score, "content", c.content, "create_time", c.time,
                "nickname", u.name, "head", u.head, "bookname", b.name, "bookauthor", b.author, "bookimg", b.img,
                "status", c.status, "praise", c.praisedBy.size(),
                "praiseStatus", r.user != null && c.praisedBy.contains(r.user.id) ? 1 : 0, "replytotal", c.replies.size());
    }

    private Object bookComments(Req r) {
        Data.Book b = book(r.num("bid"));
        List<Object> list = new ArrayList<>();
        for (Data.Comment c : comments) if (c.bookId == b.id) list.add(commentJson(c, r));
        return page(list, r, 10);
    }

    private Object myComments(Req r) {
        Data.User u = me(r);
        List<Object> list = new ArrayList<>();
        for (Data.Comment c : comments) if (c.userId == u.id) list.add(commentJson(c, r));
        return page(list, r, 10);
    }

    private Object addComment(Req r) {
        Data.User u = me(r);
        Data.Comment c = new Data.Comment();
        c.bookId = book(r.num("bid")).id;
        c.content = r.need("content");
        try {
            c.score = r.str("score") == null ? 5 : Math.max(0, Math.min(5, Float.parseFloat(r.str("score"))));
        } catch (NumberFormatException e) {
            throw err(1001, "Field score must be a number.");
        }
        c.id = nextId++;
        c.userId = u.id;
        c.time = now();
        comments.add(0, c);
        return obj();
    }

    private Object praise(Req r) {
        Data.User u = me(r);
        Data.Comment c = comment(r.num("comment_id"));
        if (!c.praisedBy.add(u.id)) throw err(1004, "You already liked this comment.");
        notify(users.get(c.userId), u, "New like", u.name + " liked your comment.", c);
        return obj();
    }

    private Object replies(Req r) {
        List<Object> list = new ArrayList<>();
        for (Data.Reply x : comment(r.num("comment_id")).replies) {
            Data.User from = users.get(x.userId);
            list.add(obj("id", x.id, "head", from.head, "to_uid", x.toUid, "content", x.content, "create_time", x.time,
                    "to_name", from.name, "form_name", x.replyId == 0 ? "" : users.get(x.toUid).name));
        }
        return page(list, r, 10);
    }

    /** reply_id 0 answers the comment itself, another id answers that reply's writer. */
    private Object addReply(Req r) {
        Data.User u = me(r);
        Data.Comment c = comment(r.num("comment_id"));
        Data.Reply x = new Data.Reply();
        x.content = r.need("content");
        x.toUid = c.userId;
        int replyId = r.num("reply_id", 0);
        if (replyId != 0) {
            Data.Reply to = null;
            for (Data.Reply y : c.replies) if (y.id == replyId) to = y;
            if (to == null) throw err(1002, "This reply does not exist.");
            x.toUid = to.userId;
            x.replyId = replyId;
        }
        x.id = nextId++;
        x.userId = u.id;
        x.time = now();
        c.replies.add(x);
        notify(users.get(x.toUid), u, "New reply", u.name + ": " + x.content, c);
        return obj();
    }

    // ---- Profile and messages ----

    private Object profile(Req r) {
        Data.User u = me(r);
        return obj("gender", u.gender, "head", u.head, "id", u.id, "nickname", u.name, "price", u.coins);
    }

    private Object minePage(Req r) {
        Data.User u = me(r);
        return obj("id", u.id, "nickname", u.name, "head", u.head, "price", u.coins, "gender", u.gender,
                "system_count", seed.systemMessages.size() - u.systemSeen, "mine_count", u.mineUnread,
                "mineBtnList", new ArrayList<>());
    }

    private void notify(Data.User to, Data.User from, String title, String content, Data.Comment about) {
        if (to == null || to == from) return;
        Data.Msg m = new Data.Msg();
        m.id = nextId++;
        m.title = title;
        m.content = content;
        m.response = about.content;
        m.commentId = about.id;
        m.fromName = from.name;
        m.fromHead = from.head;
        m.time = now();
        to.messages.add(0, m);
        to.mineUnread++;
    }

    /** A type 2 message's sub_type is the address of one of this server's pages. */
    private Object msgJson(Data.Msg m) {
        return obj("id", m.id, "type", m.type, "title", m.title, "create_time", m.time, "content", m.content,
                "response", m.response, "candf_id", m.commentId, "to_nickname", m.fromName, "to_head", m.fromHead,
                "sub_type", m.page == null ? null : origin() + m.page);
    }

    /** msgType 0 the user's own messages, 1 the system messages; pages of 6. */
    private List<Object> messages(Data.User u, int msgType, int page) {
        if (msgType != 0 && msgType != 1) throw err(1001, "Field msgType must be 0 or 1.");
        List<Object> list = new ArrayList<>();
        for (Data.Msg m : msgType == 0 ? u.messages : seed.systemMessages) list.add(msgJson(m));
        int from = Math.min(list.size(), (Math.max(1, page) - 1) * 6);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + 6)));
    }

    private Object myMsg(Req r) {
        Data.User u = me(r);
        return obj("msgSystemArray", messages(u, 1, 1), "msgMineArray", messages(u, 0, 1));
    }

    private Object moreMyMsg(Req r) {
        return messages(me(r), r.num("msgType"), r.num("page"));
    }

    private Object msgNotify(Req r) {
        Data.User u = me(r);
        int system = seed.systemMessages.size() - u.systemSeen;
        String title = u.mineUnread > 0 ? u.messages.get(0).title : system > 0 ? seed.systemMessages.get(0).title : null;
        return obj("title", title, "unReadCount", u.mineUnread + system);
    }

    /** 0, what the messages screen sends after showing both pages, clears both counts; 1 the system one. */
    private Object clearMsgCount(Req r) {
        Data.User u = me(r);
        int type = r.num("msgType");
        if (type != 0 && type != 1) throw err(1001, "Field msgType must be 0 or 1.");
        if (type == 0) u.mineUnread = 0;
        u.systemSeen = seed.systemMessages.size();
        return obj();
    }

    /** Records: 1 messages, 2 recharges, 3 chapter purchases; latest first. */
    private Object records(Req r, int type) {
        Data.User u = me(r);
        List<Object> list = new ArrayList<>();
        if (type == 1) {
            List<Data.Msg> all = new ArrayList<>(u.messages);
            all.addAll(seed.systemMessages);
            Collections.sort(all, (x, y) -> Long.compare(y.time, x.time));
            for (Data.Msg m : all) list.add(obj("id", m.id, "title", m.title, "content", m.content, "create_time", m.time));
        } else if (type == 2) {
            for (Data.Record rec : u.recharges) {
                list.add(obj("id", rec.id, "title", "Top up", "price", rec.price, "coin", rec.coin, "buy_coin", rec.coin,
                        "give_coin", 0, "pay_time", rec.time, "create_time", rec.time));
            }
        } else if (type == 3) {
            for (Data.Record rec : u.spends) {
                list.add(obj("id", rec.id, "title", rec.title, "content", rec.content, "coin", rec.coin, "create_time", rec.time));
            }
        } else {
            throw err(1001, "Field type must be 1, 2 or 3.");
        }
        return page(list, r, 15);
    }

    /** The message records, and all of them count as read from then on. */
    private Object markMsgList(Req r) {
        Object list = records(r, 1);
        r.user.mineUnread = 0;
        r.user.systemSeen = seed.systemMessages.size();
        return list;
    }

    private Object sign(Req r) {
        Data.User u = me(r);
        if (today().equals(u.lastSignDay)) throw err(1002, "You have already signed in today.");
        u.lastSignDay = today();
        u.coins += seed.signCoins;
        List<Object> groups = new ArrayList<>();
        groups.add(obj("create_date", today(), "explain", "Recommended for you", "data", books(first(bookList(1, r.lang), 3), r)));
        return obj("getCoin", String.valueOf(seed.signCoins), "bookDataList", groups);
    }

    private Object faqs() {
        List<Object> list = new ArrayList<>();
        for (Data.Faq f : seed.faqs) list.add(obj("id", list.size() + 1, "sort", list.size() + 1, "title", f.title, "content", f.content));
        return list;
    }

    private Object addFeedback(Req r) {
        Data.Feedback f = new Data.Feedback();
        f.userId = r.user == null ? 0 : r.user.id;
        f.content = r.need("content");
        f.contact = r.need("contact");
        f.time = now();
        feedbacks.add(f);
        return obj();
    }

    private Object upload(Req r) {
        me(r);
        if (r.file == null || r.file.length == 0) throw err(1001, "Missing the file part.");
        String name = r.fileName == null ? "" : r.fileName.toLowerCase(Locale.ROOT);
        String ext = name.endsWith(".jpg") || name.endsWith(".jpeg") ? ".jpg" : name.endsWith(".gif") ? ".gif" : ".png";
        String path = "/image/upload/" + (nextId++) + ext;
        uploads.put(path, r.file);
        return obj("imgurl", path);
    }

    private Object updateProfile(Req r) {
        Data.User u = me(r);
        if (r.str("username") != null) {
            if (r.str("username").trim().isEmpty()) throw err(1001, "Enter a name.");
            u.name = r.str("username").trim();
        }
        if (r.str("headurl") != null) u.head = r.str("headurl");
        u.gender = r.num("gender", u.gender);
        return obj();
    }

    // ---- Pay ----

    private Object prices(Req r) {
        int payType = r.num("pay_type");
        Integer mode = r.str("mode") == null ? null : r.num("mode");
        boolean known = false;
        for (Data.PayMethod m : seed.payMethods) known |= m.pay_type == payType && (mode == null || m.mode == mode);
        if (!known) throw err(1001, "Unknown payment type.");
        boolean firstRecharge = r.user == null || r.user.recharges.isEmpty();
        List<Object> list = new ArrayList<>();
        for (Data.Price p : seed.prices) {
            list.add(obj("id", p.id, "coin", p.coin, "firstRecharge", firstRecharge, "first_recharge", firstRecharge ? 1 : 0,
                    "first_coin", p.first_coin, "price", p.price, "currency", p.currency, "beforcurrency", true,
                    "preCoin", String.valueOf(p.coin), "extra", p.extra, "type", 0));
        }
        return obj("priceList", list);
    }

    private Object setOrder(Req r) {
        Data.User u = me(r);
        Data.Order o = new Data.Order();
        o.priceId = r.num("deId");
        o.payType = r.num("topupType");
        boolean known = false;
        for (Data.Price p : seed.prices) known |= p.id == o.priceId;
        if (!known) throw err(1001, "Unknown price.");
        known = false;
        for (Data.PayMethod m : seed.payMethods) known |= m.pay_type == o.payType;
        if (!known) throw err(1001, "Unknown payment type.");
        o.subType = r.num("sub_type", 0);
        o.bookId = r.num("topupbid", 0);
        o.userId = u.id;
        o.time = now();
        o.number = "NV" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (nextId++);
        orders.put(o.number, o);
        return obj("order_number", o.number);
    }

    // ---- Helpers ----

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static <T> List<T> first(List<T> list, int n) {
        return new ArrayList<>(list.subList(0, Math.min(n, list.size())));
    }

    private static <T> List<T> page(List<T> list, Req r, int defaultSize) {
        int page = Math.max(1, r.num("page", 1));
        int size = r.num("pageSize", defaultSize);
        if (size < 1) size = defaultSize;
        int from = (int) Math.min(list.size(), (long) (page - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    static String today() {
        return day(now());
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(chars.charAt(random.nextInt(chars.length())));
        return s.toString();
    }

    static String encrypt(String text, String key, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
