package stub.server;

import com.google.gson.JsonObject;
import com.veltarel.config.BuildConfig;
import com.xy.common.util.MD5Utils;

import java.nio.charset.StandardCharsets;

/**
 * Part of the server stand-in (see StubServer): the game backend "https://sdk.example/mgsdk/"
 * (stands in for the game's own login server). getTWLogin (NotifyGame) checks the platform
 * session it is sent against server.platform.sessions and answers the game's uid and a sign
 * computed from the request; an unknown session or a user id that is not the session's is
 * refused with HTTP 401.
 */
public class GameBackend {
    public static final String LOGIN = "/sdk.example/mgsdk/twlogin";

    void install(StubServer server) {
        server.route(LOGIN, (exchange, params) -> {
            PlatformApi.Account account = server.platform.sessions.get(String.valueOf(params.get("token")));
            String userId = params.get("userid");
            if (account == null || !String.valueOf(account.uid).equals(userId)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("code", "fail");
                answer.addProperty("msg", "invalid session");
                StubServer.send(exchange, 401, "application/json; charset=utf-8",
                        PlatformApi.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("uid", userId);
            data.addProperty("user_name", account.uname);
            data.addProperty("xy_sign", sign(userId, params.get("token"), params.get("gameid")));
            JsonObject answer = new JsonObject();
            answer.addProperty("code", "success");
            answer.addProperty("msg", "ok");
            answer.add("data", data);
            StubServer.json(exchange, PlatformApi.GSON.toJson(answer));
        });
    }

    /** The backend's sign of a login: MD5 of uid, token and game id with the game's B_KEY. */
    public static String sign(String uid, String token, String gameid) {
        return MD5Utils.MD5("uid=" + uid + "&token=" + token + "&gameid=" + gameid + "&key=" + BuildConfig.B_KEY);
    }
}
