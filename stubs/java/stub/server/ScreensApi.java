/*
 * Answers the SDK screen requests that install registers, with JSON computed from the request
 * parameters, the PlatformApi sessions, accounts and orders, and the public fields here, which a
 * caller can set before or between requests. Most handlers first resolve the session. The ones
 * that change an account (bind_phone_code, bind_phone, change_pwd, account_upgrade) also go
 * through owner, so the request's uname must match the session's account. Binding a phone takes
 * two calls in order: bind_phone_code stores a six-digit code under the uname, and bind_phone must
 * echo that code before the phone is set and the code removed.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the server stand-in (see StubServer): stands in for the platform server's answers to the
 * SDK's own screens (float button, user center, account dialogs): the customer-service data
 * (getGameCss), the notices (get_gg, read_gg), the gift bags, the pay records (from
 * PlatformApi.orders), the bind-phone codes and binding, the bind-phone prompt switches (their own
 * route), password change, real name, checkBindPhones, account upgrade and unlogin.
 * Each answer is computed from the request, the PlatformApi accounts/sessions and the state below.
 */
public class ScreensApi {
    public static final String BIND_PHONE_SWITCH = "/api.sdk.example/bindPhoneSwitch.php";

    /** The game's customer-service and community settings that getGameCss hands out. */
    public static class GameCss {
        public String pyq = "qqgroupkey";
        public String kfq = "800012345";
        public String kft = "4000001234";
        public String onkf = "https://api.sdk.example/kf/online.php";
        public String livechat_url = "https://api.sdk.example/kf/livechat.php";
        public String download_url = "";
        public String game_url = "https://m.sdk-portal.example/club/game";
    }

    public static class Notice {
        public final String id;
        public final String title;
        public final String content;
        public final String time;

