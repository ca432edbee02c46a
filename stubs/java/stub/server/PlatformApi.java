package stub.server;

import com.eltator.gamesdk.net.utilss.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * The platform's API in the server stand-in (see StubServer): the form posts of TwHttpUtils to
 * BASE_URL and DATAS_URL, told apart by their "do" parameter. It keeps the accounts and the
 * sessions; the other parts register their "do" answers here with on().
 * An answer is {"ret":1,"msg":...} plus its fields on success, {"ret":code,"msg":...} otherwise.
 */
public class PlatformApi {
    public static final String BASE = "/api.sdk.example/sdk/index.php";
    public static final String DATAS = "/api.sdk.example/sdk/datas.php";
    static final Gson GSON = new Gson();

    public static class Account {
        public int uid;
        public String uname;
        public String pwd;
        public String phone;
        public String fcm = "0";
        /** 1 while a quick-registered account has not been upgraded. */
        public int upgrade;
    }

    /** An order as TwAPI.pay sends it; paid once the billing has answered paid. */
    public static class Order {
        public String orderId;
        public int uid;
        public float price;
        public String productName;
        public String serverId;
        public String extension;
        public boolean paid;
        public long time;
    }

    public final List<Order> orders = new CopyOnWriteArrayList<>();
    /** The role reports of TwAPI.submitExtendData, each as the params it was sent with. */
    public final List<Map<String, String>> roleReports = new CopyOnWriteArrayList<>();
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final Map<String, Function<Map<String, String>, JsonObject>> handlers = new ConcurrentHashMap<>();
    /** The last code sent to each phone ("sendcode"), until it is used. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The unames in the order of their last login, oldest first ("getuuid" answers them). */
    public final List<String> logins = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextUid = new AtomicInteger(1001);
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private final Random random = new Random();

    void install(StubServer server) {
        StubServer.Route route = (exchange, params) -> {
            Function<Map<String, String>, JsonObject> handler = handlers.get(String.valueOf(params.get("do")));
            JsonObject answer = handler == null ? fail(-404, "unknown do " + params.get("do")) : handler.apply(params);
            StubServer.json(exchange, GSON.toJson(answer));
        };
        server.route(BASE, route);
        server.route(DATAS, route);
        on("login", this::login);
        on("getuuid", this::getuuid);
        on("fastreg", this::fastreg);
        on("sendcode", this::sendcode);
        on("phonelogin", this::phonelogin);
        on("forgetpwd", this::forgetpwd);
        on("pay", this::pay);
        on("paid", this::paid);
        on("role", this::role);
        on("logout", this::logout);
    }

    /** Account login: type 1 sends the password, type 2 its MD5 (a 32-character saved password). */
    private JsonObject login(Map<String, String> params) {
        Account account = accounts.get(String.valueOf(params.get("uname")));
        if (account == null) {
            return fail(-2, "账号不存在");
        }
        String pwd = String.valueOf(params.get("pwd"));
        boolean right = "2".equals(params.get("type")) ? MD5.getMD5String(account.pwd).equalsIgnoreCase(pwd) : account.pwd.equals(pwd);
        return right ? loggedIn(account, "登录成功") : fail(-3, "密码错误");
    }

    /** The accounts that logged in here, oldest login first, as {"data":[{"u","p","is_yyb"}]}. */
    private JsonObject getuuid(Map<String, String> params) {
        JsonObject answer = ok("ok");
        JsonArray data = new JsonArray();
        for (String uname : logins) {
            JsonObject info = new JsonObject();
            info.addProperty("u", uname);
            info.addProperty("p", accounts.get(uname).pwd);
            info.addProperty("is_yyb", 0);
            data.add(info);
        }
        answer.add("data", data);
        return answer;
    }

    /** Quick register: a new account with a generated name and password, logged in at once. */
    private JsonObject fastreg(Map<String, String> params) {
        String uname;
        do {
            uname = "tw" + (10000000 + random.nextInt(90000000));
        } while (accounts.containsKey(uname));
        Account account = addAccount(uname, UUID.randomUUID().toString().substring(0, 8));
        account.upgrade = 1;
        JsonObject answer = loggedIn(account, "注册成功");
        answer.addProperty("pwd", account.pwd);
        return answer;
    }

    /** Sends a 6-digit code to a phone: type "login" to any phone, "forget" only to a bound one. */
    private JsonObject sendcode(Map<String, String> params) {
        String phone = String.valueOf(params.get("phone"));
        if (!phone.matches("1\\d{10}")) {
            return fail(-4, "手机号格式不正确");
        }
        if ("forget".equals(params.get("type")) && byPhone(phone) == null) {
            return fail(-5, "该手机号未绑定账号");
        }
        codes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
        return ok("验证码已发送");
    }

