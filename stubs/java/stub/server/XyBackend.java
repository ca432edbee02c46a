package stub.server;

import com.google.gson.JsonObject;
import com.xy.common.data.XYConfig;
import com.xy.common.util.AESUtil;
import com.xy.common.util.MD5Utils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the server stand-in (see StubServer): the XY backend "https://api.xy.example/" (stands
 * in for the XY reporting server that XYUtils talks to through XYService).
 * Encrypted calls (t, o) are decrypted with the same AESUtil and key (aKey, XYConfig.A_KEY as the
 * server starts), and what they decrypt to must be a "k=v&k=v" form; the dana calls' sign is checked against MD5(username + t + danaKey). Each accepted call is recorded;
 * a call that does not decrypt or whose sign is wrong is answered {"code":"fail"} and not recorded.
 * getConfig answers the notice held here, encrypted under a fresh t.
 */
public class XyBackend {
    public static final String BASE = "/api.xy.example/";

    /** An accepted call: the XYService path ("role/create", "dana/register" ...) and its fields (decrypted where sent encrypted). */
    public static class Call {
        public final String api;
        public final Map<String, String> fields;

        Call(String api, Map<String, String> fields) {
            this.api = api;
            this.fields = fields;
        }
    }

    public final List<Call> calls = new CopyOnWriteArrayList<>();
    /** The paths of the calls that were refused (bad sign, not decryptable, unknown). */
    public final List<String> rejected = new CopyOnWriteArrayList<>();
    /** The keys the backend shares with the SDK. */
    public volatile String aKey = XYConfig.A_KEY;
    public volatile String danaKey = XYConfig.DANA_KEY;
    /** The notice that getConfig hands out ("" for none). */
    public volatile String notice = "";
    public volatile String noticeTitle = "";

    void install(StubServer server) {
        server.route(BASE, (exchange, params) -> {
            String api = exchange.getRequestURI().getPath().substring(BASE.length());
            JsonObject answer = answer(api, params);
            if (!"success".equals(answer.get("code").getAsString())) {
                rejected.add(api);
            }
            StubServer.json(exchange, PlatformApi.GSON.toJson(answer));
        });
    }

    /** The calls recorded for one path, oldest first. */
    public List<Map<String, String>> received(String api) {
        List<Map<String, String>> list = new CopyOnWriteArrayList<>();
        for (Call call : calls) {
            if (call.api.equals(api)) {
                list.add(call.fields);
            }
        }
        return list;
    }

    private JsonObject answer(String api, Map<String, String> params) {
        Map<String, String> fields;
        switch (api) {
            case "role/create":
            case "role/playlog":
            case "sdk/config":
            case "sdk/reissue":
                fields = decrypt(params);
                if (fields == null) {
                    return result("fail", "decrypt failed");
                }
                break;
            case "dana/register":
            case "dana/login":
            case "dana/role":
                String sign = MD5Utils.MD5(params.get("username") + params.get("t") + danaKey);
                if (!sign.equals(params.get("sign"))) {
                    return result("fail", "bad sign");
                }
                fields = params;
                break;
            case "role/login":
                fields = params;
                break;
            default:
                return result("fail", "unknown api " + api);
        }
        calls.add(new Call(api, fields));
        JsonObject answer = result("success", "ok");
        if (api.equals("sdk/config")) {
            JsonObject config = new JsonObject();
            config.addProperty("notice", notice);
            config.addProperty("notice_title", noticeTitle);
            String t = String.valueOf(System.currentTimeMillis() / 1000);
            try {
                JsonObject result = new JsonObject();
                result.addProperty("t", t);
                result.addProperty("o", AESUtil.Encrypt(config.toString(), aKey, t));
                answer.add("result", result);
            } catch (Exception e) {
                return result("fail", String.valueOf(e));
            }
        }
        return answer;
    }

    /** The fields of an encrypted call (o: AES of "k=v&k=v", form-decoded already), or null when it does not decrypt. */
    private Map<String, String> decrypt(Map<String, String> params) {
        try {
            String plain = AESUtil.Decrypt(params.get("o"), aKey, params.get("t"));
            // under a wrong key the padding still comes out valid about once in 256: garbage is no form
            if (plain.indexOf('\uFFFD') >= 0 || !plain.matches("[a-z_]+=[^&]*(&[a-z_]+=[^&]*)*")) {
                return null;
            }
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : plain.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
            fields.put("t", params.get("t"));
            return fields;
        } catch (Exception e) {
            return null;
        }
    }

    private static JsonObject result(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
