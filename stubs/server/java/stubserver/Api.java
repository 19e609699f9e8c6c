// Small working replacement of the app's server: the API methods and the state they keep while it runs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * One branch per method name; the app sends the name in the form field method and its body, a
 * JSON object, in params. Every answer is {err, errMsg, data}, err 0 meaning success. A guest
 * sends "scle-" + device id as userNo and may practise, collect and download free packages; a
 * userNo the server does not know gets ERR_SESSION_END. Calls run one at a time.
 */
class Api {
    static final int ERR = 1;
    /**
     * Same value as NetConstants.ERR_SESSION_END in the app.
     */
    static final int ERR_SESSION_END = 1001;
    static final String GUEST = "scle-";
    static final long YEAR = 365L * 24 * 3600 * 1000;

    static class User {
        String userNo;
        String loginName;
        String email;
        String nick;
        int status = 1;// 0 email verified, 1 not verified
        transient String password;// MD5 hex
        transient int voice;// 0 woman, 1 man, 2 kids
        transient boolean emailSent;
        transient String pushId;
    }

    static class Bill {
        String billNum;
        String userNo;
        Seed.Pkg pkg;
        int payStatus = 3;// 1 paid, 2 failed, 3 not paid
        long time;
    }

    private final Seed seed;
    private final Gson gson = new Gson();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Map<Integer, Float>> levels = new HashMap<>();
    // userNo + "/" + scene -> msqIds
    private final Map<String, Set<Integer>> collects = new HashMap<>();
    private final List<JsonObject> answers = new ArrayList<>();
    private final Map<String, Bill> bills = new LinkedHashMap<>();
    // userNo -> attachId -> end of use, in ms
    private final Map<String, Map<Integer, Long>> owned = new HashMap<>();
    private int nextUserNo = 10001;
    private int nextUaqId = 1;
    private int nextBill = 1;

    private String lang;
    private String base;

    Api(Seed seed) {
        this.seed = seed;
        for (Seed.SeedUser s : seed.users) {
            addUser(s.userNo, s.loginName, s.password, s.nick, s.voice);
            for (Seed.Owned o : s.owned) {
                ownedOf(s.userNo).put(o.attachId, parseTime(o.useEndTime));
            }
        }
    }

    /**
     * lang "zh" answers messages in Chinese, anything else in English. base is the server address
     * the app used, for the download links.
     */
    synchronized JsonObject call(String method, String params, String lang, String base) {
        this.lang = "zh".equals(lang) ? "zh" : "en";
        this.base = base;
        JsonObject answer = new JsonObject();
        try {
            JsonElement parsed = params == null || params.isEmpty() ? null : new JsonParser().parse(params);
            JsonObject p = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            answer.add("data", answer(String.valueOf(method), p));
            answer.addProperty("err", 0);
            answer.addProperty("errMsg", "");
        } catch (Failure f) {
            answer.addProperty("err", f.err);
            answer.addProperty("errMsg", f.getMessage());
        } catch (JsonParseException | NumberFormatException e) {
            answer.addProperty("err", ERR);
            answer.addProperty("errMsg", text("Bad request", "请求有误") + ": " + e.getMessage());
        }
        return answer;
    }

    private JsonElement answer(String method, JsonObject p) {
        switch (method) {
            case "mobile.user.login":
                return login(p);
            case "mobile.user.register":
                return register(p);
            case "mobile.user.info.detail":
                return userJson(user(p));
            case "mobile.email.check":
                user(p).emailSent = true;
                return null;
            case "mobile.user.ts.bind":
                user(p).pushId = str(p, "tsUserId");
                return null;
            case "mobile.user.voice.change":
                return changeVoice(p);
            case "mobile.user.nick.change":
                return changeNick(p);
            case "mobile.user.password.change":
                return changePassword(p);
            case "mobile.user.music.report.list":
                return reportList(p);
            case "mobile.user.report.sync":
                levelsOf(userNo(p)).put(num(p, "qcsId", 0), Float.parseFloat(str(p, "level")));
                return null;
            case "mobile.my.collect.scle.qu.list":
                return collectList(p);
            case "mobile.user.qu.status.opt":
                return collectOpt(p);
            case "mobile.user.answer.lg.save":
                return answerSave(p);
            case "mobile.source.package.list":
                return packageList(p);
            case "mobile.user.music.source.pkg.end.list":
                return packageEndList(p);
            case "mobile.source.package.detail":
                return packageJson(pkg(p), userNo(p));
            case "mobile.source.package.download":
                return packageDownload(p);
            case "mobile.music.source.pkg.buy.zfb":
                return packagePay(p);
            case "mobile.music.source.pkg.buy.zfb.notify":
                return payCallback(p);
            case "mobile.user.order.list":
                return orderList(p);
            default:
                throw fail(ERR, "Unknown method " + method, "未知方法 " + method);
        }
    }

