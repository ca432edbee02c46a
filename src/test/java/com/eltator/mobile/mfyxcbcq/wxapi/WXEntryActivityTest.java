/*
 * Tests the WeChat entry activity by replaying, through the open SDK's own message channel, the
 * responses the WeChat app would send back. setUp first puts agent and site ids into the app's
 * meta-data. The login test gets a code from the stub log server and hands it in twice, checking
 * the login request, the game's OnSDKLogin message, and the error report when the code is reused.
 * The failure test sends four error codes, and the mini-program test covers the payment-return
 * flag. MINI_PROGRAM_TAG is static and only one test sets it, so setUp resets it each time.
 */
package com.eltator.mobile.mfyxcbcq.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.Util;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.UnifiedPay;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import support.GameTest;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends GameTest {
    private Application app;

    @Before
    public void setUp() {
        app = game.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("ELTATOR_AGENTID", "a7");
        // The login request carries these two meta-data values as agent_id and site_id.
        meta.putString("ELTATOR_SITEID", "s9");
        // When this flag is true, the entry activity treats its start as a payment return, as the
        // last test shows, so it must start false.
        MainApplication.MINI_PROGRAM_TAG = false;
    }

    /**
     * The WeChat app's part: its answer to the auth request, sent back through the open SDK's channel to
     * the name the SDK gives it (the application id's .wxapi.WXEntryActivity), started as the PackageManager resolves it.
     */
    private WXEntryActivity fromWeChat(int errCode, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        return fromWeChat(resp);
    }

    private WXEntryActivity fromWeChat(BaseResp resp) throws Exception {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        // The appid in this content URI is what the login request later sends as wx_appid.
        args.content = "weixin://sendresp?appid=wx_app_id";
        args.bundle = bundle;
        // send starts the target activity, which Robolectric records instead of running.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The channel addresses the class under the mfyx package. resolveActivity gives the
        // alias's targetActivity, and that is the class that is built.
        assertEquals("com.eltator.mobile.mfyx.wxapi.WXEntryActivity", intent.getComponent().getClassName());
        String target = app.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity;
        // Only create is run, because the activity handles the response and finishes within
        // onCreate.
        return Robolectric.buildActivity(Class.forName(target).asSubclass(WXEntryActivity.class), intent).create().get();
    }

    @Test
    public void weChatCodeLogsInAndTheGameGetsOnSDKLogin() throws Exception {
        answerPermissions(ASKED);

        // The stub issues a code bound to the openid openid-7.
        String code = server.log.wxCode("openid-7");
        // The activity finishes itself as soon as it has handed the code on.
        assertTrue(fromWeChat(BaseResp.ErrCode.ERR_OK, code).isFinishing());
        Wait.until(() -> sent("OnSDKLogin").size() == 1);
        JSONObject login = new JSONObject(sent("OnSDKLogin").get(0));
        assertEquals("1", login.getString("success"));
        int uid = server.log.wxAccounts.get("openid-7").uid;
        // The uid sent to the game ends with "xypsdk" followed by the server's uid for that
        // openid.
        assertTrue(login.getString("uid").endsWith("xypsdk" + uid));
        assertEquals("wx_openid-7", TWSDK.getInstance().getUser().getUsername());
        assertEquals(2, TwBaseInfo.gTencentLoginType);

        Map<String, String> sent = server.log.wxLogins.get(0);
        assertEquals(code, sent.get("code"));
        assertEquals("wx_app_id", sent.get("wx_appid"));
        // The uuid field carries the device parameters that Util builds.
        assertEquals(Util.getDeviceParams(app), sent.get("uuid"));
        assertEquals("a7", sent.get("agent_id"));
        assertEquals("s9", sent.get("site_id"));
        assertEquals("WX", sent.get("tencent_type"));

        // a code is good once: handed in again, the server refuses it, the refusal is reported, the game hears nothing more
        fromWeChat(BaseResp.ErrCode.ERR_OK, code);
        Wait.until(() -> server.log.errorLogs.size() == 1);
        assertEquals("-3:invalid code", server.log.errorLogs.get(0).get("msg"));
        // After the refused code, OnSDKLogin is still at one message.
        assertEquals(1, sent("OnSDKLogin").size());
    }

    @Test
    public void everyFailedResponseIsReportedAsALoginError() throws Exception {
        int[] codes = {BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_UNSUPPORT, BaseResp.ErrCode.ERR_SENT_FAILED};
        // The reports may arrive in any order, so their url fields are compared as a set. Each
        // text carries the error code's number after a colon.
        String[] texts = {"WXURL?wx auth fail : -4", "WXURL?wx user cancel : -2", "WXURL?wx unsupport : -5", "WXURL?wx unkown error : -3"};
        for (int code : codes) {
            assertTrue(fromWeChat(code, null).isFinishing());
        }
        Wait.until(() -> server.log.errorLogs.size() == 4);
        Set<String> urls = new HashSet<>();
        for (Map<String, String> report : server.log.errorLogs) {
            urls.add(report.get("url"));
            // Login errors report as type "1", where the pay error in the log tests reports as
            // "2".
            assertEquals("1", report.get("type"));
        }
        assertEquals(new HashSet<>(Arrays.asList(texts)), urls);
        // No failed response leads to a login request.
        assertTrue(server.log.wxLogins.isEmpty());
    }

    @Test
    public void miniProgramPaymentReturnSendsTheTagAndCloses() throws Exception {
        // With the flag set, an entry built without any intent counts one tag sent to UnifiedPay
        // and finishes.
        MainApplication.MINI_PROGRAM_TAG = true;
        int before = UnifiedPay.tagsSent;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        assertTrue(entry.isFinishing());
        assertEquals(before + 1, UnifiedPay.tagsSent);
        // The flag is cleared after use, so the next entry is handled as a response again.
        assertFalse(MainApplication.MINI_PROGRAM_TAG);

        // the mini program's own answer, a success that is no login, closes the entry as well
        WXLaunchMiniProgram.Resp back = new WXLaunchMiniProgram.Resp();
        back.errCode = BaseResp.ErrCode.ERR_OK;
        back.extMsg = "paid";
        assertTrue(fromWeChat(back).isFinishing());
        // A successful WXLaunchMiniProgram response is not an auth response, so no login request
        // is made.
        assertTrue(server.log.wxLogins.isEmpty());
    }
}
