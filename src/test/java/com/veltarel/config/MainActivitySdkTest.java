/*
 * Drives the game's MainActivity through its SDK entry points against the stub server, reading
 * what reached the server and, with sent(), what was sent back to the game. login is the shared
 * precondition for the pay, role, logout and lifecycle tests: it grants the asked permissions,
 * which starts the SDK, then quick-registers through the login dialog and waits for the single
 * OnSDKLogin. The other tests cover init with and without permissions, the base methods, lifecycle
 * forwarding to the log-report SDK, and the two exit paths. One of those exit paths is stopped
 * from exiting the JVM by a temporary SecurityManager.
 */
package com.veltarel.config;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.logreport.sdk.LogReportSDK;
import com.jalrezo.sdklibrary.Utils.StringUtils;
import com.swiftfintech.pay.activity.UnifiedPay;
import com.unity3d.player.UnityPlayer;
import com.veltarel.xyplugin.XYFunction;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.server.PlatformApi;
import support.GameTest;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** MainActivity's SDK calls: game start, pay, role reports, logout, the base methods, lifecycle, leaving. */
public class MainActivitySdkTest extends GameTest {
    /** Game start, then a quick-registered account logged in through the login dialog. */
    private TwUser login() {
        // Permissions come first, because the SDK starts only when all asked permissions are
        // granted (see the denied test).
        answerPermissions(ASKED);
        game.SDKLogin();
        // The quick-register button creates an account and logs it in with one tap.
        tap(dialog("twLoginDialog").getView(), R.id.eltator_btn_register_quick);
        Wait.until(() -> sent("OnSDKLogin").size() == 1);
        return TWSDK.getInstance().getUser();
    }

    @Test
    public void gameStartInitialisesThePlatformSdkWhenPermissionsAreGranted() {
        // The game id is already set before any permission is answered.
        assertEquals("61", StringUtils.gameid);
        answerPermissions(ASKED);
        // Once permissions are granted, the channel id is filled in; after a denial it stays "".
        assertEquals("1", TwBaseInfo.gChannelId);
        assertNotNull(TWSDK.getInstance().getSDKCallBack());
        assertTrue(LogReportSDK.calls.contains("onCreateReport"));
        game.SDKInit();
        // SDKInit answers the game with "19".
        assertEquals(Arrays.asList("19"), sent("OnSDKInit"));

        // onInitResult(1) fills an empty plateId with the channel id
        StringUtils.plateId = "";
        // Result code 1 is the init success path, which copies gChannelId into an empty plateId.
        TWSDK.getInstance().onResult(1, "init success");
        assertEquals("1", StringUtils.plateId);
    }

    @Test
    public void aPermissionDeniedLeavesTheSdkUninitialised() {
        // Granting only the two storage permissions, and not the full asked set, leaves the
        // channel id empty and no callback registered.
        answerPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals("", TwBaseInfo.gChannelId);
        assertNull(TWSDK.getInstance().getSDKCallBack());
    }

