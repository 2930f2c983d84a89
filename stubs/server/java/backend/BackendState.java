// Stand-in for the app's backend server (not available): its in-memory state (users, tokens,
// reward claims, videos, likes, comments, follows, notices) and the answer of each API path,
// computed from that state, the request and the configs of server-config.json.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers each API request from in-memory collections and wraps every result in the same
 * code/status/message/data envelope, built by ok or fail. A session is a random token mapped to a
 * user id at login, and most endpoints resolve it from the token parameter or from the last word
 * of the Authorization header before doing anything else, answering 401 when no token is sent and
 * 402 when the token is unknown. Every reward, including the one given at registration, is a Claim
 * in a single list, and daily limits, cool-down seconds and wallet totals are recomputed from that
 * list on each call using the reward rules in the config. Users, videos, comments and notices draw
 * their ids from one shared counter starting at 1001, and videos, comments and notices are
 * inserted at the front so their lists page newest first. The offset added by advanceTime shifts
 * both cool-downs and the current day, because claims record now() and today().
 */
public class BackendState {

    /** One request: its query and form parameters and the headers the backend reads. */
    public static class Req {
        final Map<String, String> params;
        final String authorization;
        final String simState;

        public Req(Map<String, String> params, String authorization, String simState) {
            this.params = params;
            this.authorization = authorization;
            this.simState = simState;
        }

        String get(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    static class User {
        int id;
        String platform;
        String openId;
        String nickname;
        String avatar;
        String gender;
        String city;
        String inviteCode;
        String mobile = "";
        int inviterId;
        boolean isNew;
        LocalDate registered;
        boolean bindWechat;
    }

    static class Claim {
        int userId;
        String position;
        BigDecimal coin;
        long point;
        long time;
        LocalDate day;
        String transId;
    }

    static class Video {
        int id;
        int userId;
        String title;
        String cover;
        String url;
        int categoryId;
        long time;
        final List<Integer> likedBy = new ArrayList<>();
    }

    static class Comment {
        int id;
        int videoId;
        int userId;
        String content;
        long time;
    }

    static class Notice {
        int id;
        int toUserId;
        int fromUserId;
        String type;
        int videoId;
        String content;
        boolean read;
        long time;
    }

    private final JsonObject config;
    private final ZoneId zone = ZoneId.systemDefault();
    private long clockOffsetMillis;
    private int nextId = 1001;

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final List<Claim> claims = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private final Map<Integer, List<Integer>> likesByUser = new HashMap<>();
    private final List<Comment> comments = new ArrayList<>();
    private final Map<Integer, Set<Integer>> following = new HashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Long> smsSentAt = new HashMap<>();

    public BackendState(String configJson) {
        config = JsonParser.parseString(configJson).getAsJsonObject();
    }

    /** Moves the server's clock on, so cool times and days pass without waiting. */
    public synchronized void advanceTime(long seconds) {
        clockOffsetMillis += seconds * 1000;
    }

    private long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    private LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(zone).toLocalDate();
    }

    // ---- answers -------------------------------------------------------------------------

