/*
 * Stand-in for the app's backend: the main API (HzztHttpClient, https://main-api.example/) and the
 * task API (HzztYwHttpClient, https://jobs.example/), which can't be had here. A small HTTP server on
 * 127.0.0.1 (JDK com.sun.net.httpserver + Gson) that serves every path the app's Retrofit services
 * declare, reads the bodies as the app encodes them and answers in the shapes the app parses
 * (ResultBean / YwResultBean). Its state lives in memory, seeded from data.json beside it.
 * Users: the main API's decrypted "deviceId" (or the login's "openid"), the task API's header "uid".
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.AesUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class StubServer {
    /** Paths of the task API (HzztYwHttpClient): answered as YwResultBean. */
    private static final Set<String> YW = new HashSet<>(Arrays.asList("/api/external/task/game/info",
            "/api/task/game/account", "/api/member/upload/file", "/api/task/fast/grapTask",
            "/api/task/fast/finish", "/api/external/task/fast/info"));
    private static final String[] FAST_STATUS = {"", "待抢占", "进行中", "待审核", "审核不通过", "待领取", "已完成", "已失效", "审核不通过"};
    private static final Gson GSON = new Gson();
    private static final Random RANDOM = new Random();

    private static HttpServer sServer;
    private static String sBase;
    private static JsonObject sData;
    /**
     * Users, SMS codes and uploads live only in memory, so a new process or reset() forgets every
     * account and balance.
     */
    private static final Map<String, User> sUsers = new HashMap<>();
    private static final Map<String, String> sSmsCodes = new HashMap<>();
    private static final Map<String, byte[]> sUploads = new HashMap<>();
    /** How many requests each path has had since the last reset. */
    private static final Map<String, Integer> sHits = new HashMap<>();
    private static int sNextUserId;

    /** Starts the server on 127.0.0.1 (port 0 = a free one) and returns "http://127.0.0.1:PORT/". */
    public static synchronized String start(int port) {
        if (sServer != null) return sBase;
        try {
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        sServer.createContext("/", StubServer::handle);
        sServer.start();
        sBase = "http://127.0.0.1:" + sServer.getAddress().getPort() + "/";
        reset();
        return sBase;
    }

    /** Drops all users, codes and uploads and re-reads data.json. */
    public static synchronized void reset() {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
        if (in == null) throw new IllegalStateException("/stubserver/data.json not on the class path");
        sData = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        sUsers.clear();
        sSmsCodes.clear();
        sUploads.clear();
        sHits.clear();
        sNextUserId = sData.get("firstUserId").getAsInt();
    }

    /** The last SMS code issued for this phone (null if none), as a test would read it off the phone. */
    public static synchronized String smsCode(String phone) {
        return sSmsCodes.get(phone);
    }

    /** How many requests the path has had since the last reset, as the server's access log would say. */
    public static synchronized int hits(String path) {
        return sHits.getOrDefault(path, 0);
    }

    /** The live data, seeded from data.json; a test may change it (e.g. sign.needWechat), reset() re-reads the file. */
    public static synchronized JsonObject data() {
        return sData;
    }

    public static void main(String[] args) {
        System.out.println("stub server: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    // ------------------------------------------------------------------ transport

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        byte[] out;
        int status = 200;
        String type = "application/json; charset=utf-8";
        synchronized (StubServer.class) {
            sHits.merge(path, 1, Integer::sum);
            boolean yw = YW.contains(path);
            JsonObject answer;
            try {
                // Uploaded bytes are sent back as image/jpeg whatever they hold; nothing checks
                // that they form an image.
                if ("GET".equals(ex.getRequestMethod()) && sUploads.containsKey(path)) {
                    out = sUploads.get(path);
                    type = "image/jpeg";
                    answer = null;
                } else if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/download/")) {
                    out = download(path);
                    type = "application/vnd.android.package-archive";
                    answer = null;
                } else {
                    Req r = yw ? ywRequest(ex, body) : mainRequest(body);
                    JsonElement payload = route(path, r);
                    answer = answer(yw, "0", r.msg, payload);
                    out = null;
                }
            } catch (Fail f) {
                status = "404".equals(f.code) ? 404 : 200;
                answer = answer(yw, f.code, f.getMessage(), null);
                out = null;
            } catch (RuntimeException e) {
                status = 500;
                answer = answer(yw, "500", "服务器错误：" + e, null);
                out = null;
            }
            if (answer != null) out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject answer(boolean yw, String code, String msg, JsonElement payload) {
        boolean ok = "0".equals(code);
        String text = payload == null ? null : GSON.toJson(payload);
        JsonObject o = new JsonObject();
        if (yw) {
            o.addProperty("code", ok ? 0 : Integer.parseInt(code));
        } else {
            o.addProperty("error", !ok);
            o.addProperty("errCode", ok ? "0000" : code);
        }
        o.addProperty("msg", msg);
        o.addProperty("timestamp", System.currentTimeMillis());
        o.addProperty(yw ? "data" : "obj", text);
        // Answers are never encrypted here: security is always false, and obj or data holds the
        // payload as plain JSON text.
        o.addProperty("security", false);
        return o;
    }

    /** Main API: a JSON map of common params plus "data" = AES(JSON, the app's AES key); LoginService sends a raw map. */
    private static Req mainRequest(byte[] body) {
        JsonObject p = parseObject(new String(body, StandardCharsets.UTF_8));
        if (p.has("data")) {
            JsonObject plain = parseObject(AesUtils.decrypt(p.remove("data").getAsString(), HzztSdkHelper.getInstance().getAesKey()));
            for (Map.Entry<String, JsonElement> e : plain.entrySet()) p.add(e.getKey(), e.getValue());
        }
        // No token or signature is checked: the caller is whichever account its deviceId or openid
        // names, created on first sight. A body with neither shares one "guest" account.
        String id = p.has("deviceId") ? p.get("deviceId").getAsString()
                : p.has("openid") ? "openid:" + p.get("openid").getAsString() : "guest";
        return new Req(p, user(id));
    }

    /** Task API: headers appid/uid; the body is URLEncoder(AES(JSON, appid + uid)) unless RequestNotNeedEncrypt. */
    private static Req ywRequest(HttpExchange ex, byte[] body) throws IOException {
        String uid = ex.getRequestHeaders().getFirst("uid");
        // Only the presence of uid is checked. appid only feeds the AES key, so any appid the app
        // also used to encrypt is accepted.
        if (uid == null) throw new Fail("401", "缺少用户标识");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        JsonObject p;
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (contentType.startsWith("multipart/")) {
            p = new JsonObject();
            p.addProperty("file", multipartFile(text, contentType.substring(contentType.indexOf("boundary=") + 9)));
        } else if (ex.getRequestHeaders().containsKey("RequestNotNeedEncrypt")) {
            p = parseObject(new String(body, StandardCharsets.UTF_8));
        } else {
            String key = ex.getRequestHeaders().getFirst("appid") + uid;
            p = parseObject(AesUtils.decrypt(URLDecoder.decode(text, "utf-8"), key));
        }
        return new Req(p, user(uid));
    }

    /** Stores the part named "file" and returns the path it is served under. */
    private static String multipartFile(String body, String boundary) {
        for (String part : body.split("--" + boundary)) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            // Uploads are numbered by how many are stored, so after reset() the first one is again
            // /upload/1.jpg.
            String path = "/upload/" + (sUploads.size() + 1) + ".jpg";
            String content = part.substring(head + 4, part.lastIndexOf("\r\n"));
            sUploads.put(path, content.getBytes(StandardCharsets.ISO_8859_1));
            return path;
        }
        throw new Fail("1", "没有上传文件");
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ routes

    private static JsonElement route(String path, Req r) {
        User u = r.user;
        JsonObject d = sData;
        JsonObject sign = d.getAsJsonObject("sign");
        switch (path) {
            // 用户与资产
            case "/api/wz/user/info.jhtml":
            case "/api/wz/user/info":
                return memberInfo(u);
            case "/api/wz/user/addGold.jhtml":
            case "/api/wz/gold/minGameFinish.jhtml":
                // The gold added is whatever positive amount the request names; these routes put
                // no limit on it.
                return addGold(u, r.positive("gold").intValue());
            case "/api/wz/user/addCash.jhtml":
                u.cash = u.cash.add(r.positive("amount"));
                return obj("amount", money(u.cash));
            case "/api/wz/gold/exchange/info.jhtml":
                return obj("excRate", d.get("exchangeRate").getAsString(), "availableGold", String.valueOf(u.gold),
                        "tip", d.get("exchangeTip").getAsString());
            case "/api/wz/gold/exchange/exchange.jhtml": {
                int gold = r.positive("gold").intValue();
                if (gold > u.gold) throw new Fail("1", "金币不足，当前可兑换" + u.gold + "金币");
                BigDecimal amount = BigDecimal.valueOf(gold).divide(d.get("exchangeRate").getAsBigDecimal(), 2, RoundingMode.DOWN);
                if (amount.signum() == 0) throw new Fail("1", "兑换金币数太少");
                u.gold -= gold;
                u.cash = u.cash.add(amount);
                return obj("amount", money(amount));
            }
            case "/api/wz/gold/videoFinish.jhtml": {
                JsonObject task = find(d.getAsJsonArray("goldTasks"), "taskKey", r.s("taskKey"));
                if (task == null) return addGold(u, d.get("videoGold").getAsInt());
                u.once("gold:" + r.s("taskKey"), "今日已领取");
                return addGold(u, task.get("reward").getAsInt());
            }
            // 刷小视频：每圈金币，今日所得到上限后为 0
            case "/api/wz/video/config.jhtml": {
                JsonObject v = d.getAsJsonObject("littleVideo");
                u.today();
                return obj("gold", u.videoGold < v.get("dailyMax").getAsInt() ? v.get("gold").getAsInt() : 0,
                        "circleTime", v.get("circleTime"), "effectiveTime", v.get("effectiveTime"));
            }
            case "/api/wz/video/reward.jhtml": {
                u.today();
                int gold = Math.min(r.positive("gold").intValue(),
                        d.getAsJsonObject("littleVideo").get("dailyMax").getAsInt() - u.videoGold);
                if (gold <= 0) throw new Fail("1", "今日刷视频金币已达上限");
                u.videoGold += gold;
                return addGold(u, gold);
            }
            case "/api/wz/gold/taskList.jhtml": {
                JsonArray list = new JsonArray();
                for (JsonElement e : d.getAsJsonArray("goldTasks")) {
                    JsonObject t = e.getAsJsonObject().deepCopy();
                    t.addProperty("status", u.today().contains("gold:" + t.get("taskKey").getAsString()) ? 1 : 0);
                    list.add(t);
                }
                return obj("taskList", r.page(list));
            }
            case "/api/wz/user/sendMsg.jhtml": {
                String phone = r.s("phone");
                if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("1", "请输入正确的手机号");
                // The code is printed to standard output and kept for smsCode(); no message
                // reaches any phone.
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                sSmsCodes.put(phone, code);
                System.out.println("[stub server] SMS code for " + phone + ": " + code);
                r.msg = "验证码已发送";
                return obj();
            }
            case "/api/wz/user/phoneBind.jhtml": {
                String phone = r.s("phone");
                if (phone == null || !r.has("code") || !r.s("code").equals(sSmsCodes.get(phone))) {
                    throw new Fail("1", "验证码错误");
                }
                for (User other : sUsers.values()) {
                    if (other != u && phone.equals(other.phone)) throw new Fail("1", "该手机号已绑定其他账号");
                }
                sSmsCodes.remove(phone);
                u.phone = phone;
                r.msg = "绑定成功";
                return memberInfo(u);
            }
            case "/api/wz/user/wxLogin.jhtml":
                // Nothing in the request is read before the account counts as bound to WeChat.
                u.wechat = true;
                // the WeChat account's name, which a real server reads from WeChat
                if (u.nickName.isEmpty()) u.nickName = sData.getAsJsonObject("newUser").get("wechatName").getAsString() + u.userId;
                r.msg = "绑定成功";
                return memberInfo(u);
            case "/api/member/wechatLogin":
            case "/api/member/qq/login":
            case "/api/member/login":
                // The sent nickName is stored as it comes, and no platform is asked to confirm the
                // login.
                if (r.has("nickName")) u.nickName = r.s("nickName");
                u.wechat |= path.equals("/api/member/wechatLogin");
                return obj("appUserId", u.userId);
            // Content like this comes straight from data.json and is the same for every user.
            case "/api/contact/customer":
                return d.get("customer");
            case "/api/personal/category/list": {
                JsonObject mine = d.getAsJsonObject("mine").deepCopy();
                for (JsonElement e : mine.getAsJsonArray("centerList")) {
                    JsonObject item = e.getAsJsonObject();
                    String op = item.get("operater").getAsString();
                    boolean bound = "phone".equals(op) ? !u.phone.isEmpty() : "wechat".equals(op) && u.wechat;
                    item.addProperty("bindStatus", bound ? 1 : 0);
                    if (bound) {
                        item.addProperty("description", "phone".equals(op) ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : "已绑定");
                    }
                }
                return mine;
            }
            case "/api/sdk/ad/config": {
                JsonElement scene = d.getAsJsonObject("adConfig").get(String.valueOf(r.s("adSence")));
                if (scene == null) throw new Fail("1", "广告位不存在：" + r.s("adSence"));
                return scene;
            }
            case "/api/member/pv/traffic":
            case "/api/member/share/report":
                u.reports.add(path + " " + r.p);
                return obj();
            case "/api/member/sdk/amount":
                return obj("amount", money(u.cash), "gold", u.gold);
            case "/api/wz/app/version.jhtml": {
                JsonObject v = served(d.getAsJsonObject("version").deepCopy());
                int current = r.has("versionCode") ? Integer.parseInt(r.s("versionCode")) : 0;
                v.addProperty("isUpdate", v.get("versionCode").getAsInt() > current ? 1 : 0);
                return v;
            }
            // 分享
            case "/api/share/getPageInfo.jhtml":
            case "/api/activity/taskTeam/share/config":
                return d.get("share");
            case "/api/task/gold/share/report":
                u.reports.add(path + " " + r.p);
                return addGold(u, d.get("shareGold").getAsInt());
            // 推送、定位
            case "/api/push/bind":
                u.pushId = r.s("pushRegistId");
                return obj();
            case "/api/push/click":
                u.reports.add(path + " " + r.s("messagePushId"));
                return obj();
            case "/api/member/localhost/address":
                u.address = r.p;
                return obj();
            // 签到
            case "/api/wz/activity/sign/info.jhtml":
                return signInfo(u, sign);
            case "/api/wz/activity/sign/sign.jhtml": {
                if (sign.get("needWechat").getAsBoolean() && !u.wechat) throw new Fail("200043", "请先绑定微信再签到");
                if (today().equals(u.signDate)) throw new Fail("1", "今日已签到，明天再来吧");
                JsonArray rewards = sign.getAsJsonArray("rewards");
                BigDecimal reward = rewards.get(u.signDays % rewards.size()).getAsBigDecimal();
                u.signDays++;
                u.signDate = today();
                return signReward(u, sign, reward);
            }
            case "/api/wz/activity/sign/videoFinish.jhtml":
                u.once("0".equals(r.s("type")) ? "sign_video" : "activity_sign_incentive_video", "今日已领取");
                return addGold(u, sign.get("videoGold").getAsInt());
            case "/api/wz/activity/sign/taskFinish.jhtml":
                u.once("sign_task", "今日已领取");
                u.today().add("activity_sign_task");
                return addGold(u, sign.get("taskGold").getAsInt());
            case "/api/wz/activity/sign/extraFinish.jhtml": {
                JsonObject extra = find(sign.getAsJsonArray("extras"), "rewardId", r.s("rewardId"));
                if (extra == null) throw new Fail("1", "奖励不存在");
                if (!u.today().contains(extra.get("subKey").getAsString())) throw new Fail("1", "任务还未完成");
                u.once("claim:" + r.s("rewardId"), "今日已领取");
                return signReward(u, sign, extra.get("reward").getAsBigDecimal());
            }
            // 任务分类与列表
            case "/api/task/type/sort":
                return obj("list", d.get("earnSort"));
            case "/api/wz/task/app/typeList.jhtml":
                return obj("list", d.get("fastTypes"));
            case "/api/wz/task/game/typeList.jhtml":
            case "/api/task/game/type/list":
                return obj("list", d.get("gameTypes"));
            case "/api/wz/task/app/taskList.jhtml":
                return obj("taskList", r.page(items(u, "1", "typeId", r.s("typeId"), null)));
            case "/api/wz/task/game/taskList.jhtml":
                return obj("taskList", r.page(items(u, "2", "typeId", r.s("typeId"), null)));
            case "/api/home/task/rec":
            case "/api/task/rec/list":
                return obj("taskList", r.page(items(u, r.s("type"), null, null, null)));
            case "/api/wz/taskSearch/recList.jhtml":
                return obj("taskList", r.page(items(u, null, null, null, null)));
            case "/api/wz/taskSearch/search.jhtml":
                return obj("taskList", r.page(items(u, null, null, null, r.s("keyword"))));
            case "/api/task/game/search":
                return obj("taskList", r.page(items(u, "2", null, null, r.s("keyword"))));
            case "/api/wz/taskSearch/hot.jhtml":
                return obj("list", d.get("hotWords"));
            case "/api/task/game/rec/list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : d.getAsJsonArray("games")) {
                    JsonObject g = e.getAsJsonObject();
                    if (g.get("adId").getAsString().equals(r.s("taskGameId"))) continue;
                    list.add(obj("id", g.get("adId"), "name", g.get("name"), "iconPath", g.get("iconPath")));
                }
                return obj("list", list);
            }
            // 首页
            case "/api/home/header":
                return obj("amount", money(u.cash), "list", d.getAsJsonObject("home").get("header"));
            case "/api/home/category/list": {
                JsonObject home = d.getAsJsonObject("home");
                return obj("taskCatList", home.get("taskCatList"), "activityCatList", home.get("activityCatList"));
            }
            case "/api/home/message":
                return d.getAsJsonObject("home").get("marquee");
            case "/api/wz/task/popRecTask.jhtml": {
                String type = "0".equals(r.s("type")) ? null : r.s("type");
                JsonArray list = new JsonArray();
                for (JsonElement e : items(u, type, null, null, null)) {
                    if (e.getAsJsonObject().get("taskStatus") == null) list.add(e);
                }
                if (list.size() == 0) list = items(u, type, null, null, null);
                if (list.size() == 0) return obj("reward", d.get("popupReward"));
                JsonObject t = list.get(u.popup++ % list.size()).getAsJsonObject();
                JsonArray subs = new JsonArray();
                for (String k : new String[]{"firstTask", "firstPaymentTask"}) if (t.has(k)) subs.add(t.get(k));
                JsonObject task = obj("taskType", t.get("taskType"), "taskId", t.get("adId"), "senseCode", "1",
                        "name", t.get("name"), "remainDesc", t.get("remainDesc"), "description", t.get("description"),
                        "amount", t.get("amount"), "iconPath", t.get("iconPath"), "tagList", t.get("tagList"), "subList", subs);
                return obj("task", task, "reward", d.get("popupReward"));
            }
            case "/api/task/attend/latest/list": {
                JsonArray list = new JsonArray();
                for (int i = u.attended.size() - 1; i >= 0; i--) {
                    String[] key = u.attended.get(i).split(":");
                    JsonObject t = task(key[0], key[1]);
                    list.add(obj("iconPath", t.get("iconPath"), "description", t.get("description"), "name", t.get("name"),
                            "amount", t.get("amount"), "taskType", key[0], "taskId", key[1], "senseCode", "1"));
                }
                return obj("reward", d.get("latestReward"), "list", list);
            }
            // 游戏任务
            case "/api/external/task/game/info": {
                JsonObject game = served(task("2", r.s("taskGameId")).deepCopy());
                u.attend("2:" + r.s("taskGameId"));
                return game;
            }
            case "/api/task/game/account": {
                task("2", r.s("taskGameId"));
                JsonArray info = new JsonArray();
                info.add(obj("name", "设备ID", "value", u.uid));
                info.add(obj("name", "用户ID", "value", u.userId));
                return obj("deviceId", u.uid, "accountInfo", GSON.toJson(info));
            }
            case "/api/wz/task/game/userDetail.jhtml": {
                JsonArray list = new JsonArray();
                for (int i = u.attended.size() - 1; i >= 0; i--) {
                    String[] key = u.attended.get(i).split(":");
                    if (!"2".equals(key[0])) continue;
                    JsonObject t = task("2", key[1]);
                    list.add(obj("iconPath", t.get("iconPath"), "name", t.get("name"), "description", t.get("description"),
                            "statusDec", "进行中", "detailUrl", "", "taskId", key[1], "senseCode", "1"));
                }
                return obj("taskList", r.page(list));
            }
            // 快速任务
            case "/api/external/task/fast/info":
                return fastDetail(u, r.s("taskFastId"));
            case "/api/task/fast/grapTask": {
                String id = r.s("taskFastId");
                task("1", id);
                if (u.fast.containsKey(id)) throw new Fail("300006", "您已抢占过该任务");
                Grab g = new Grab();
                // No timer drives expiry: Grab.type() compares the clock with expire each time the
                // status is read.
                g.expire = System.currentTimeMillis() + d.get("fastTaskHours").getAsLong() * 3600_000L;
                u.fast.put(id, g);
                u.attend("1:" + id);
                r.msg = "抢占成功";
                return obj();
            }
            case "/api/member/upload/file":
                return obj("imgPath", sBase + r.s("file").substring(1));
            case "/api/task/fast/finish": {
                String id = r.s("taskFastId");
                JsonObject t = task("1", id);
                Grab g = u.fast.get(id);
                if (g == null) throw new Fail("1", "请先抢占任务");
                int type = g.type();
                if (type == 3) throw new Fail("1", "任务正在审核中");
                if (type != 2 && type != 4) throw new Fail("1", "任务已" + FAST_STATUS[type]);
                JsonArray list = r.p.has("list") ? r.p.getAsJsonArray("list") : new JsonArray();
                for (JsonObject step : steps(t)) {
                    JsonObject sent = find(list, "taskFastStepId", step.get("taskFastStepId").getAsString());
                    boolean needImg = step.has("isUploadImg"), needText = step.has("isUploadText");
                    if ((needImg || needText) && (sent == null || !sent.has(needImg ? "imgPath" : "content"))) {
                        throw new Fail("1", "还有步骤未完成：" + step.get("stepDesc").getAsString());
                    }
                }
                g.submitted = list;
                // Nothing in this server decides a submitted task, so a grab stays at 3 (waiting
                // to be checked) from here on; statuses 4, 5, 6 and 8 never come up.
                g.status = 3;
                u.today().add("activity_sign_task");
                r.msg = "提交成功，等待审核";
                return obj();
            }
            case "/api/wz/task/app/userDetail.jhtml": {
                int filter = r.has("type") ? Integer.parseInt(r.s("type")) : 0;
                JsonArray list = new JsonArray();
                List<String> ids = new ArrayList<>(u.fast.keySet());
                for (int i = ids.size() - 1; i >= 0; i--) {
                    int type = u.fast.get(ids.get(i)).type();
                    int group = type <= 4 ? 1 : type <= 6 ? 2 : 3;
                    if (filter != 0 && filter != group) continue;
                    JsonObject t = task("1", ids.get(i));
                    list.add(obj("iconPath", t.get("iconPath"), "name", t.get("name"), "description", t.get("description"),
                            "statusDec", FAST_STATUS[type], "detailUrl", "task/fastDetail.html?taskFastId=" + ids.get(i),
                            "adId", ids.get(i), "senseCode", "1"));
                }
                return obj("taskList", r.page(list));
            }
            default:
                throw new Fail("404", "接口不存在：" + path);
        }
    }

    /** The data file names its downloads by path; they are served by this server. */
    private static JsonObject served(JsonObject o) {
        // Download links are rewritten to point at this server, and download() answers them with
        // made-up bytes.
        o.addProperty("downloadUrl", sBase + o.get("downloadUrl").getAsString());
        return o;
    }

    /** A file the data names for download (a game's, the update's): 64 KB made from its path. */
    private static byte[] download(String path) {
        JsonArray named = sData.getAsJsonArray("games").deepCopy();
        named.add(sData.get("version"));
        for (JsonElement e : named) {
            if (path.substring(1).equals(e.getAsJsonObject().get("downloadUrl").getAsString())) {
                // The file is filler made of the path's bytes repeated to 64 KB, so it is not an
                // installable package. For "/download/a.apk" (15 bytes) the path repeats 4369
                // times, and one more "/" fills the last byte.
                byte[] name = path.getBytes(StandardCharsets.UTF_8), file = new byte[64 * 1024];
                for (int i = 0; i < file.length; i++) file[i] = name[i % name.length];
                return file;
            }
        }
        throw new Fail("404", "文件不存在：" + path);
    }

    private static JsonObject memberInfo(User u) {
        return obj("nickName", u.nickName, "userId", u.userId, "availableCash", money(u.cash),
                "availableGold", String.valueOf(u.gold), "exchangeRatio", sData.get("exchangeTip").getAsString(),
                "avatar", "", "masterId", "", "phone", u.phone);
    }

    private static JsonObject addGold(User u, int gold) {
        u.gold += gold;
        return obj("gold", gold);
    }

    private static JsonObject signReward(User u, JsonObject sign, BigDecimal reward) {
        u.cash = u.cash.add(reward);
        u.signAmount = u.signAmount.add(reward);
        return obj("reward", money(reward), "signAmount", money(u.signAmount), "maxSignAmount", sign.get("maxSignAmount"));
    }

    private static JsonObject signInfo(User u, JsonObject sign) {
        JsonArray rewards = sign.getAsJsonArray("rewards");
        int n = rewards.size();
        boolean signed = today().equals(u.signDate);
        int next = u.signDays, start = (signed ? next - 1 : next) / n * n;
        JsonArray days = new JsonArray();
        for (int i = 0; i < n; i++) {
            days.add(obj("createDate", "第" + (start + i + 1) + "天", "reward", rewards.get(i), "status", start + i < next ? "1" : "0"));
        }
        JsonArray extras = new JsonArray();
        for (JsonElement e : sign.getAsJsonArray("extras")) {
            JsonObject x = e.getAsJsonObject().deepCopy();
            boolean claimed = u.today().contains("claim:" + x.get("rewardId").getAsString());
            x.addProperty("status", claimed ? "2" : u.today().contains(x.get("subKey").getAsString()) ? "1" : "0");
            x.addProperty("num", "+" + x.get("reward").getAsString() + "元");
            extras.add(x);
        }
        JsonArray tasks = sign.getAsJsonArray("tasks").deepCopy();
        tasks.get(0).getAsJsonObject().addProperty("status", u.today().contains("sign_video") ? "1" : "0");
        tasks.get(1).getAsJsonObject().addProperty("status", u.today().contains("sign_task") ? "1" : "0");
        JsonArray signList = new JsonArray();
        if (signed) {
            signList.add(obj("reward", money(u.signAmount), "title", "已领取"));
        }
        signList.add(obj("reward", rewards.get((signed ? next - 1 : next) % n), "title", signed ? "今日已签到" : "今日可领"));
        signList.add(obj("reward", rewards.get((signed ? next : next + 1) % n), "title", "明日可领"));
        return obj("messageList", sign.get("messageList"), "signDetailUrl", sign.get("detailUrl"),
                "redDesc", sign.get("redDesc"), "taskDesc", sign.get("taskDesc"), "signDayList", days,
                "signExtraList", extras, "signTaskList", tasks, "signList", signList);
    }

    /** TaskDetailBean for one fast task, with the user's status and what the user submitted. */
    private static JsonObject fastDetail(User u, String id) {
        JsonObject t = task("1", id);
        Grab g = u.fast.get(id);
        int type = g == null ? 1 : g.type();
        JsonObject fast = obj("taskFastId", Integer.parseInt(id), "name", t.get("name"), "unit", t.get("unit"),
                "reward", t.get("amount"), "description", t.get("description"), "iconPath", t.get("iconPath"),
                "memberTaskFastType", type, "tagList", t.get("tagList"), "taskLevel", t.get("taskLevel"));
        JsonArray steps = new JsonArray();
        for (JsonObject step : steps(t)) {
            JsonObject sent = g == null ? null : find(g.submitted, "taskFastStepId", step.get("taskFastStepId").getAsString());
            if (sent != null) for (String k : new String[]{"content", "imgPath"}) if (sent.has(k)) step.add(k, sent.get(k));
            steps.add(step);
        }
        return obj("expireTime", type == 2 ? g.expire : 0, "canExpire", 1, "taskFast", fast,
                "taskFastSub", obj("id", id, "content", t.get("notice"), "reward", t.get("amount")), "taskFastStepList", steps);
    }

    private static List<JsonObject> steps(JsonObject t) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray steps = t.getAsJsonArray("steps");
        for (int i = 0; i < steps.size(); i++) {
            JsonObject s = steps.get(i).getAsJsonObject().deepCopy();
            s.addProperty("taskFastStepId", t.get("adId").getAsString() + "_" + (i + 1));
            s.addProperty("num", i + 1);
            s.addProperty("taskFastId", t.get("adId").getAsInt());
            s.addProperty("taskFastSubId", t.get("adId").getAsInt());
            list.add(s);
        }
        return list;
    }

    /**
     * List rows (GameAndTaskBean.ListBean) of fast tasks (taskType "1"), games ("2") or both (null),
     * filtered by a field ("0"/null = all) and a keyword on name and description.
     */
    private static JsonArray items(User u, String taskType, String field, String value, String keyword) {
        JsonArray list = new JsonArray();
        for (String type : new String[]{"1", "2"}) {
            if (taskType != null && !taskType.equals(type)) continue;
            for (JsonElement e : sData.getAsJsonArray("1".equals(type) ? "fastTasks" : "games")) {
                JsonObject t = e.getAsJsonObject();
                if (field != null && value != null && !"0".equals(value) && !value.equals(t.get(field).getAsString())) continue;
                if (keyword != null && !(t.get("name").getAsString() + t.get("description").getAsString()).contains(keyword)) continue;
                JsonObject row = t.deepCopy();
                for (String k : new String[]{"steps", "notice", "taskGameGroupList", "rewardDetail"}) row.remove(k);
                String id = t.get("adId").getAsString();
                row.addProperty("id", id);
                row.addProperty("taskType", type);
                row.addProperty("senseCode", "1");
                if ("1".equals(type) && u.fast.containsKey(id)) {
                    int s = u.fast.get(id).type();
                    row.addProperty("taskStatus", s == 2 ? "1" : s == 3 ? "2" : s == 5 || s == 6 ? "3" : "4");
                } else if ("2".equals(type) && u.attended.contains("2:" + id)) {
                    row.addProperty("taskStatus", "1");
                }
                list.add(row);
            }
        }
        return list;
    }

    /** A fast task ("1") or game ("2") of the data file by its adId; unknown ids fail. */
    private static JsonObject task(String type, String id) {
        JsonObject t = find(sData.getAsJsonArray("1".equals(type) ? "fastTasks" : "games"), "adId", id);
        if (t == null) throw new Fail("1", "任务不存在");
        return t;
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        if (list == null || value == null) return null;
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && value.equals(v.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    private static String today() {
        return LocalDate.now().toString();
    }

    private static User user(String id) {
        User u = sUsers.get(id);
        if (u == null) {
            JsonObject seed = sData.getAsJsonObject("newUser");
            u = new User();
            u.uid = id;
            // User ids are handed out in order from firstUserId in data.json, and they start there
            // again after reset().
            u.userId = String.valueOf(sNextUserId++);
            u.gold = seed.get("gold").getAsInt();
            u.cash = seed.get("cash").getAsBigDecimal();
            sUsers.put(id, u);
        }
        return u;
    }

    // ------------------------------------------------------------------ state

    private static class User {
        /** nickName: none until the user signs in or binds with WeChat. */
        String uid, userId, nickName = "", phone = "", signDate, pushId, day;
        int gold, signDays, popup;
        /** Little-video gold earned today. */
        int videoGold;
        BigDecimal cash, signAmount = BigDecimal.ZERO;
        boolean wechat;
        JsonObject address;
        /** Keys done today: gold tasks, sign tasks, extra rewards. */
        Set<String> done = new HashSet<>();
        /** Attended tasks in order, "taskType:id". */
        List<String> attended = new ArrayList<>();
        Map<String, Grab> fast = new LinkedHashMap<>();
        List<String> reports = new ArrayList<>();

        Set<String> today() {
            if (!StubServer.today().equals(day)) {
                day = StubServer.today();
                done.clear();
                videoGold = 0;
            }
            return done;
        }

        void once(String key, String refusal) {
            if (!today().add(key)) throw new Fail("1", refusal);
        }

        void attend(String key) {
            attended.remove(key);
            attended.add(key);
        }
    }

    /** A grabbed fast task: 2 grabbed, 3 pending review; 7 once expired without a submission. */
    private static class Grab {
        int status = 2;
        long expire;
        JsonArray submitted = new JsonArray();

        /**
         * A grab still at 2 after its expire time reads as 7; no other status changes with time.
         */
        int type() {
            return status == 2 && System.currentTimeMillis() > expire ? 7 : status;
        }
    }

    private static class Req {
        final JsonObject p;
        final User user;
        String msg = "success";

        Req(JsonObject p, User user) {
            this.p = p;
            this.user = user;
        }

        boolean has(String key) {
            return p.has(key) && !p.get(key).isJsonNull();
        }

        String s(String key) {
            return has(key) ? p.get(key).getAsString() : null;
        }

        BigDecimal positive(String key) {
            try {
                BigDecimal v = new BigDecimal(s(key));
                if (v.signum() > 0) return v;
            } catch (RuntimeException ignored) {
            }
            throw new Fail("1", "参数错误：" + key);
        }

        JsonArray page(JsonArray all) {
            int size = sData.get("pageSize").getAsInt();
            int page = has("page") ? Integer.parseInt(s("page")) : 1;
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
            return out;
        }
    }

    private static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