    @Test
    public void payGoesToTheServerAndTheBillingAndBackToTheGame() {
        TwUser user = login();
        // With beforeRecharge at 1 and billing not marked paid, the game gets the failure message.
        // The order is still created and the bind-phone dialog still appears.
        server.screens.beforeRecharge = 1;
        game.SDKPay("cp1001", "s1", "r1", "60元宝", "阿月", "6", "x", "https://cb.example/pay");
        Wait.until(() -> sent("OnSDKPay").size() == 1);
        assertEquals("{\"success\":\"0\",\"msg\":\"支付失败\"}", sent("OnSDKPay").get(0));
        PlatformApi.Order order = server.platform.orders.get(0);
        assertEquals(user.getUserID(), order.uid);
        assertEquals(6f, order.price, 0f);
        assertEquals("元宝", order.productName);
        assertEquals("s1", order.serverId);
        // The first argument, the game's own order id, is stored as the order's extension.
        assertEquals("cp1001", order.extension);
        Wait.until(() -> dialog("bindPhoneSwitchDialogFragment") != null);
        dialog("bindPhoneSwitchDialogFragment").dismiss();

        server.screens.beforeRecharge = 0;
        // With afterRecharge at 1 and billing marked paid, the second pay succeeds and its order
        // ends up paid.
        server.screens.afterRecharge = 1;
        UnifiedPay.setPaid(true);
        game.SDKPay("cp1002", "s1", "r1", "60元宝", "阿月", "6", "x", "");
        Wait.until(() -> sent("OnSDKPay").size() == 2);
        assertEquals("{\"success\":\"1\",\"msg\":\"支付成功\"}", sent("OnSDKPay").get(1));
        Wait.until(() -> server.platform.orders.get(1).paid && dialog("bindPhoneSwitchDialogFragment") != null);

        // an amount that is not a number stops before anything is sent
        assertThrows(NumberFormatException.class, () -> game.SDKPay("cp1003", "s1", "r1", "d", "n", "6元", "x", ""));
        Wait.idle();
        assertEquals(2, server.platform.orders.size());
        assertEquals(2, sent("OnSDKPay").size());
    }