    //-----------------------用户----------------------------------

    private JsonElement login(JsonObject p) {
        User user = byLoginName(str(p, "loginName"));
        String password = str(p, "password");
        if (user == null || !user.password.equalsIgnoreCase(password)) {
            throw fail(ERR, "Wrong email or password", "邮箱或密码错误");
        }
        return userJson(user);
    }

    private JsonElement register(JsonObject p) {
        String email = str(p, "email");
        String password = str(p, "password");
        if (email == null || !email.contains("@") || password == null || password.isEmpty()) {
            throw fail(ERR, "Email and password are required", "请填写邮箱和密码");
        }
        if (byLoginName(email) != null) {
            throw fail(ERR, "This email is already registered", "该邮箱已注册");
        }
        String userNo;
        do {
            userNo = String.valueOf(nextUserNo++);
        } while (users.containsKey(userNo));
        return userJson(addUser(userNo, email, password, null, voice(p, "sex")));
    }

    private JsonElement changeVoice(JsonObject p) {
        User user = user(p);
        user.voice = voice(p, "voice");
        return userJson(user);
    }

    private JsonElement changeNick(JsonObject p) {
        User user = user(p);
        String nick = str(p, "nick");
        if (nick == null || nick.trim().isEmpty()) {
            throw fail(ERR, "Nickname is empty", "昵称不能为空");
        }
        user.nick = nick.trim();
        return userJson(user);
    }

    private JsonElement changePassword(JsonObject p) {
        User user = user(p);
        String newPassword = str(p, "newPassword");
        if (!user.password.equalsIgnoreCase(str(p, "oldPassword"))) {
            throw fail(ERR, "The old password is wrong", "原密码错误");
        }
        if (newPassword == null || newPassword.isEmpty()) {
            throw fail(ERR, "The new password is empty", "新密码不能为空");
        }
        user.password = newPassword;
        return null;
    }

    //-----------------------做题、收藏、等级----------------------------------

