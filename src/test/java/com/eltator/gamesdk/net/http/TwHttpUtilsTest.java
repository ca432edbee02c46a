/*
 * Exercises the TwHttpUtils request builder against a local server whose "echo" action records
 * every parameter map it receives and answers ret -3 unless pwd is "good". The TwBaseInfo statics
 * set in setUp supply the context, the channel id and the session that the builder adds to
 * requests. tearDown stops the server and clears the session, so no later test inherits either.
 * The tests check the parameters that arrive, parsing into LoginReturn, delivery on the main
 * thread, the CallBackAdapter failure path with its progress dialog and toast, and ret -1 for HTTP
 * and connection errors.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.server.PlatformApi;
import stub.server.StubServer;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TwHttpUtilsTest {
    private StubServer server;
    /**
     * Filled on the server's thread and read from the test thread through Wait.until.
     */
    private final List<Map<String, String>> seen = new ArrayList<>();
    /**
     * Shared by both callback kinds, in the order their methods ran.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        TwBaseInfo.gContext = RuntimeEnvironment.getApplication();
        TwBaseInfo.gChannelId = "1";
        // "S1" is what the builder should send as phpsessid when the caller gives no session id.
        TwBaseInfo.gSessionObj = new Gson().fromJson("{\"sessionid\":\"S1\"}", LoginReturn.class);
        // answers from what it was sent: "pwd" right -> the account, otherwise ret -3
        server.platform.on("echo", params -> {
            seen.add(params);
            if (!"good".equals(params.get("pwd"))) {
                return PlatformApi.fail(-3, "wrong password for " + params.get("uname"));
            }
            JsonObject answer = PlatformApi.ok("welcome");
            answer.addProperty("uname", params.get("uname"));
            // The uid depends on the name's length, so each answer can be told apart: "amy" gives
            // 1003 and "bo" gives 1002.
            answer.addProperty("uid", 1000 + params.get("uname").length());
            return answer;
        });
    }

    @After
    public void tearDown() {
        server.stop();
        TwBaseInfo.gSessionObj = null;
    }

    /**
     * Puts the parsed answer into a one-element array so the test can poll it, and records errors
     * in calls as "onError ret msg".
     */
    private Callback<LoginReturn> recorder(final LoginReturn[] out) {
        return new Callback<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn r) {
                // Success must be delivered on the main looper, not on the network thread.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                out[0] = r;
            }

            @Override
            protected void onError(int ret, String msg) {
                calls.add("onError " + ret + " " + msg);
            }
        };
    }

    @Test
    public void formPostCarriesDoParamsSessionAndChannelAndParsesTheAnswer() {
        LoginReturn[] out = new LoginReturn[1];
        TwHttpUtils.getInstance().postBASE_URL().addDo("echo")
                .addParams("uname", "amy").addParams("pwd", "good").build().execute(recorder(out));
        Wait.until(() -> out[0] != null);
        assertEquals("echo", seen.get(0).get("do"));
        assertEquals("amy", seen.get(0).get("uname"));
        // phpsessid comes from gSessionObj and channel_id from gChannelId; the caller set neither.
        assertEquals("S1", seen.get(0).get("phpsessid"));
        assertEquals("1", seen.get(0).get("channel_id"));
        assertEquals(1, out[0].getRet());
        assertEquals("welcome", out[0].getMsg());
        // The uid is sent as a number and reads back as the string "1003".
        assertEquals("1003", out[0].getUid());

        // a session id the caller gives is kept; DATAS_URL reaches the same api
        out[0] = null;
        TwHttpUtils.getInstance().postDATAS_URL().addDo("echo").addParams("uname", "bo")
                .addParams("pwd", "good").addParams("phpsessid", "mine").build().execute(recorder(out));
        Wait.until(() -> out[0] != null);
        // A phpsessid given by the caller wins over the session object's id.
        assertEquals("mine", seen.get(1).get("phpsessid"));
        assertEquals("1002", out[0].getUid());
    }

    @Test
    public void callBackAdapterFailureRunsOnErrorThenOnFailShowOnUi() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a wrong password and a progress dialog on the activity, the adapter's onError is
        // expected to lead to onFailShowOnUi, which shows the server message as a toast and closes
        // the dialog.
        TwHttpUtils.getInstance().postBASE_URL().addDo("echo").addParams("uname", "amy")
                .addParams("pwd", "bad").showProgressDialog(true, activity, "loading").build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn r) {
                        calls.add("onNext");
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        calls.add("onError " + ret);
                        super.onError(ret, msg);
                    }

                    @Override
                    public void onFailShowOnUi(int ret, String msg) {
                        calls.add("onFailShowOnUi " + ret + " " + msg);
                        super.onFailShowOnUi(ret, msg);
                    }
                });
        // The loading dialog must already be showing right after execute, before any answer has
        // arrived.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        Wait.until(() -> calls.size() == 2);
        // onError runs first, and its super call is what leads to onFailShowOnUi, which receives
        // the server's msg.
        assertEquals("onError -3", calls.get(0));
        assertEquals("onFailShowOnUi -3 wrong password for amy", calls.get(1));
        assertEquals("wrong password for amy", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
    }

    @Test
    public void httpAndNetworkFailuresComeAsMinusOne() throws Exception {
        LoginReturn[] out = new LoginReturn[1];
        // An HTTP 404 reaches onError as ret -1 with the text "HTTP 404".
        TwHttpUtils.getInstance().post().url("https://nowhere.example/x").build().execute(recorder(out));
        Wait.until(() -> calls.size() == 1);
        assertEquals("onError -1 HTTP 404", calls.get(0));

        int dead;
        // Binds a free port and closes it at once, so connecting to that port is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        // Points the base URL at the closed port through the sdk.server system property.
        System.setProperty("sdk.server", "http://127.0.0.1:" + dead);
        TwHttpUtils.getInstance().postBASE_URL().addDo("echo").build().execute(recorder(out));
        Wait.until(() -> calls.size() == 2);
        // The text after -1 depends on the connection error, so only the prefix is checked; onNext
        // must not have run.
        assertTrue(calls.get(1), calls.get(1).startsWith("onError -1 "));
        assertEquals(null, out[0]);
    }
}
