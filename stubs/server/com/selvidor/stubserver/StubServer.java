/*
 * Stand-in for the SDK's server, which cannot be had here; keeps its state in memory; for tests
 * and the launcher.
 */
package com.selvidor.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * In-memory HTTP server that answers every endpoint the SDK client calls.
 */
public class StubServer {

    /** Game key shared with the client (sign and AES key). */
    public static final String GAME_KEY = "demo-game-key-16";
    /** Price of every goods item, as sent and in cents (= coins). */
    public static final String PRICE = "1.99";
    public static final int PRICE_CENTS = 199;
    /** Coins a new account starts with. */
    public static final int START_BALANCE = 500;
    /** The one promotion code the server knows. */
    public static final String PROMO_CODE = "PROMO2024";

    /** A registered account (readers get a copy). */
    public static class Account {
        public String account, password, accid, nickname, email, channelCode;
        public int balance;
    }

    /** An order placed through /order (readers get a copy). */
    public static class Order {
        public String sdkOrderId, cpOrderId, cpGoodsId, channelCode, channelOrderId, account, time;
        public String quantity, extra;
        public boolean paid;
    }

    /** A refused request, answered as {code, msg}. */
    private static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();
    private static StubServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private byte[] png;

    // State, made anew by reset()
    private Map<String, Account> accounts;
    private Map<String, String> tokens, visitors, codes;
    private Map<String, Order> orders;
    private Map<String, JsonArray> coinRecords;
    private List<JsonObject> events, feedbacks, verifications;
    private List<String> crashes, noticePopups;
    private int nextId;

