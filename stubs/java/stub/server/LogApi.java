package stub.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the server stand-in (see StubServer): the platform's error-log URL
 * (https://apisdk.example/log/sdkErrorLog.php: login, pay and crash reports of LogReportUtils) and
 * the WeChat login ("do" tencentLogin on the platform API, sent by TencentLoginControl). WeChat's
 * own server is played here too: wxCode(openid) issues a one-time code as WeChat gives one to the
 * app after the player agrees; the login trades it for the openid and logs in that player's account.
 */
public class LogApi {
    public static final String ERROR_LOG = "/apisdk.example/log/sdkErrorLog.php";

    /** Every error report received, as the params it was sent with, in order. */
    public final List<Map<String, String>> errorLogs = new CopyOnWriteArrayList<>();
    /** Every WeChat login request received, as its params. */
    public final List<Map<String, String>> wxLogins = new CopyOnWriteArrayList<>();
    /** The accounts of WeChat players, by openid. */
    public final Map<String, PlatformApi.Account> wxAccounts = new ConcurrentHashMap<>();
    private final Map<String, String> wxCodes = new ConcurrentHashMap<>();
    private PlatformApi platform;

    void install(StubServer server) {
        platform = server.platform;
        server.route(ERROR_LOG, (exchange, params) -> {
            errorLogs.add(params);
            JsonObject answer;
            String type = params.get("type");
            if (params.get("msg") == null || params.get("msg").isEmpty()) {
                answer = PlatformApi.fail(-1, "msg is empty");
            } else if (!"1".equals(type) && !"2".equals(type) && !"3".equals(type)) {
                answer = PlatformApi.fail(-2, "unknown type " + type);
            } else {
                answer = PlatformApi.ok("report " + errorLogs.size() + " saved");
            }
            StubServer.json(exchange, PlatformApi.GSON.toJson(answer));
        });
        server.platform.on("tencentLogin", this::tencentLogin);
    }

    /** WeChat's side: a one-time auth code for this openid. */
    public String wxCode(String openid) {
        String code = UUID.randomUUID().toString().replace("-", "");
        wxCodes.put(code, openid);
        return code;
    }

    private JsonObject tencentLogin(Map<String, String> params) {
        wxLogins.add(params);
        if (!"WX".equals(params.get("tencent_type"))) {
            return PlatformApi.fail(-2, "unsupported tencent_type " + params.get("tencent_type"));
        }
        String code = params.get("code");
        String openid = code == null ? null : wxCodes.remove(code);
        if (openid == null) {
            return PlatformApi.fail(-3, "invalid code");
        }
        PlatformApi.Account account = wxAccounts.get(openid);
        if (account == null) {
            account = platform.addAccount("wx_" + openid, UUID.randomUUID().toString().replace("-", ""));
            wxAccounts.put(openid, account);
        }
        return platform.loggedIn(account, "login ok");
    }
}