    private JsonElement reportList(JsonObject p) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Float> e : levelsOf(userNo(p)).entrySet()) {
            JsonObject category = new JsonObject();
            category.addProperty("qcsId", e.getKey());
            category.addProperty("level", e.getValue());
            category.addProperty("category", categoryName(e.getKey()));
            list.add(category);
        }
        return page(list, 0, 0);
    }

    private JsonElement collectList(JsonObject p) {
        String userNo = userNo(p);
        int qcsId = num(p, "qcsId", -1);
        int scene = num(p, "scene", 0);
        JsonArray list = new JsonArray();
        // scene 0 sight-singing, 1 ear, -1 both
        for (int s = 0; s <= 1; s++) {
            if (scene != -1 && scene != s) {
                continue;
            }
            for (int msqId : collected(userNo, s)) {
                JsonObject question = seed.questions.get(msqId);
                if (qcsId != -1 && question.get("qcsId").getAsInt() != qcsId) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (Map.Entry<String, JsonElement> e : question.entrySet()) {
                    row.add(e.getKey(), e.getValue());
                }
                row.addProperty("scene", s);
                list.add(row);
            }
        }
        return page(list, num(p, "start", 0), num(p, "limit", 0));
    }

    private JsonElement collectOpt(JsonObject p) {
        Set<Integer> set = collected(userNo(p), num(p, "scene", 0));
        int msqId = question(p);
        if (num(p, "status", 1) == 1) {
            set.add(msqId);
        } else {
            set.remove(msqId);
        }
        return null;
    }

    private JsonElement answerSave(JsonObject p) {
        p.addProperty("userNo", userNo(p));
        question(p);
        JsonObject data = new JsonObject();
        data.addProperty("uaqId", nextUaqId++);
        p.add("uaqId", data.get("uaqId"));
        answers.add(p);
        return data;
    }

    //-----------------------资源包、订单----------------------------------

    private JsonElement packageList(JsonObject p) {
        String userNo = userNo(p);
        JsonArray list = new JsonArray();
        for (Seed.Pkg pkg : seed.packages) {
            list.add(packageJson(pkg, userNo));
        }
        return page(list, num(p, "start", 0), num(p, "limit", 0));
    }

    /**
     * Packages bought by this user whose year of use has passed.
     */
    private JsonElement packageEndList(JsonObject p) {
        String userNo = userNo(p);
        JsonArray list = new JsonArray();
        for (Seed.Pkg pkg : seed.packages) {
            Long end = ownedOf(userNo).get(pkg.attachId);
            if (end != null && end < System.currentTimeMillis()) {
                list.add(packageJson(pkg, userNo));
            }
        }
        return page(list, num(p, "start", 0), num(p, "limit", 0));
    }

    private JsonElement packageDownload(JsonObject p) {
        Seed.Pkg pkg = pkg(p);
        String userNo = userNo(p);
        if (!canDownload(pkg, userNo)) {
            throw fail(ERR, "Please buy this package first", "请先购买该资源包");
        }
        return packageJson(pkg, userNo);
    }

    private JsonElement packagePay(JsonObject p) {
        User user = user(p);
        Seed.Pkg pkg = pkg(p);
        if (canDownload(pkg, user.userNo)) {
            throw fail(ERR, "You can already download this package", "该资源包已可下载");
        }
        Bill bill = new Bill();
        bill.billNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextBill++);
        bill.userNo = user.userNo;
        bill.pkg = pkg;
        bill.time = System.currentTimeMillis();
        bills.put(bill.billNum, bill);
        JsonObject zfb = new JsonObject();
        zfb.addProperty("appId", "replacement-app");
        zfb.addProperty("callbackUrl", base + ReplacementServer.API);
        zfb.addProperty("seller", "replacement-seller");
        zfb.addProperty("billNum", bill.billNum);
        return zfb;
    }

    /**
     * payStatus 1 pays the bill and adds a year of use, counted from now or from the end of the
     * year already bought; any other value marks an unpaid bill failed.
     */
    private JsonElement payCallback(JsonObject p) {
        User user = user(p);
        Bill bill = bills.get(str(p, "billNum"));
        if (bill == null || !bill.userNo.equals(user.userNo)) {
            throw fail(ERR, "No such bill", "订单不存在");
        }
        if (bill.payStatus == 1) {
            return null;
        }
        bill.time = System.currentTimeMillis();
        if (num(p, "payStatus", 0) == 1) {
            bill.payStatus = 1;
            Long end = ownedOf(user.userNo).get(bill.pkg.attachId);
            ownedOf(user.userNo).put(bill.pkg.attachId, Math.max(bill.time, end == null ? 0 : end) + YEAR);
        } else {
            bill.payStatus = 2;
        }
        return null;
    }

    private JsonElement orderList(JsonObject p) {
        User user = user(p);
        JsonArray list = new JsonArray();
        List<Bill> all = new ArrayList<>(bills.values());
        // newest first
        for (int i = all.size() - 1; i >= 0; i--) {
            Bill bill = all.get(i);
            if (!bill.userNo.equals(user.userNo)) {
                continue;
            }
            JsonObject order = new JsonObject();
            order.addProperty("title", text(bill.pkg.title));
            order.addProperty("updateTime", formatTime(bill.time));
            order.addProperty("billNum", bill.billNum);
            order.addProperty("payPrice", bill.pkg.price);
            order.addProperty("payStatus", bill.payStatus);
            list.add(order);
        }
        return page(list, num(p, "start", 0), num(p, "limit", 0));
    }

    /**
     * A ResPackage. status.key 1 means this user may download it (free, or bought and not ended),
     * and only then downloadUrl is given. useEndTime is the end of the user's year of use, or the
     * package's own end date when the user has none.
     */
    private JsonObject packageJson(Seed.Pkg pkg, String userNo) {
        boolean usable = canDownload(pkg, userNo);
        Long end = ownedOf(userNo).get(pkg.attachId);
        JsonObject o = new JsonObject();
        o.addProperty("attachId", pkg.attachId);
        o.addProperty("fileKey", pkg.fileKey);
        o.addProperty("title", text(pkg.title));
        o.addProperty("summary", text(pkg.summary));
        o.addProperty("quNo", pkg.quNo);
        o.addProperty("price", pkg.price);
        o.addProperty("oldPrice", pkg.oldPrice);
        o.addProperty("sizeStr", sizeStr(pkg.zip.length()));
        o.addProperty("useEndTime", end != null ? formatTime(end) : pkg.useEndTime);
        JsonObject status = new JsonObject();
        status.addProperty("key", usable ? 1 : 0);
        status.addProperty("text", usable ? text("Available", "可使用") : text("Not bought", "未购买"));
        o.add("status", status);
        o.add("list", pkg.catalogue);
        if (usable) {
            o.addProperty("downloadUrl", base + "download/" + pkg.fileKey + ".zip?userNo=" + encode(userNo));
        }
        return o;
    }

    /**
     * Also asked by the download of a zip, whose link carries the userNo.
     */
    synchronized boolean canDownload(Seed.Pkg pkg, String userNo) {
        Long end = ownedOf(userNo).get(pkg.attachId);
        return pkg.price == 0 || (end != null && end > System.currentTimeMillis());
    }

    //-----------------------工具----------------------------------

    /**
     * The user of the request. A guest or a missing userNo must log in first.
     */
    private User user(JsonObject p) {
        String userNo = str(p, "userNo");
        if (userNo == null || userNo.startsWith(GUEST)) {
            throw fail(ERR, "Please log in first", "请先登录");
        }
        User user = users.get(userNo);
        if (user == null) {
            throw fail(ERR_SESSION_END, "Your session has ended, please log in again", "登录已失效，请重新登录");
        }
        return user;
    }

    /**
     * The userNo of a request that a guest may make too.
     */
    private String userNo(JsonObject p) {
        String userNo = str(p, "userNo");
        return userNo != null && userNo.startsWith(GUEST) ? userNo : user(p).userNo;
    }

    private User addUser(String userNo, String loginName, String password, String nick, int voice) {
        User user = new User();
        user.userNo = userNo;
        user.loginName = loginName;
        user.email = loginName;
        user.password = password;
        user.nick = nick;
        user.voice = voice;
        users.put(userNo, user);
        return user;
    }

    private User byLoginName(String loginName) {
        for (User user : users.values()) {
            if (user.loginName.equalsIgnoreCase(loginName)) {
                return user;
            }
        }
        return null;
    }

    /**
     * A User of the app: voice is a {key, text} pair, and sexStr its text.
     */
    private JsonElement userJson(User user) {
        JsonObject o = gson.toJsonTree(user).getAsJsonObject();
        JsonObject voice = new JsonObject();
        voice.addProperty("key", user.voice);
        voice.addProperty("text", voiceName(user.voice));
        o.add("voice", voice);
        o.addProperty("sexStr", voiceName(user.voice));
        return o;
    }

    private int voice(JsonObject p, String key) {
        int voice = num(p, key, 0);
        if (voice < 0 || voice > 2) {
            throw fail(ERR, "Unknown voice " + voice, "未知音色 " + voice);
        }
        return voice;
    }

    private String voiceName(int voice) {
        switch (voice) {
            case 1:
                return text("Male voice", "男声");
            case 2:
                return text("Children's voice", "童声");
            default:
                return text("Female voice", "女声");
        }
    }

    private String categoryName(int qcsId) {
        switch (qcsId) {
            case 7:
                return text("Theory", "乐理");
            case 8:
                return text("Sight-singing", "视唱");
            case 9:
                return text("Ear training", "练耳");
            default:
                return String.valueOf(qcsId);
        }
    }

    /**
     * Levels by qcsId; theory, sight-singing and ear training are always there.
     */
    private Map<Integer, Float> levelsOf(String userNo) {
        Map<Integer, Float> map = levels.get(userNo);
        if (map == null) {
            map = new TreeMap<>();
            map.put(7, 0f);
            map.put(8, 0f);
            map.put(9, 0f);
            levels.put(userNo, map);
        }
        return map;
    }

    private Set<Integer> collected(String userNo, int scene) {
        String key = userNo + "/" + scene;
        if (!collects.containsKey(key)) {
            collects.put(key, new LinkedHashSet<Integer>());
        }
        return collects.get(key);
    }

    private Map<Integer, Long> ownedOf(String userNo) {
        if (!owned.containsKey(userNo)) {
            owned.put(userNo, new HashMap<Integer, Long>());
        }
        return owned.get(userNo);
    }

    private int question(JsonObject p) {
        int msqId = num(p, "msqId", 0);
        if (!seed.questions.containsKey(msqId)) {
            throw fail(ERR, "No such question " + msqId, "题目不存在 " + msqId);
        }
        return msqId;
    }

    private Seed.Pkg pkg(JsonObject p) {
        int attachId = num(p, "attachId", 0);
        for (Seed.Pkg pkg : seed.packages) {
            if (pkg.attachId == attachId) {
                return pkg;
            }
        }
        throw fail(ERR, "No such package " + attachId, "资源包不存在 " + attachId);
    }

    /**
     * {count, list}: count is the whole size, list the rows from start; limit 0 means all.
     */
    private static JsonObject page(JsonArray all, int start, int limit) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(start, 0); i < all.size() && (limit <= 0 || list.size() < limit); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", all.size());
        data.add("list", list);
        return data;
    }

    private static String str(JsonObject p, String key) {
        JsonElement e = p.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int num(JsonObject p, String key, int def) {
        String s = str(p, key);
        return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s);
    }

    private String text(String en, String zh) {
        return "zh".equals(lang) ? zh : en;
    }

    private String text(Map<String, String> texts) {
        return texts.get(lang);
    }

    private Failure fail(int err, String en, String zh) {
        return new Failure(err, text(en, zh));
    }

    private static String sizeStr(long length) {
        return length < 1024 * 1024 ? String.format(Locale.ROOT, "%.1fK", length / 1024.0)
                : String.format(Locale.ROOT, "%.1fM", length / 1024.0 / 1024.0);
    }

    private static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
    }

    private static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("seed time " + time, e);
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static class Failure extends RuntimeException {
        final int err;

        Failure(int err, String message) {
            super(message);
            this.err = err;
        }
    }
}