    static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        answer.put("status", true);
        answer.put("message", "success");
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> fail(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("status", false);
        answer.put("message", message);
        answer.put("data", null);
        return answer;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The user of the request's token ("token" parameter, else the Authorization header). */
    private User user(Req req) {
        String token = req.get("token");
        if (token.isEmpty() && req.authorization != null) {
            token = req.authorization;
        }
        token = token.trim();
        token = token.substring(token.lastIndexOf(' ') + 1);
        Integer id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    private static boolean hasToken(Req req) {
        return !req.get("token").trim().isEmpty()
                || (req.authorization != null && !req.authorization.trim().isEmpty());
    }

    /** The answer for a request without a valid session, or null when it has one. */
    private Map<String, Object> authFailure(Req req) {
        if (user(req) != null) {
            return null;
        }
        return hasToken(req) ? fail(402, "登录已失效，请重新登录") : fail(401, "请先登录");
    }

    // ---- device, configs -----------------------------------------------------------------

    Object simStatus(Req req) {
        // TelephonyManager.SIM_STATE_ABSENT = 1.
        boolean hasSim = !"1".equals(req.simState);
        return ok(map("status", hasSim, "tips", hasSim ? "" : config.get("sim_absent_tips").getAsString()));
    }

    Object sts(Req req) {
        JsonObject sts = config.getAsJsonObject("sts");
        Instant expiration = Instant.ofEpochMilli(now()).plusSeconds(sts.get("valid_seconds").getAsLong())
                .truncatedTo(ChronoUnit.SECONDS);
        return ok(map("AccessKeyId", "STS." + random(16), "AccessKeySecret", random(32),
                "SecurityToken", random(64), "Expiration", expiration.toString(),
                "Region", sts.get("region").getAsString()));
    }

    Object appConfig(Req req) {
        return ok(config.get("app_config"));
    }

    Object advertConfig(Req req) {
        JsonObject adverts = config.getAsJsonObject("advert_config").deepCopy();
        for (String path : new String[]{"drama_slip", "drama_click"}) {
            JsonObject drama = adverts.getAsJsonObject(path);
            JsonObject rule = rule(drama.get("advert_position").getAsString());
            drama.addProperty("cool_time", rule.get("cool_time").getAsInt());
            drama.addProperty("limit", rule.get("daily_limit").getAsInt());
        }
        // What a claim credits at each position, so the app can offer exactly that.
        JsonObject offers = new JsonObject();
        for (String position : config.getAsJsonObject("rewards").keySet()) {
            JsonObject rule = rule(position);
            JsonObject offer = new JsonObject();
            offer.addProperty("coin", money(new BigDecimal(rule.get("coin").getAsString())));
            offer.addProperty("point", String.valueOf(rule.get("point").getAsLong()));
            offers.add(position, offer);
        }
        adverts.add("rewards", offers);
        return ok(adverts);
    }

    Object adverts(Req req) {
        JsonElement items = config.getAsJsonObject("self_adverts").get(req.get("ads_id"));
        return ok(map("uuid", UUID.randomUUID().toString(), "items", items == null ? new ArrayList<>() : items));
    }

    Object homeConfig(Req req) {
        JsonObject home = config.getAsJsonObject("home_config");
        String position = home.get("bubble_position").getAsString();
        JsonObject rule = rule(position);
        User user = user(req);
        boolean open = user == null || claimsToday(user.id, position) < rule.get("daily_limit").getAsInt();
        return ok(map("cool_time", rule.get("cool_time").getAsString(),
                "is_switch", home.get("is_switch").getAsInt(),
                "super_bubble_open", home.get("super_bubble_open").getAsInt(),
                "super_start_rate", home.get("super_start_rate").getAsInt(),
                "status", open ? 1 : 0));
    }

    Object lucky(Req req) {
        return ok(map("list", config.get("lucky")));
    }

    // ---- users -----------------------------------------------------------------------------

    Object otherLogin(Req req) {
        String platform = req.get("type");
        if (!platform.equals("wechat") && !platform.equals("qq") && !platform.equals("weibo")) {
            return fail(400, "不支持的登录方式");
        }
        if (req.get("open_id").isEmpty()) {
            return fail(400, "登录信息不完整，请重试");
        }
        User user = findOrRegister(platform, req.get("open_id"), req.get("invite_code"));
        user.nickname = req.get("nickname");
        user.avatar = req.get("avatar");
        user.gender = req.get("gender");
        user.city = req.get("city");
        return loginAnswer(user);
    }

    /** Sends a login code to the phone: here it is kept for the login that checks it. */
    Object smsCode(Req req) {
        String phone = req.get("phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(400, "请输入正确的手机号");
        }
        Long sent = smsSentAt.get(phone);
        if (sent != null && now() - sent < 60_000) {
            return fail(429, "验证码已发送，请稍后再试");
        }
        smsCodes.put(phone, String.format("%06d", (int) (Math.random() * 1_000_000)));
        smsSentAt.put(phone, now());
        return ok("验证码已发送");
    }

    /** The answer refusing the request's phone and code, or null when the code is right. */
    private Map<String, Object> smsRefusal(Req req) {
        String code = smsCodes.get(req.get("phone"));
        if (code == null || !code.equals(req.get("code"))
                || now() - smsSentAt.get(req.get("phone")) > 5 * 60_000) {
            return fail(400, "验证码错误或已过期");
        }
        smsCodes.remove(req.get("phone"));
        return null;
    }

    Object phoneLogin(Req req) {
        Map<String, Object> refusal = smsRefusal(req);
        if (refusal != null) {
            return refusal;
        }
        String phone = req.get("phone");
        User user = null;
        for (User u : users.values()) {
            if (phone.equals(u.mobile)) {
                user = u;
            }
        }
        if (user == null) {
            user = findOrRegister("phone", phone, "");
            user.nickname = "用户" + phone.substring(7);
            user.avatar = "";
            user.mobile = phone;
        }
        return loginAnswer(user);
    }

    /** Binds the phone to the social account type/open_id (registering it if new) and logs in. */
    Object bindPhone(Req req) {
        if (req.get("open_id").isEmpty()) {
            return fail(400, "登录信息不完整，请重试");
        }
        Map<String, Object> refusal = smsRefusal(req);
        if (refusal != null) {
            return refusal;
        }
        for (User u : users.values()) {
            if (req.get("phone").equals(u.mobile) && !(u.platform.equals(req.get("type")) && u.openId.equals(req.get("open_id")))) {
                return fail(409, "该手机号已绑定其他账号");
            }
        }
        User user = findOrRegister(req.get("type"), req.get("open_id"), "");
        user.mobile = req.get("phone");
        return loginAnswer(user);
    }

    private User findOrRegister(String platform, String openId, String inviteCode) {
        for (User u : users.values()) {
            if (u.platform.equals(platform) && u.openId.equals(openId)) {
                u.isNew = false;
                return u;
            }
        }
        User user = new User();
        user.id = nextId++;
        user.platform = platform;
        user.openId = openId;
        user.inviteCode = "SX" + user.id;
        user.registered = today();
        user.bindWechat = platform.equals("wechat");
        User inviter = userByInviteCode(inviteCode);
        user.inviterId = inviter == null ? 0 : inviter.id;
        user.isNew = true;
        users.put(user.id, user);
        addClaim(user.id, "new_user", "");
        return user;
    }

    /** A new session for user; a user registered by this login also gets the new-user reward. */
    private Map<String, Object> loginAnswer(User user) {
        Object alert = null;
        if (user.isNew) {
            JsonObject gift = rule("new_user");
            alert = map("coin", money(new BigDecimal(gift.get("coin").getAsString())),
                    "point", gift.get("point").getAsString());
        }
        String token = random(32);
        tokens.put(token, user.id);
        return ok(map("is_new_user", user.isNew, "alert", alert, "login_user_id", user.id,
                "token_type", "Bearer", "access_token", token));
    }

    Object me(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        long days = ChronoUnit.DAYS.between(user.registered, today());
        return ok(map("login_user_id", user.id, "login_user_mobile", user.mobile,
                "wechat_nick_name", user.bindWechat ? user.nickname : "",
                "game_status", config.get("game_open").getAsBoolean(),
                "new_three_cash_status", days < 3,
                "new_or_old", days == 0,
                "is_bind_wechat", user.bindWechat));
    }

    Object bindWechat(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        if (!"wechat".equals(req.get("type"))) {
            return fail(400, "不支持的绑定方式");
        }
        boolean wasBound = user.bindWechat;
        user.bindWechat = true;
        user.gender = req.get("gender");
        return ok(wasBound ? "已绑定微信" : "绑定成功");
    }

    Object inviteStatus(Req req) {
        String link = req.get("link");
        String mark = "shareInviteCode=";
        int at = link.indexOf(mark);
        String code = at < 0 ? "" : link.substring(at + mark.length()).split("[&#]")[0];
        User inviter = userByInviteCode(code);
        User user = user(req);
        if (inviter == null) {
            return ok(map("show", false));
        }
        boolean show = user == null || user.id != inviter.id;
        return ok(map("show", show, "avatar", inviter.avatar, "name", inviter.nickname,
                "invite_code", inviter.inviteCode));
    }

    private User userByInviteCode(String code) {
        for (User u : users.values()) {
            if (!code.isEmpty() && u.inviteCode.equalsIgnoreCase(code)) {
                return u;
            }
        }
        return null;
    }

    // ---- rewards and wallet --------------------------------------------------------------

    private JsonObject rule(String position) {
        JsonElement rule = config.getAsJsonObject("rewards").get(position);
        return rule == null ? null : rule.getAsJsonObject();
    }

    private int claimsToday(int userId, String position) {
        int count = 0;
        LocalDate day = today();
        for (Claim c : claims) {
            if (c.userId == userId && c.position.equals(position) && c.day.equals(day)) {
                count++;
            }
        }
        return count;
    }

    /** Seconds until the user may claim at position again (0 = now). */
    private int coolLeft(int userId, String position) {
        long last = -1;
        for (Claim c : claims) {
            if (c.userId == userId && c.position.equals(position)) {
                last = Math.max(last, c.time);
            }
        }
        if (last < 0) {
            return 0;
        }
        long left = last + rule(position).get("cool_time").getAsLong() * 1000 - now();
        return left <= 0 ? 0 : (int) ((left + 999) / 1000);
    }

    private Claim addClaim(int userId, String position, String transId) {
        JsonObject rule = rule(position);
        Claim claim = new Claim();
        claim.userId = userId;
        claim.position = position;
        claim.coin = new BigDecimal(rule.get("coin").getAsString());
        claim.point = rule.get("point").getAsLong();
        claim.time = now();
        claim.day = today();
        claim.transId = transId;
        claims.add(claim);
        return claim;
    }

    /** The answer refusing a claim at position, or null when the user may claim now. */
    private Map<String, Object> claimRefusal(User user, String position, String transId) {
        JsonObject rule = rule(position);
        if (rule == null) {
            return fail(400, "未知的广告位: " + position);
        }
        for (Claim c : claims) {
            if (!transId.isEmpty() && transId.equals(c.transId)) {
                return fail(409, "奖励已领取");
            }
        }
        if (claimsToday(user.id, position) >= rule.get("daily_limit").getAsInt()) {
            return fail(403, "今日奖励已达上限，明天再来吧");
        }
        int cool = coolLeft(user.id, position);
        if (cool > 0) {
            return fail(429, "请" + cool + "秒后再领取");
        }
        return null;
    }

    Object claimReward(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        String position = req.get("advert_position");
        Map<String, Object> refusal = claimRefusal(user, position, req.get("trans_id"));
        if (refusal != null) {
            return refusal;
        }
        Claim claim = addClaim(user.id, position, req.get("trans_id"));
        return ok(map("coin", money(claim.coin), "point", String.valueOf(claim.point)));
    }

    Object taskCenter(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        JsonObject task = config.getAsJsonObject("task_center");
        String position = task.get("advert_position").getAsString();
        boolean done = claimsToday(user.id, position) >= rule(position).get("daily_limit").getAsInt();
        int cool = done ? 0 : coolLeft(user.id, position);
        int status = done ? 4 : cool > 0 ? 2 : 1;
        String text = done ? task.get("done_text").getAsString()
                : cool > 0 ? task.get("cool_text").getAsString() : task.get("open_text").getAsString();
        return ok(map("bean_type", task.get("bean_type").getAsInt(), "button_text", text,
                "advert_position", position, "status", status, "cool_time", cool));
    }

    Object voiceStatus(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        boolean open = claimsToday(user.id, "voice") < rule("voice").get("daily_limit").getAsInt();
        return ok(map("status", open, "message", open ? "" : "今日语音红包已领完，明天再来吧"));
    }

    /** The voice-ad network's reward notice for user_id (server to server). */
    Object voiceReward(Req req) {
        User user = users.get(req.getInt("user_id", 0));
        if (user == null) {
            return fail(404, "用户不存在");
        }
        Map<String, Object> refusal = claimRefusal(user, "voice", req.get("trans_id"));
        if (refusal != null) {
            return refusal;
        }
        Claim claim = addClaim(user.id, "voice", req.get("trans_id"));
        return ok(map("coin", money(claim.coin), "point", String.valueOf(claim.point)));
    }

    Object videoPoints(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        String expected = md5("time=" + req.get("time") + "&key=" + config.get("sign_key").getAsString()).toUpperCase();
        if (!expected.equals(req.get("sign"))) {
            return fail(403, "签名错误");
        }
        // A signed time more than five minutes off the real clock is a stale or replayed request.
        if (Math.abs(System.currentTimeMillis() - Long.parseLong(req.get("time"))) > 300_000) {
            return fail(403, "请求已过期");
        }
        Map<String, Object> refusal = claimRefusal(user, "video", "");
        if (refusal != null) {
            return refusal;
        }
        Claim claim = addClaim(user.id, "video", "");
        claim.point = Math.min(claim.point, Math.max(0, req.getInt("point", 0)));
        long today = 0;
        for (Claim c : claims) {
            if (c.userId == user.id && c.position.equals("video") && c.day.equals(claim.day)) {
                today += c.point;
            }
        }
        return ok(map("point", claim.point, "today_point", today));
    }

    Object wallet(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        BigDecimal coin = BigDecimal.ZERO;
        long point = 0;
        for (Claim c : claims) {
            if (c.userId == user.id) {
                coin = coin.add(c.coin);
                point += c.point;
            }
        }
        JsonObject wallet = config.getAsJsonObject("wallet");
        BigDecimal coinMin = new BigDecimal(wallet.get("coin_withdraw_min").getAsString());
        long pointMin = wallet.get("point_withdraw_min").getAsLong();
        BigDecimal perYuan = new BigDecimal(wallet.get("points_per_yuan").getAsLong());
        Map<String, Object> coinData = map("coin", money(coin),
                "need_coin", money(coinMin.subtract(coin).max(BigDecimal.ZERO)),
                "todo_coin", money(coin.max(coinMin)));
        boolean pointsReady = point >= pointMin;
        Map<String, Object> pointData = map("type", pointsReady ? 1 : 2,
                "need_point", String.valueOf(Math.max(0, pointMin - point)),
                "todo_money", money(BigDecimal.valueOf(pointsReady ? point : pointMin)
                        .divide(perYuan, 2, RoundingMode.DOWN)));
        // Withdrawals are made on the H5 pages and none is recorded here, so the count is never
        // used up.
        return ok(map("is_today_register", user.registered.equals(today()), "balance_point", point,
                "is_withdraw_count_over", false, "coin_data", coinData, "point_data", pointData));
    }

    // ---- videos, likes, comments, follows, notices -----------------------------------------

    private Map<String, Object> videoJson(Video v) {
        User owner = users.get(v.userId);
        int commentCount = 0;
        for (Comment c : comments) {
            if (c.videoId == v.id) {
                commentCount++;
            }
        }
        return map("id", v.id, "user_id", v.userId, "nickname", owner.nickname, "avatar", owner.avatar,
                "title", v.title, "cover_url", v.cover, "video_url", v.url,
                "praise_count", v.likedBy.size(), "comment_count", commentCount);
    }

    private <T> List<T> page(List<T> newestFirst, Req req) {
        int size = config.get("page_size").getAsInt();
        int from = (Math.max(1, req.getInt("page", 1)) - 1) * size;
        return from >= newestFirst.size() ? new ArrayList<>()
                : new ArrayList<>(newestFirst.subList(from, Math.min(newestFirst.size(), from + size)));
    }

    private List<Map<String, Object>> videoPage(List<Video> newestFirst, Req req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video v : page(newestFirst, req)) {
            list.add(videoJson(v));
        }
        return list;
    }

    private Video video(int id) {
        for (Video v : videos) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    private void notify(int toUserId, int fromUserId, String type, int videoId, String content) {
        if (toUserId == fromUserId) {
            return;
        }
        Notice n = new Notice();
        n.id = nextId++;
        n.toUserId = toUserId;
        n.fromUserId = fromUserId;
        n.type = type;
        n.videoId = videoId;
        n.content = content;
        n.time = now();
        notices.add(0, n);
    }

    Object publishVideo(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        if (req.get("video_url").isEmpty()) {
            return fail(400, "缺少视频地址");
        }
        Video v = new Video();
        v.id = nextId++;
        v.userId = user(req).id;
        v.title = req.get("title");
        v.cover = req.get("cover_url");
        v.url = req.get("video_url");
        v.categoryId = req.getInt("category_id", 0);
        v.time = now();
        videos.add(0, v);
        return ok(videoJson(v));
    }

    Object likeVideo(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        Video v = video(req.getInt("video_id", 0));
        if (v == null) {
            return fail(404, "视频不存在");
        }
        List<Integer> liked = likesByUser.computeIfAbsent(user.id, k -> new ArrayList<>());
        boolean nowLiked = !v.likedBy.contains(user.id);
        if (nowLiked) {
            v.likedBy.add(user.id);
            liked.add(0, v.id);
            notify(v.userId, user.id, "praise", v.id, "赞了你的作品");
        } else {
            v.likedBy.remove(Integer.valueOf(user.id));
            liked.remove(Integer.valueOf(v.id));
        }
        return ok(map("is_praise", nowLiked, "praise_count", v.likedBy.size()));
    }

    Object videoList(Req req) {
        // Open to guests, but a stale session is told to log in again.
        if (hasToken(req) && user(req) == null) {
            return authFailure(req);
        }
        int category = req.getInt("category_id", 0);
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (category <= 0 || v.categoryId == category) {
                list.add(v);
            }
        }
        return ok(videoPage(list, req));
    }

    Object myVideos(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        int userId = user(req).id;
        List<Video> list = new ArrayList<>();
        for (Video v : videos) {
            if (v.userId == userId) {
                list.add(v);
            }
        }
        return ok(videoPage(list, req));
    }

    Object likedVideos(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        List<Video> list = new ArrayList<>();
        for (Integer id : likesByUser.getOrDefault(user(req).id, new ArrayList<>())) {
            list.add(video(id));
        }
        return ok(videoPage(list, req));
    }

    Object comments(Req req) {
        int videoId = req.getInt("video_id", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Comment c : comments) {
            if (c.videoId == videoId) {
                list.add(commentJson(c));
            }
        }
        Map<String, Object> answer = ok(page(list, req));
        answer.put("total", list.size());
        return answer;
    }

    private Map<String, Object> commentJson(Comment c) {
        User author = users.get(c.userId);
        return map("id", c.id, "video_id", c.videoId, "user_id", c.userId, "nickname", author.nickname,
                "avatar", author.avatar, "content", c.content, "create_time", Instant.ofEpochMilli(c.time).toString());
    }

    Object postComment(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        Video v = video(req.getInt("video_id", 0));
        if (v == null) {
            return fail(404, "视频不存在");
        }
        String content = req.get("content").trim();
        if (content.isEmpty()) {
            return fail(400, "评论内容不能为空");
        }
        Comment c = new Comment();
        c.id = nextId++;
        c.videoId = v.id;
        c.userId = user.id;
        c.content = content;
        c.time = now();
        comments.add(0, c);
        notify(v.userId, user.id, "comment", v.id, content);
        return ok(commentJson(c));
    }

    private int followStatus(int from, int to) {
        if (!following.getOrDefault(from, new HashSet<>()).contains(to)) {
            return 0;
        }
        return following.getOrDefault(to, new HashSet<>()).contains(from) ? 2 : 1;
    }

    Object follow(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        User target = users.get(req.getInt("user_id", 0));
        if (target == null) {
            return fail(404, "用户不存在");
        }
        if (target.id == user.id) {
            return fail(400, "不能关注自己");
        }
        Set<Integer> mine = following.computeIfAbsent(user.id, k -> new HashSet<>());
        if (mine.remove(target.id)) {
            return ok(map("follow_status", 0));
        }
        mine.add(target.id);
        notify(target.id, user.id, "follow", 0, "关注了你");
        return ok(map("follow_status", followStatus(user.id, target.id)));
    }

    Object notices(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        String type = req.get("type");
        List<Map<String, Object>> list = new ArrayList<>();
        if (type.equals("follow")) {
            for (Map.Entry<Integer, Set<Integer>> e : following.entrySet()) {
                if (e.getValue().contains(user.id)) {
                    User fan = users.get(e.getKey());
                    list.add(map("user_id", fan.id, "nickname", fan.nickname, "avatar", fan.avatar,
                            "follow_status", followStatus(user.id, fan.id)));
                }
            }
            return ok(page(list, req));
        }
        for (Notice n : notices) {
            if (n.toUserId == user.id && n.type.equals(type)) {
                User from = users.get(n.fromUserId);
                list.add(map("id", n.id, "type", n.type, "from_user_id", from.id, "from_nickname", from.nickname,
                        "from_avatar", from.avatar, "video_id", n.videoId, "content", n.content,
                        "is_read", n.read, "create_time", Instant.ofEpochMilli(n.time).toString()));
            }
        }
        return ok(page(list, req));
    }

    Object readNotice(Req req) {
        Map<String, Object> failure = authFailure(req);
        if (failure != null) {
            return failure;
        }
        User user = user(req);
        int from = req.getInt("user_id", 0);
        int count = 0;
        for (Notice n : notices) {
            if (n.toUserId == user.id && !n.read && (from == 0 || n.fromUserId == from)) {
                n.read = true;
                count++;
            }
        }
        return ok(map("count", count));
    }

    // ---- helpers ---------------------------------------------------------------------------

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.DOWN).toPlainString();
    }

    private static String random(int length) {
        StringBuilder s = new StringBuilder();
        while (s.length() < length) {
            s.append(UUID.randomUUID().toString().replace("-", ""));
        }
        return s.substring(0, length);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