    // Settings
    private int hbInterval, initErrorCode, pong, audiErrorCode, feedbackPopup, external, verifyErrorCode;
    private String initErrorMsg, audiErrorMsg, verifyErrorMsg;
    private boolean maintenance;
    private JsonArray notices;
    private List<String> payChannels;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        reset();
    }

    /** Starts the server on the port (0 = any free one), or returns the one already running. */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                StubServer s = new StubServer(port);
                s.http.start();
                running = s;
                System.out.println("[stub] listening on " + s.base);
            } catch (IOException e) {
                throw new IllegalStateException("stub server cannot listen on port " + port, e);
            }
        }
        return running;
    }

    /** Stops the server; a later start() makes a new one. */
    public void stop() {
        synchronized (StubServer.class) {
            http.stop(0);
            pool.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    /** Base URL, ending in "/". */
    public String baseUrl() {
        return base;
    }

    /** Clears all state and settings. */
    public synchronized void reset() {
        accounts = new LinkedHashMap<>();
        tokens = new HashMap<>();
        visitors = new HashMap<>();
        codes = new HashMap<>();
        orders = new LinkedHashMap<>();
        coinRecords = new HashMap<>();
        events = new ArrayList<>();
        feedbacks = new ArrayList<>();
        verifications = new ArrayList<>();
        crashes = new ArrayList<>();
        noticePopups = new ArrayList<>();
        nextId = 100001;
        hbInterval = 30;
        setInitError(0, null);
        maintenance = false;
        pong = 1;
        setAudiError(0, null);
        setVerificationError(0, null);
        feedbackPopup = 0;
        external = 0;
        notices = null;
        payChannels = new ArrayList<>();
    }

    // ---------------------------------------------------------------- settings

    /** hb_interbal of appInit, in seconds. */
    public synchronized void setHbInterval(int seconds) {
        hbInterval = seconds;
    }

    /** Makes appInit answer this error; code 0 clears it. */
    public synchronized void setInitError(int code, String msg) {
        initErrorCode = code;
        initErrorMsg = msg;
    }

    /** Makes intercaption answer server_open 0. */
    public synchronized void setMaintenance(boolean on) {
        maintenance = on;
    }

    public synchronized void setPong(int value) {
        pong = value;
    }

    /** Makes appAudi answer this error; code 0 clears it. */
    public synchronized void setAudiError(int code, String msg) {
        audiErrorCode = code;
        audiErrorMsg = msg;
    }

    /** Makes getVerification refuse every purchase with this error (the store has not confirmed it); code 0 clears it. */
    public synchronized void setVerificationError(int code, String msg) {
        verifyErrorCode = code;
        verifyErrorMsg = msg;
    }

    /** popup of getFeedBackState (1 = the client prompts for a rating). */
    public synchronized void setFeedbackPopup(int popup) {
        feedbackPopup = popup;
    }

    /** external of new orders (1 = pay_url opens in the browser). */
    public synchronized void setExternal(int value) {
        external = value;
    }

    /** Replaces the NoticeInfo list; null restores the default two. */
    public synchronized void setNotices(JsonArray list) {
        notices = list == null ? null : list.deepCopy();
    }

    /** Limits the pay list to these channel codes; none gives all four. */
    public synchronized void setPayChannels(String... codes) {
        payChannels = Arrays.asList(codes);
    }

    /** Adds an account registered earlier (channel "account"), with this email bound unless null. */
    public synchronized void addAccount(String name, String password, String email) {
        create(name, password, "account").email = email;
    }

    // ---------------------------------------------------------------- readers

    public synchronized List<JsonObject> events() {
        return copies(events);
    }

    public synchronized List<String> crashes() {
        return new ArrayList<>(crashes);
    }

    public synchronized List<JsonObject> feedbacks() {
        return copies(feedbacks);
    }

    /** The popup parameter of each getNotices request. */
    public synchronized List<String> noticePopups() {
        return new ArrayList<>(noticePopups);
    }

    /** Ends every session, as when tokens expire. */
    public synchronized void endSessions() {
        tokens.clear();
    }

    public synchronized List<JsonObject> verifications() {
        return copies(verifications);
    }

    /** The last code sent to the email and not used yet, or null. */
    public synchronized String lastCode(String email) {
        return codes.get(email);
    }

    /** A copy of the account, or null when unknown. */
    public synchronized Account account(String account) {
        Account a = accounts.get(account);
        return a == null ? null : GSON.fromJson(GSON.toJson(a), Account.class);
    }

    public synchronized List<Order> orders() {
        List<Order> out = new ArrayList<>();
        for (Order o : orders.values()) {
            out.add(GSON.fromJson(GSON.toJson(o), Order.class));
        }
        return out;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    // ---------------------------------------------------------------- transport

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] raw = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod())) {
                page(ex, path);
                return;
            }
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(raw, StandardCharsets.UTF_8);
            JsonObject reply = answer(path, ex.getRequestHeaders(),
                    type.contains("json") ? parseJson(text) : parseForm(text));
            int code = reply.get("code").getAsInt();
            System.out.println("[stub] POST " + path + " -> " + code
                    + (code == 0 ? "" : " " + reply.get("msg").getAsString()));
            send(ex, 200, "application/json; charset=utf-8", utf8(reply.toString()));
        } catch (RuntimeException e) {
            System.out.println("[stub] " + path + " failed: " + e);
            send(ex, 500, "text/plain", utf8(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    /** The pages the client opens in a WebView or browser, and the notice picture. */
    private void page(HttpExchange ex, String path) throws IOException {
        String title;
        switch (path) {
            case "/service": title = "Customer service"; break;
            case "/fb": title = "Community"; break;
            case "/tos": title = "Terms of service"; break;
            case "/notice": title = "Event notice"; break;
            case "/pay": title = "Pay order " + ex.getRequestURI().getQuery(); break;
            default: title = null;
        }
        System.out.println("[stub] GET " + path);
        if ("/img/notice.png".equals(path)) {
            send(ex, 200, "image/png", png());
        } else if (title == null) {
            send(ex, 404, "text/plain", utf8("not found"));
        } else {
            send(ex, 200, "text/html; charset=utf-8", utf8("<html><head><meta charset=\"utf-8\"><title>"
                    + title + "</title></head><body><h1>" + title + "</h1><p>Stub server page.</p></body></html>"));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static JsonObject parseJson(String text) {
        JsonElement e = text.trim().isEmpty() ? null : JsonParser.parseString(text);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject parseForm(String text) throws UnsupportedEncodingException {
        JsonObject o = new JsonObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                o.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return o;
    }

    /** A small picture for the image notice, drawn once. */
    private synchronized byte[] png() throws IOException {
        if (png == null) {
            BufferedImage img = new BufferedImage(120, 60, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x3366CC));
            g.fillRect(0, 0, 120, 60);
            g.setColor(Color.WHITE);
            g.fillOval(40, 10, 40, 40);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
        }
        return png;
    }

    // ---------------------------------------------------------------- endpoints

    private synchronized JsonObject answer(String path, Headers h, JsonObject b) {
        try {
            switch (path) {
                case "/report": return report(h, b);
                case "/reports": return reports(b);
                case "/appInit": return appInit();
                case "/crashMsg": crashes.add(str(b, "trace")); return ok(null);
                case "/intercaption": return intercaption();
                case "/getOrderState": return ok(orderStates(str(b, "sdk_order_ids")));
                case "/appAudi": return appAudi();
                case "/login": return login(h, b);
                case "/tokenLogin": return ok(userInfo(user(h), h.getFirst("token"), false));
                case "/getFeedBackState":
                    return ok(obj("cp_enable", 1, "popup", feedbackPopup, "store_url", ""));
                case "/feedback":
                    feedbacks.add(obj("content", str(b, "content"), "rating", str(b, "rating")));
                    return ok(null);
                case "/getPromotionGift": return promotionGift(h, b);
                case "/affirmAccount": return register(b);
                case "/logout": {
                    String token = str(b, "token");
                    tokens.remove(token.isEmpty() ? String.valueOf(h.getFirst("token")) : token);
                    return ok(null);
                }
                case "/orderStatus": return orderStatus(b);
                case "/getCode": sendCode(str(b, "email"), str(b, "type")); return ok(null);
                case "/getCodeUrl": return boundEmailCode(h);
                case "/bindEmail": return bindEmail(h, b);
                case "/updateEmail": return updateEmail(h, b);
                case "/updataPwd": return updatePwd(h, b);
                case "/findPwd": return findPwd(b);
                case "/accountCancel": return accountCancel(b);
                case "/getPay": return payList(h);
                case "/order": return order(h, b);
                case "/getVerification": return verify(h, b);
                case "/getPayRecord": return ok(payRecords(user(h)));
                case "/getPlatformPayRecord": {
                    Account a = user(h);
                    JsonObject r = ok(coinRecords.get(a.account).deepCopy());
                    r.addProperty("balance", a.balance);
                    return r;
                }
                case "/getGift": return ok(gifts(user(h)));
                case "/getGiftSwitch": return ok(obj("email", 1, "enabled", 1, "promotionEx", 1, "rating", 1));
                case "/getNotices":
                    noticePopups.add(str(b, "popup"));
                    return ok(notices == null ? defaultNotices() : notices.deepCopy());
                default: throw new Refusal(404, "unknown endpoint " + path);
            }
        } catch (Refusal r) {
            return obj("code", r.code, "msg", r.getMessage());
        }
    }

    private JsonObject report(Headers h, JsonObject b) {
        String token = h.getFirst("token");
        refuseIf(token != null && !token.isEmpty() && !tokens.containsKey(token), 20002, "session invalid");
        events.add(b.deepCopy());
        return ok(null);
    }

    private JsonObject reports(JsonObject b) {
        JsonElement data = b.get("data");
        refuseIf(data == null || !data.isJsonArray(), 1009, "data missing");
        for (JsonElement e : data.getAsJsonArray()) {
            if (e.isJsonObject()) {
                events.add(e.getAsJsonObject().deepCopy());
            }
        }
        return ok(null);
    }

    private JsonObject appInit() {
        refuseIf(initErrorCode != 0, initErrorCode, initErrorMsg);
        return ok(obj("ignore_fb_auth", 0, "fbsdk_report", 0, "auditing", 0, "hb_interbal", hbInterval,
                "ad_fb_id", "", "ad_name", "", "announce_url", "", "appsflyer_id", "",
                "buoy_enable", 1, "buoy_fixed", 0, "customer_service", base + "service",
                "open_announce_url", "", "fb_community", base + "fb", "login_channels", new JsonArray(),
                "log_host", base, "tos_url", base + "tos"));
    }

    private JsonObject intercaption() {
        long now = System.currentTimeMillis() / 1000;
        int wait = maintenance ? 3600 : 0;
        return ok(obj("countdown", wait, "open_time", now + wait, "server_open", maintenance ? 0 : 1));
    }

    private JsonObject appAudi() {
        refuseIf(audiErrorCode != 0, audiErrorCode, audiErrorMsg);
        return ok(obj("pong", pong));
    }

    private JsonObject login(Headers h, JsonObject b) {
        String channel = str(b, "channel_code");
        String name = str(b, "account");
        boolean created = false;
        Account a;
        if ("account".equals(channel)) {
            a = accounts.get(name);
            refuseIf(a == null || !"account".equals(a.channelCode), 1002, "account not found");
            checkPassword(a, password(b));
        } else if ("visitor".equals(channel)) {
            String puid = h.getFirst("puid");
            refuseIf(puid == null || puid.isEmpty(), 1009, "puid missing");
            a = accounts.get(visitors.get(puid));
            if (a == null) {
                a = create(null, null, "visitor");
                visitors.put(puid, a.account);
                created = true;
            }
        } else if ("facebook".equals(channel)) {
            refuseIf(name.isEmpty() || str(b, "passwd").isEmpty(), 1009, "facebook uid and token required");
            a = accounts.get(name);
            if (a == null) {
                a = create(name, null, "facebook");
                created = true;
            } else if (!"facebook".equals(a.channelCode)) {
                throw new Refusal(1004, "account already taken");
            }
        } else {
            throw new Refusal(1009, "unknown channel_code " + channel);
        }
        return ok(userInfo(a, newToken(a), created));
    }

    private JsonObject register(JsonObject b) {
        String name = str(b, "account");
        String pwd = password(b);
        refuseIf(name.isEmpty() || pwd.isEmpty(), 1009, "account and password required");
        refuseIf(accounts.containsKey(name), 1004, "account already taken");
        Account a = create(name, pwd, "account");
        return ok(userInfo(a, newToken(a), true));
    }

    private JsonObject updatePwd(Headers h, JsonObject b) {
        Account a = user(h);
        checkPassword(a, str(b, "oldpwd"));
        a.password = required(str(b, "newpwd"), "new password");
        return ok(userInfo(a, h.getFirst("token"), false));
    }

    /** type "1" = bind or change (the email must be free), "2" = find password (it must be bound). */
    private void sendCode(String email, String type) {
        Account owner = byEmail(required(email, "email"));
        refuseIf("2".equals(type) && owner == null, 1011, "email not bound to any account");
        refuseIf("1".equals(type) && owner != null, 1006, "email already used");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(email, code);
        System.out.println("[stub] email code for " + email + ": " + code);
    }

    private JsonObject boundEmailCode(Headers h) {
        Account a = user(h);
        refuseIf(a.email == null, 1011, "no email bound");
        sendCode(a.email, "3");
        return ok(null);
    }

    private JsonObject bindEmail(Headers h, JsonObject b) {
        Account a = user(h);
        String email = str(b, "email");
        refuseIf(a.email != null, 1006, "account already has an email");
        refuseIf(byEmail(email) != null, 1006, "email already used");
        checkCode(email, str(b, "code"));
        String pwd = password(b);
        if (!pwd.isEmpty()) {
            // visitor and facebook accounts set their password here
            a.password = pwd;
        }
        a.email = email;
        return ok(null);
    }

    /** step 1 unbinds the current email (code + password), step 2 binds new_email (new_code). */
    private JsonObject updateEmail(Headers h, JsonObject b) {
        Account a = user(h);
        if (intOf(b, "step") == 1) {
            refuseIf(a.email == null, 1011, "no email bound");
            checkPassword(a, password(b));
            checkCode(a.email, str(b, "code"));
            a.email = null;
        } else {
            String email = str(b, "new_email");
            refuseIf(byEmail(email) != null, 1006, "email already used");
            checkCode(email, str(b, "new_code"));
            a.email = email;
            a.nickname = email;
        }
        return ok(null);
    }

    private JsonObject findPwd(JsonObject b) {
        String email = str(b, "email");
        Account a = byEmail(email);
        refuseIf(a == null, 1011, "email not bound to any account");
        checkCode(email, str(b, "code"));
        a.password = required(password(b), "password");
        return ok(null);
    }

    private JsonObject accountCancel(JsonObject b) {
        Account a = accounts.get(str(b, "account"));
        refuseIf(a == null, 1002, "account not found");
        checkPassword(a, password(b));
        accounts.remove(a.account);
        tokens.values().removeIf(a.account::equals);
        visitors.values().removeIf(a.account::equals);
        coinRecords.remove(a.account);
        return ok(null);
    }

    private JsonObject promotionGift(Headers h, JsonObject b) {
        Account a = user(h);
        refuseIf(!PROMO_CODE.equals(str(b, "code")), 1010, "unknown promotion code");
        return ok(obj("code", "GIFT-" + PROMO_CODE + "-" + a.accid));
    }

    private JsonObject payList(Headers h) {
        Account a = user(h);
        JsonArray list = new JsonArray();
        list.add(obj("channel_code", "coin", "code", "coin", "name", "Coins"));
        list.add(obj("channel_code", "web", "code", "web", "name", "Web pay"));
        list.add(obj("channel_code", "google", "code", "google", "name", "Google Play"));
        list.add(obj("channel_code", "gwallet", "code", "gwallet", "name", "Wallet",
                "ext", obj("package_name", "com.example.walletapp")));
        for (int i = list.size() - 1; i >= 0 && !payChannels.isEmpty(); i--) {
            if (!payChannels.contains(str(list.get(i).getAsJsonObject(), "channel_code"))) {
                list.remove(i);
            }
        }
        JsonObject r = ok(list);
        r.add("ext", obj("balance", a.balance, "price", Double.parseDouble(PRICE)));
        return r;
    }

    private JsonObject order(Headers h, JsonObject b) {
        Account a = user(h);
        Order o = new Order();
        o.channelCode = required(str(b, "channel_code"), "channel_code");
        o.cpGoodsId = required(str(b, "cp_goods_id"), "cp_goods_id");
        o.cpOrderId = str(b, "cp_order_id");
        o.quantity = str(b, "quantity");
        o.extra = str(b, "extra");
        o.account = a.account;
        o.time = now();
        if ("coin".equals(o.channelCode)) {
            refuseIf(a.balance < PRICE_CENTS, 1007, "insufficient coins");
            a.balance -= PRICE_CENTS;
            coinRecords.get(a.account).add(obj("name", goodsName(o.cpGoodsId), "time", o.time, "coin", -PRICE_CENTS));
            o.paid = true;
        }
        o.sdkOrderId = "SO" + (nextId++);
        orders.put(o.sdkOrderId, o);
        return ok(obj("currency", "USD", "price", PRICE, "pay_url", base + "pay?order=" + o.sdkOrderId,
                "sdk_order_id", o.sdkOrderId, "skuid", o.cpGoodsId, "external", external));
    }

    private JsonObject verify(Headers h, JsonObject b) {
        user(h);
        refuseIf(verifyErrorCode != 0, verifyErrorCode, verifyErrorMsg);
        // The client's retry path passes the sdk order id as channel_order_id, so both are tried.
        Order o = orders.get(str(b, "sdk_order_id"));
        if (o == null) {
            o = orders.get(str(b, "channel_order_id"));
        }
        refuseIf(o == null, 1008, "order not found");
        o.paid = true;
        o.channelOrderId = str(b, "channel_order_id");
        verifications.add(b.deepCopy());
        return ok(null);
    }

    /** OrderInfo of each id; an unknown id comes back with remove_flag 1 so the client forgets it. */
    private JsonArray orderStates(String ids) {
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            Order o = orders.get(id.trim());
            list.add(o == null ? obj("sdk_order_id", id.trim(), "pay_suc", 0, "remove_flag", 1)
                    : obj("amount", Double.parseDouble(PRICE), "channel_order_id", o.channelOrderId,
                    "cp_goods_id", o.cpGoodsId, "cp_order_id", o.cpOrderId, "currency", "USD",
                    "name", goodsName(o.cpGoodsId), "in_sandbox", 0, "pay_suc", o.paid ? 1 : 0,
                    "remove_flag", 0, "sdk_order_id", o.sdkOrderId, "status", o.paid ? 1 : 0));
        }
        return list;
    }

    private JsonObject orderStatus(JsonObject b) {
        refuseIf(!tokens.containsKey(str(b, "token")), 1001, "token invalid");
        refuseIf(!orders.containsKey(str(b, "order_num")), 1008, "order not found");
        return ok(orderStates(str(b, "order_num")).get(0));
    }

    private JsonArray payRecords(Account a) {
        JsonArray list = new JsonArray();
        for (Order o : orders.values()) {
            if (a.account.equals(o.account)) {
                list.add(obj("sdk_order_id", o.sdkOrderId, "name", goodsName(o.cpGoodsId), "amount", PRICE,
                        "currency", "USD", "time", o.time, "status", o.paid ? 1 : 0));
            }
        }
        return list;
    }

    private JsonArray gifts(Account a) {
        JsonArray list = new JsonArray();
        if (a.email != null) {
            list.add(obj("event", 1, "code", "EMAIL-" + a.accid));
        }
        list.add(obj("event", 3, "code", "RATE-" + a.accid));
        return list;
    }

    private JsonArray defaultNotices() {
        JsonArray list = new JsonArray();
        list.add(obj("id", 1, "popup", 2, "type", 1, "title", "Welcome",
                "content", "Welcome to the demo server.", "img", ""));
        list.add(obj("id", 2, "popup", 1, "type", 2, "title", "Event",
                "content", base + "notice", "img", base + "img/notice.png"));
        return list;
    }

    // ---------------------------------------------------------------- helpers

    private Account create(String name, String password, String channel) {
        Account a = new Account();
        a.accid = String.valueOf(nextId++);
        a.account = name != null ? name : "guest" + a.accid;
        a.password = password;
        a.channelCode = channel;
        a.nickname = a.account;
        a.balance = START_BALANCE;
        accounts.put(a.account, a);
        JsonArray records = new JsonArray();
        records.add(obj("name", "Welcome coins", "time", now(), "coin", START_BALANCE));
        coinRecords.put(a.account, records);
        return a;
    }

    private String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a.account);
        return token;
    }

    /** The account of the `token` header, or a refusal. */
    private Account user(Headers h) {
        String account = tokens.get(String.valueOf(h.getFirst("token")));
        Account a = account == null ? null : accounts.get(account);
        refuseIf(a == null, 1001, "token invalid");
        return a;
    }

    private JsonObject userInfo(Account a, String token, boolean first) {
        return obj("accid", a.accid, "token", token, "account", a.account, "channel_code", a.channelCode,
                "nickname", a.nickname, "email", a.email, "first_login", first ? 1 : 0,
                "customer_service", base + "service");
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email.equals(a.email)) {
                return a;
            }
        }
        return null;
    }

    private void checkCode(String email, String code) {
        refuseIf(code.isEmpty() || !code.equals(codes.get(email)), 1005, "wrong verification code");
        codes.remove(email);
    }

    private static void checkPassword(Account a, String password) {
        refuseIf(a.password == null || !a.password.equals(password), 1003, "wrong password");
    }

    private static void refuseIf(boolean refused, int code, String msg) {
        if (refused) {
            throw new Refusal(code, msg);
        }
    }

    private static String required(String value, String what) {
        refuseIf(value.isEmpty(), 1009, what + " required");
        return value;
    }

    /** The `passwd` field, AES-decrypted when the body says encrypt:1. */
    private static String password(JsonObject b) {
        String p = str(b, "passwd");
        return intOf(b, "encrypt") == 1 ? decrypt(p) : p;
    }

    /** Undoes the client's AesUtils.encrypt: AES/CBC/PKCS5Padding, key = IV = game key fitted to 16 bytes. */
    public static String decrypt(String base64) {
        try {
            byte[] raw = GAME_KEY.getBytes(StandardCharsets.UTF_8);
            byte[] key = Arrays.copyOf(raw, 16);
            for (int i = raw.length; i < 16; i++) {
                key[i] = '0';
            }
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Refusal(1009, "password cannot be decrypted");
        }
    }

    private static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int intOf(JsonObject b, String key) {
        try {
            return (int) Double.parseDouble(str(b, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String goodsName(String cpGoodsId) {
        return "Item " + cpGoodsId;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A JSON object from key, value pairs (values go through Gson; null stays JSON null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** The success envelope; a null result is sent as {} (the client treats null as a value). */
    private static JsonObject ok(JsonElement result) {
        return obj("code", 0, "msg", "", "result", result == null ? new JsonObject() : result);
    }
}