    @Test
    public void roleReportsReachTheServerWithTheirDataTypes() {
        login();
        // With isXYPlate on, the role calls also reach the xy stub, which is counted below.
        StringUtils.isXYPlate = true;
        // gameUserId, server, role id, role name, grade, balance, vip, society, gender, power, party
        game.SDKCreateRole("u1", "s1", "r1", "阿月", "10", "50", "3", "月宫", "女", "1700000000", "1700000100");
        game.SDKLoginGame("u1", "s1", "r1", "阿月", "10", "50", "3", "月宫", "女", "1700000000", "1700000100");
        game.SDKPlayerInfo("u1", "s1", "r1", "阿月", "11", "50", "3", "月宫", "女", "1700000000", "1700000200");
        Wait.until(() -> server.platform.roleReports.size() == 3);
        List<String> types = new ArrayList<>();
        for (Map<String, String> report : server.platform.roleReports) {
            // Each report is summarised as datatype:balance:rolelevel:rolecreatetime. The
            // summaries are sorted because the reports may arrive in any order.
            types.add(report.get("datatype") + ":" + report.get("balance") + ":" + report.get("rolelevel") + ":" + report.get("rolecreatetime"));
            assertEquals("s1", report.get("servername"));
            assertEquals("r1", report.get("roleid"));
            assertEquals("阿月", report.get("rolename"));
        }
        // the grade is the role's level; SDKLoginGame's balance is the role's own
        Collections.sort(types);
        // Create is datatype 2, login 3 and player info 4. Create and player info send "元宝" as the
        // balance, while login sends the role's 50; level 11 comes from the third call.
        assertEquals(Arrays.asList("2:元宝:10:1700000000", "3:50:10:1700000000", "4:元宝:11:1700000000"), types);
        assertEquals(Arrays.asList("createRoleInfo"), sent("OnSDKCreateRole"));
        assertEquals(Arrays.asList("loadGameInfo"), sent("OnSDKLoginGame"));
        // The xy stub gets one role/create and two role/playlog requests, one for login and one
        // for player info.
        Wait.until(() -> server.xy.received("role/create").size() == 1 && server.xy.received("role/playlog").size() == 2);

        // a create time that is not a number stops in MusFunction1
        assertThrows(NumberFormatException.class,
                () -> game.SDKCreateRole("u1", "s1", "r2", "b", "1", "0", "0", "", "", "today", "0"));
        // The failing call added no report, so the count stays at three.
        assertEquals(3, server.platform.roleReports.size());
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheGameTwice() {
        TwUser user = login();
        assertTrue(TwFloatView.getInstance().isShowing());
        game.SDKLogout();
        // Waits until the server has dropped this user's token.
        Wait.until(() -> !server.platform.sessions.containsKey(user.getToken()));
        assertEquals(Arrays.asList("SDKLogout", "SDKLogout"), sent("OnSDKLogout"));
        assertNull(TWSDK.getInstance().getUser());
        // Hiding the float view is posted, so the looper is idled before checking it.
        Wait.idle();
        assertFalse(TwFloatView.getInstance().isShowing());
    }

    @Test
    public void theBaseMethodsAnswerWithoutAGameCenter() {
        answerPermissions(ASKED);
        assertFalse(game.SDKIsFromeGameCenter());
        game.SDKGoGameCommunity();
        game.SDKRegister("auto1");
        // None of these three calls sends anything to the game.
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        login();
        controller.pause();
        assertTrue(LogReportSDK.calls.contains("onPauseReport"));
        controller.stop().restart().start().resume();
        controller.newIntent(new Intent("again"));
        controller.saveInstanceState(new Bundle());
        // a real change (rotation, night mode) keeps the game's activity: no second start of the SDK
        Configuration turned = new Configuration(game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        controller.configurationChange(turned);
        // The same activity instance is kept, and the single onCreateReport shows that the SDK was
        // not started a second time.
        assertSame(game, controller.get());
        assertEquals(1, Collections.frequency(LogReportSDK.calls, "onCreateReport"));
        game.onWindowFocusChanged(true);
        // An unrelated request code 7 with a null result must leave the float view showing.
        game.onActivityResult(7, 0, null);
        assertTrue(TwFloatView.getInstance().isShowing());
        // Destroying the activity hides the float view once the looper has idled.
        controller.pause().stop().destroy();
        for (String report : new String[]{"onStopReport", "onRestartReport", "onResumeReport", "onNewIntentReport",
                "onSaveInstanceStateReport", "onConfigurationChangedReport", "onDestroyReport"}) {
            assertTrue(report, LogReportSDK.calls.contains(report));
        }
        Wait.idle();
        assertFalse(TwFloatView.getInstance().isShowing());
    }

    @Test
    public void backAsksTheSdkAndYesEndsTheGame() {
        answerPermissions(ASKED);
        game.onBackPressed();
        // Back opens the SDK's exit dialog. Its right button only closes the dialog: the game
        // keeps running and onExitResult is not reported.
        TwCommomDialog ask = (TwCommomDialog) dialog("exitDialog");
        assertTrue(ask.getView().findViewById(R.id.eltator_tv_dialog_right).performClick());
        Wait.idle();
        assertNull(dialog("exitDialog"));
        assertFalse(LogReportSDK.calls.contains("onExitResult"));
        assertFalse(game.isFinishing());

        game.onBackPressed();
        SecurityManager before = System.getSecurityManager();
        // This manager turns System.exit(status) into a SecurityException carrying the status, and
        // allows every other permission check so the rest of the code runs normally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            SecurityException exit = assertThrows(SecurityException.class,
                    () -> dialog("exitDialog").getView().findViewById(R.id.eltator_tv_dialog_lift).performClick());
            // The left button asks for exit status 0.
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // The previous manager is restored even if the assertion fails, so later tests are
            // unaffected.
            System.setSecurityManager(before);
        }
        // onExitResult is reported before the exit is attempted.
        assertTrue(LogReportSDK.calls.contains("onExitResult"));
    }

    @Test
    public void everyKeyGoesToExitAppWhichWorksBeforeInit() {
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // A volume key is not handled, so onKeyDown returns false.
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));

        XYFunction plugin = new XYFunction();
        // exitApp works on a plugin built before any SDK init and shows a plain AlertDialog, whose
        // negative button just closes it.
        assertTrue(plugin.exitApp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK), game, game));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Wait.idle();
        assertFalse(ask.isShowing());
        assertFalse(game.isFinishing());
        // The back key through onKeyDown reaches the same exit question, and its positive button
        // finishes the activity.
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.idle();
        assertTrue(game.isFinishing());
    }
}