        public Notice(String id, String title, String content, String time) {
            this.id = id;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    public static class Gift {
        public final String name;
        public final String content;

        public Gift(String name, String content) {
            this.name = name;
            this.content = content;
        }
    }

    /** A code sent to a phone by bind_phone_code, waiting for bind_phone. */
    public static class SentCode {
        public final String phone;
        public final String code;

        SentCode(String phone, String code) {
            this.phone = phone;
            this.code = code;
        }
    }

    public final GameCss css = new GameCss();
    /** Unread customer-service messages, by uid. */
    public final Map<Integer, Integer> kfUnread = new ConcurrentHashMap<>();
    public final List<Notice> notices = new CopyOnWriteArrayList<>();
    /** The notice ids each account (by uname) has read. */
    public final Map<String, Set<String>> noticesRead = new ConcurrentHashMap<>();
    public final List<Gift> gifts = new CopyOnWriteArrayList<>();
    /** The last code sent, by uname. */
    public final Map<String, SentCode> sentCodes = new ConcurrentHashMap<>();
    /** The prompt switches (0 off, 1 on, 2 on without a close icon) for accounts with no phone. */
    public volatile int afterLogin;
    public volatile int beforeRecharge;
    public volatile int afterRecharge;

    private final SecureRandom random = new SecureRandom();
    private PlatformApi platform;

    void install(StubServer server) {
        platform = server.platform;
        platform.on("getGameCss", this::getGameCss);
        platform.on("get_gg", this::getNotices);
        platform.on("read_gg", this::readNotice);
        platform.on("gift_list", this::giftList);
        platform.on("pay_record", this::payRecord);
        platform.on("bind_phone_code", this::bindPhoneCode);
        platform.on("bind_phone", this::bindPhone);
        platform.on("change_pwd", this::changePwd);
        platform.on("real_name", this::realName);
        platform.on("checkBindPhones", this::checkBindPhones);
        platform.on("account_upgrade", this::accountUpgrade);
        platform.on("unlogin", this::unlogin);
        server.route(BIND_PHONE_SWITCH, (exchange, params) ->
                StubServer.json(exchange, PlatformApi.GSON.toJson(bindPhoneSwitch(params))));
    }

    /** The session's account when the request's "uname" names it, else null. */
    private PlatformApi.Account owner(Map<String, String> params) {
        PlatformApi.Account account = platform.session(params);
        return account != null && account.uname.equals(params.get("uname")) ? account : null;
    }

    private static JsonObject notLoggedIn() {
        return PlatformApi.fail(-2, "请先登录");
    }

    /** {"ret":1,"msg":"ok","data":data}: the list and data answers the screens read. */
    private static JsonObject withData(JsonElement data) {
        JsonObject answer = PlatformApi.ok("ok");
        answer.add("data", data);
        return answer;
    }

    private JsonObject getGameCss(Map<String, String> params) {
        PlatformApi.Account account = platform.session(params);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject data = PlatformApi.GSON.toJsonTree(css).getAsJsonObject();
        data.addProperty("onkf_unread", kfUnread.getOrDefault(account.uid, 0) > 0 ? 1 : 0);
        return withData(data);
    }

    private JsonObject getNotices(Map<String, String> params) {
        Set<String> read = noticesRead.getOrDefault(String.valueOf(params.get("uname")), Set.of());
        JsonArray data = new JsonArray();
        for (Notice notice : notices) {
            JsonObject item = PlatformApi.GSON.toJsonTree(notice).getAsJsonObject();
            item.addProperty("read", read.contains(notice.id) ? 1 : 0);
            data.add(item);
        }
        return withData(data);
    }

    private JsonObject readNotice(Map<String, String> params) {
        String uname = params.get("uname");
        String id = params.get("id");
        if (uname == null || uname.isEmpty()) {
            return notLoggedIn();
        }
        boolean known = false;
        for (Notice notice : notices) {
            known |= notice.id.equals(id);
        }
        if (!known) {
            return PlatformApi.fail(-3, "公告不存在");
        }
        noticesRead.computeIfAbsent(uname, k -> ConcurrentHashMap.newKeySet()).add(id);
        return PlatformApi.ok("ok");
    }

    private JsonObject giftList(Map<String, String> params) {
        return withData(PlatformApi.GSON.toJsonTree(gifts));
    }

    private JsonObject payRecord(Map<String, String> params) {
        PlatformApi.Account account = platform.session(params);
        if (account == null) {
            return notLoggedIn();
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        JsonArray data = new JsonArray();
        for (PlatformApi.Order order : platform.orders) {
            if (order.uid != account.uid) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("productname", order.productName);
            item.addProperty("money", String.valueOf(order.price));
            item.addProperty("time", format.format(new Date(order.time)));
            item.addProperty("status", order.paid ? 1 : 0);
            data.add(item);
        }
        return withData(data);
    }

    private JsonObject bindPhoneCode(Map<String, String> params) {
        PlatformApi.Account account = owner(params);
        if (account == null) {
            return notLoggedIn();
        }
        String phone = String.valueOf(params.get("phone"));
        if (!phone.matches("1\\d{10}")) {
            return PlatformApi.fail(-7, "手机号格式不正确");
        }
        if (platform.byPhone(phone) != null) {
            return PlatformApi.fail(-9, "该手机号已绑定其他账号");
        }
        // The code is only stored in the public sentCodes map, which is the one place it can be
        // read; nothing is delivered to the phone, even though the answer says the code was sent.
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(account.uname, new SentCode(phone, code));
        return PlatformApi.ok("验证码已发送");
    }

    private JsonObject bindPhone(Map<String, String> params) {
        PlatformApi.Account account = owner(params);
        if (account == null) {
            return notLoggedIn();
        }
        SentCode sent = sentCodes.get(account.uname);
        if (sent == null || !sent.code.equals(params.get("code"))) {
            return PlatformApi.fail(-8, "验证码错误");
        }
        sentCodes.remove(account.uname);
        account.phone = sent.phone;
        return PlatformApi.ok("手机绑定成功");
    }

    /** A bound phone turns every prompt off. */
    private JsonObject bindPhoneSwitch(Map<String, String> params) {
        PlatformApi.Account account = platform.session(params);
        if (account == null) {
            return notLoggedIn();
        }
        boolean bound = account.phone != null;
        JsonObject data = new JsonObject();
        data.addProperty("after_login", bound ? 0 : afterLogin);
        data.addProperty("before_recharge", bound ? 0 : beforeRecharge);
        data.addProperty("after_recharge", bound ? 0 : afterRecharge);
        return withData(data);
    }

    private JsonObject changePwd(Map<String, String> params) {
        PlatformApi.Account account = owner(params);
        if (account == null) {
            return notLoggedIn();
        }
        if (!account.pwd.equals(params.get("oldpwd"))) {
            return PlatformApi.fail(-5, "原密码错误");
        }
        String newPwd = String.valueOf(params.get("newpwd"));
        if (newPwd.length() < 6) {
            return PlatformApi.fail(-4, "密码至少6位");
        }
        account.pwd = newPwd;
        return PlatformApi.ok("密码修改成功");
    }

    private JsonObject realName(Map<String, String> params) {
        PlatformApi.Account account = platform.session(params);
        if (account == null) {
            return notLoggedIn();
        }
        String name = String.valueOf(params.get("truename")).trim();
        String idCard = String.valueOf(params.get("idcard")).trim();
        if (name.isEmpty()) {
            return PlatformApi.fail(-6, "请输入真实姓名");
        }
        if (!idCard.matches("\\d{17}[\\dXx]")) {
            return PlatformApi.fail(-6, "身份证号格式不正确");
        }
        account.fcm = "1";
        return PlatformApi.ok("实名认证成功");
    }

    private JsonObject checkBindPhones(Map<String, String> params) {
        PlatformApi.Account account = platform.session(params);
        if (account == null) {
            return notLoggedIn();
        }
        JsonObject answer = PlatformApi.ok("ok");
        if (account.upgrade != 1) {
            answer.addProperty("code", 0);
            answer.addProperty("msg", "该账号无需升级");
        } else if (account.phone == null) {
            answer.addProperty("code", -16);
            answer.addProperty("msg", "请先绑定手机");
        } else {
            answer.addProperty("code", 1);
        }
        return answer;
    }

    /** Renames a quick-registered account (bound to a phone) and sets its password. */
    private JsonObject accountUpgrade(Map<String, String> params) {
        PlatformApi.Account account = owner(params);
        if (account == null) {
            return notLoggedIn();
        }
        if (account.upgrade != 1) {
            return PlatformApi.fail(-15, "该账号无需升级");
        }
        if (account.phone == null) {
            return PlatformApi.fail(-16, "请先绑定手机");
        }
        String newName = String.valueOf(params.get("newuname")).trim();
        String newPwd = String.valueOf(params.get("newpwd"));
        if (!newName.matches("[A-Za-z0-9_]{4,20}")) {
            return PlatformApi.fail(-3, "账号为4到20位字母、数字或下划线");
        }
        if (platform.accounts.containsKey(newName)) {
            return PlatformApi.fail(-3, "账号已存在");
        }
        if (newPwd.length() < 6) {
            return PlatformApi.fail(-4, "密码至少6位");
        }
        platform.accounts.remove(account.uname);
        // the login history (getuuid) names the account by its new name
        platform.logins.replaceAll(uname -> uname.equals(account.uname) ? newName : uname);
        account.uname = newName;
        account.pwd = newPwd;
        account.upgrade = 0;
        platform.accounts.put(newName, account);
        return PlatformApi.ok("账号升级成功");
    }

    private JsonObject unlogin(Map<String, String> params) {
        String id = params.get("phpsessid");
        return id != null && platform.sessions.remove(id) != null ? PlatformApi.ok("注销成功") : notLoggedIn();
    }
}