    /** Phone login with the code sent to it; a phone without an account gets one named after it. */
    private JsonObject phonelogin(Map<String, String> params) {
        String phone = String.valueOf(params.get("phone"));
        if (!useCode(phone, params.get("code"))) {
            return fail(-6, "验证码错误");
        }
        Account account = byPhone(phone);
        if (account == null) {
            account = addAccount(phone, UUID.randomUUID().toString().substring(0, 8));
            account.phone = phone;
        }
        return loggedIn(account, "登录成功");
    }

    /** A new password for the account bound to the phone, with the code sent to it. */
    private JsonObject forgetpwd(Map<String, String> params) {
        String phone = String.valueOf(params.get("phone"));
        String pwd = String.valueOf(params.get("pwd"));
        if (pwd.length() < 6 || pwd.length() > 20) {
            return fail(-7, "密码长度为6-20位");
        }
        Account account = byPhone(phone);
        if (account == null) {
            return fail(-5, "该手机号未绑定账号");
        }
        if (!useCode(phone, params.get("code"))) {
            return fail(-6, "验证码错误");
        }
        account.pwd = pwd;
        JsonObject answer = ok("密码已重置");
        answer.addProperty("uname", account.uname);
        return answer;
    }

    /** An order of the session's account; the answer carries its "orderid". */
    private JsonObject pay(Map<String, String> params) {
        Account account = session(params);
        if (account == null) {
            return fail(-1, "请先登录");
        }
        float price;
        try {
            price = Float.parseFloat(String.valueOf(params.get("money")));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (!(price > 0)) {
            return fail(-8, "金额不正确");
        }
        Order order = new Order();
        order.orderId = "TW" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        order.uid = account.uid;
        order.price = price;
        order.productName = params.get("productname");
        order.serverId = params.get("serverid");
        order.extension = params.get("extension");
        order.time = System.currentTimeMillis();
        orders.add(order);
        JsonObject answer = ok("下单成功");
        answer.addProperty("orderid", order.orderId);
        return answer;
    }

    /** Marks one of the session account's orders paid (after the billing answered paid). */
    private JsonObject paid(Map<String, String> params) {
        Account account = session(params);
        for (Order order : orders) {
            if (account != null && order.uid == account.uid && order.orderId.equals(params.get("orderid"))) {
                order.paid = true;
                return ok("ok");
            }
        }
        return fail(-9, "订单不存在");
    }

    /** Records a role report of the session's account, with its uid. */
    private JsonObject role(Map<String, String> params) {
        Account account = session(params);
        if (account == null) {
            return fail(-1, "请先登录");
        }
        Map<String, String> report = new LinkedHashMap<>(params);
        report.put("uid", String.valueOf(account.uid));
        roleReports.add(report);
        return ok("ok");
    }

    private JsonObject logout(Map<String, String> params) {
        String id = params.get("phpsessid");
        return id != null && sessions.remove(id) != null ? ok("已退出") : fail(-1, "未登录");
    }

    /** A new session for the account, answered as LoginReturn reads it. */
    public JsonObject loggedIn(Account account, String msg) {
        logins.remove(account.uname);
        logins.add(account.uname);
        JsonObject answer = ok(msg);
        answer.addProperty("uid", String.valueOf(account.uid));
        answer.addProperty("uname", account.uname);
        answer.addProperty("sessionid", openSession(account));
        answer.addProperty("fcm", account.fcm);
        answer.addProperty("upgrade", account.upgrade);
        return answer;
    }

    /** The account whose bound phone this is, or null. */
    public Account byPhone(String phone) {
        for (Account account : accounts.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** True when code is the one last sent to the phone; a right code is used up. */
    private boolean useCode(String phone, String code) {
        return code != null && codes.remove(phone, code);
    }

    /** Registers the answer to one "do". */
    public void on(String doName, Function<Map<String, String>, JsonObject> handler) {
        handlers.put(doName, handler);
    }

    public Account addAccount(String uname, String pwd) {
        Account account = new Account();
        account.uid = nextUid.getAndIncrement();
        account.uname = uname;
        account.pwd = pwd;
        accounts.put(uname, account);
        return account;
    }

    private String openSession(Account account) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, account);
        return id;
    }

    /** The account of the request's "phpsessid", or null. */
    public Account session(Map<String, String> params) {
        String id = params.get("phpsessid");
        return id == null ? null : sessions.get(id);
    }

    public static JsonObject ok(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", 1);
        answer.addProperty("msg", msg);
        return answer;
    }

    public static JsonObject fail(int ret, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("msg", msg);
        return answer;
    }
}
