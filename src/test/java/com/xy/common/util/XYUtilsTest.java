/*
 * Tests XYUtils's static init, reporting and config calls and inspects what the server's xy
 * backend recorded or rejected. setUp starts the server, clears the static VeltaRel config and
 * XYUtils.sSDKTask, and then runs channelInit with gameId 61, so each test starts with XYConfig
 * already filled. Requests arrive asynchronously, so tests wait on the server before asserting.
 * tearDown drops pending work on the task before stopping the server. XYConfig, ChannelConfig and
 * the PreferenceUtils values are static or persisted, so a test sees whatever an earlier step in
 * it left behind.
 */
package com.xy.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.jalrezo.sdklibrary.Data.ChannelConfig;
import com.xy.common.VeltaRel;
import com.xy.common.data.XYConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

import stub.server.StubServer;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** XYUtils's public calls against the XY backend of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XYUtilsTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears state left by an earlier test; getConfigShowsTheNoticeFetchesAndReissues waits
        // for config to become non-null, which only works if it starts as null.
        VeltaRel.getInstance().config = null;
        XYUtils.sSDKTask = null;
        Bundle bundle = new Bundle();
        bundle.putString("gameId", "61");
        // Every test relies on this init: the init test reads XYConfig without calling init
        // itself, and the reports carry the imei it stored.
        XYUtils.channelInit(activity, true, bundle);
    }

    @After
    public void tearDown() {
        // A null token makes the Handler remove every pending callback and message, so the
        // periodic task cannot post after the server is gone or into the next test.
        if (XYUtils.sSDKTask != null) {
            XYUtils.sSDKTask.removeCallbacksAndMessages(null);
        }
        server.stop();
    }

    private Map<String, String> only(String api) {
        // Waits for at least one request and then requires exactly one, so a duplicate send fails
        // the test instead of passing quietly.
        Wait.until(() -> !server.xy.received(api).isEmpty());
        assertEquals(1, server.xy.received(api).size());
        return server.xy.received(api).get(0);
    }

    @Test
    public void roleReportsArriveEncryptedAndLoginGamePlain() {
        XYUtils.XYCreateRole("u7", "s2", "r9", "月神");
        XYUtils.XYPlayLog("u7", "s3", "r9", "月神");
        XYUtils.XYLoginGame("u7", "s4");
        for (String api : new String[]{"role/create", "role/playlog"}) {
            Map<String, String> role = only(api);
            assertEquals("u7", role.get("uid"));
            assertEquals("r9", role.get("role_id"));
            assertEquals("月神", role.get("role_name"));
            assertEquals("61", role.get("gameid"));
            // equip carries the imei that channelInit stored in XYConfig during setUp.
            assertEquals(XYConfig.imei, role.get("equip"));
        }
        assertEquals("s2", only("role/create").get("sid"));
        assertEquals("s3", only("role/playlog").get("sid"));
        Map<String, String> login = only("role/login");
        assertEquals("u7", login.get("uid"));
        assertEquals("s4", login.get("sid"));
        // aid and appid are the same values that
        // initFillsXYConfigFromTheDeviceAndKeepsTheFirstImei asserts for XYConfig.aid and
        // XYConfig.appId.
        assertEquals("xy_aid", login.get("aid"));
        assertEquals("xy_appkey", login.get("appid"));
    }

    @Test
    public void aReportUnderAnotherKeyIsRefused() {
        // The server now expects a different key, so the report must land in rejected and never
        // reach calls.
        server.xy.aKey = "SERVER_ONLY_KEY";
        XYUtils.XYCreateRole("u7", "s2", "r9", "月神");
        Wait.until(() -> server.xy.rejected.contains("role/create"));
        assertTrue(server.xy.calls.isEmpty());
    }

    @Test
    public void initFillsXYConfigFromTheDeviceAndKeepsTheFirstImei() {
        assertEquals("61", XYConfig.gameId);
        assertEquals(229, XYConfig.appVersion);
        assertEquals("1.3.9", XYConfig.appVersionName);
        assertEquals("xy_appkey", XYConfig.appId);
        assertEquals("xy_aid", XYConfig.aid);
        assertEquals(activity.getPackageName(), XYConfig.packageName);
        assertEquals(android.os.Build.MODEL, XYConfig.model);
        android.util.DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        // res is width, an asterisk, then height in pixels; a 320 by 470 screen gives "320*470".
        assertEquals(screen.widthPixels + "*" + screen.heightPixels, XYConfig.res);
        assertFalse(XYConfig.netType.isEmpty());
        assertNotNull(XYConfig.mac);
        String first = XYConfig.imei;
        assertFalse(first.isEmpty());
        // The imei found at first init is also persisted in preferences, which is what the second
        // init below reads back.
        assertEquals(first, PreferenceUtils.getIMEI(activity));

        // Changes the device id and inits again with another gameId: gameId is overwritten but
        // imei keeps the first value, so a stored imei wins over the device.
        shadowOf(activity.getSystemService(android.telephony.TelephonyManager.class)).setDeviceId("869000000000001");
        Bundle other = new Bundle();
        other.putString("gameId", "62");
        XYUtils.xyInit(activity, false, other);
        assertEquals("62", XYConfig.gameId);
        assertEquals(first, XYConfig.imei);
    }

    @Test
    public void initChannelConfigCopiesABundleAndIgnoresNull() {
        Bundle bundle = new Bundle();
        bundle.putInt("channel_id", 67);
        bundle.putString("channel_flag", "tw");
        bundle.putBoolean("is_xy_plat", false);
        bundle.putString("b_key", "bk");
        bundle.putString("channel_app_key", "ck");
        XYUtils.initChannelConfig(bundle);
        // Called after the filled bundle, a null bundle must leave every value in place rather
        // than clear it.
        XYUtils.initChannelConfig(null);
        assertEquals(67, ChannelConfig.channelId);
        assertEquals("tw", ChannelConfig.channelFlag);
        assertFalse(ChannelConfig.isXYPlat);
        assertEquals("bk", ChannelConfig.bKEY);
        assertEquals("ck", ChannelConfig.cAppKey);
    }

    @Test
    public void getConfigShowsTheNoticeFetchesAndReissues() {
        server.xy.notice = "今晚维护";
        server.xy.noticeTitle = "公告";
        XYUtils.getConfig(activity, 0, "u7");
        // getConfig fetches in the background; the config object appearing on VeltaRel marks the
        // response as handled.
        Wait.until(() -> VeltaRel.getInstance().config != null);
        assertEquals("今晚维护", VeltaRel.getInstance().config.notice);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertEquals("今晚维护", shadowOf(shown).getMessage().toString());
        // Exactly one sdk/config request so far, and it carries the uid given to getConfig.
        assertEquals("u7", only("sdk/config").get("uid"));
        long configTime = PreferenceUtils.getLastTimeOfSDKConfig(activity);
        assertTrue(configTime > 0);

        // an empty notice shows no dialog
        shown.dismiss();
        server.xy.notice = "";
        VeltaRel.getInstance().config = null;
        XYUtils.getConfig(activity, 0, "");
        Wait.until(() -> VeltaRel.getInstance().config != null);
        // getLatestAlertDialog still returns the dismissed dialog, so "not showing" means no new
        // dialog was opened for the empty notice.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        XYUtils.getConfig(activity, 1, "");
        XYUtils.getConfig(activity, 2, "u8");
        // Mode 0 ran twice, so modes 1 and 2 together add only one more sdk/config request, three
        // in all.
        Wait.until(() -> server.xy.received("sdk/config").size() == 3);
        // Exactly one reissue, and its uid u8 was passed only in the mode-2 call, so that call
        // sent it.
        assertEquals("u8", only("sdk/reissue").get("uid"));
    }

    @Test
    public void theTaskReissuesWhenFiveMinutesHavePassed() {
        // xyInit starts the task, which asks for a reissue at once (no config time yet)
        XYUtils.xyInit(activity, false, new Bundle());
        Wait.idle();
        // The first reissue, sent without any earlier config time.
        only("sdk/reissue");
        // five minutes on the looper, but the last config time is just now: nothing
        long last = PreferenceUtils.getLastTimeOfSDKConfig(activity);
        // Advancing the main looper by five minutes runs the task's delayed check; the stored time
        // stays as it was, so no new reissue is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(last, PreferenceUtils.getLastTimeOfSDKConfig(activity));
        // Moving the stored time six minutes back makes the next five-minute check see more than
        // five minutes passed, so a second reissue must follow.
        PreferenceUtils.setLastTimeOfSDKConfig(activity, System.currentTimeMillis() - Duration.ofMinutes(6).toMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Wait.until(() -> server.xy.received("sdk/reissue").size() == 2);
    }

    @Test
    public void danaReportsAreSignedWithTheDanaKey() {
        XYUtils.sendDanaRegister("amy", "pw1", "promo");
        XYUtils.sendDanaGameLogin("amy", "pw1", "r9", "月神", "s2");
        XYUtils.sendDanaCreateRole("amy", "pw1", "r9", "月神", "card", "s2");
        assertEquals("promo", only("dana/register").get("promotion"));
        assertEquals("月神", only("dana/login").get("role_name"));
        assertEquals("card", only("dana/role").get("pass_card"));
        assertEquals("s2", only("dana/role").get("sid"));

        server.xy.danaKey = "OTHER";
        XYUtils.sendDanaRegister("bob", "pw2", "promo");
        Wait.until(() -> server.xy.rejected.contains("dana/register"));
        // Still one recorded dana/register, so a request under the wrong key is counted only in
        // rejected.
        assertEquals(1, server.xy.received("dana/register").size());
    }

    @Test
    public void captureScreenDrawsTheActivity() {
        Bitmap bitmap = XYUtils.captureScreen(activity);
        assertNotNull(bitmap);
        // The bitmap is as wide as the activity's decor view, so the whole window is drawn.
        assertEquals(activity.getWindow().getDecorView().getWidth(), bitmap.getWidth());
    }
}
