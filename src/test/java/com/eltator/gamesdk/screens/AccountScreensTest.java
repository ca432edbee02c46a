/*
 * Covers the account dialog reached from the float button's user center for a logged-in player:
 * real-name check, password change, unsubscribe and account upgrade. LoggedInGame supplies the
 * player, logIn, the server and the dialog helpers, and shown(tag) returns the view of the dialog
 * on screen under that tag. Each flow checks both what stays on screen and what changed on the
 * server account, in the TwBaseInfo statics and in the saved accounts.
 */
package com.eltator.gamesdk.screens;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.view.View;

import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.logreport.sdk.LogReportSDK;
import com.veltarel.config.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account dialog opened from the user center. */
public class AccountScreensTest extends LoggedInGame {
    private View openAccount() {
        // Clicking the float icon opens the user center, and its account entry then opens the
        // account dialog under the same fragment tag.
        TwFloatView.getInstance().getContentView().findViewById(R.id.img_floatwindows).performClick();
        DialogFragment center = dialog("twUserCenterDialog");
        tap(center.getView(), R.id.eltator_tv_account);
        // the account dialog is shown under the same tag, on top
        return shown("twUserCenterDialog");
    }

    @Test
    public void realNamePasswordChangeAndTitleTaps() {
        logIn(player);
        View account = openAccount();
        // The upgrade entry is hidden here; it appears only when the server account has upgrade
        // set to 1, as in the last test.
        assertTrue(visible(account, R.id.eltator_tv_registration));
        assertFalse(visible(account, R.id.eltator_tv_account_upgrade));
        // Six taps on the title are expected to call simulationReport, which LogReportSDK.calls
        // records.
        for (int i = 0; i < 6; i++) {
            tap(account, R.id.eltator_tv_top_title);
        }
        assertTrue(LogReportSDK.calls.contains("simulationReport"));

        tap(account, R.id.eltator_tv_registration);
        View realName = shown("twAuthenticationDialog");
        type(realName, R.id.eltator_et_real_name, "张三");
        type(realName, R.id.eltator_et_id_card, "12345");
        tap(realName, R.id.eltator_btn_authentication);
        // An ID number with a bad format is refused with a toast, and the dialog stays open.
        Wait.until(() -> "身份证号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(realName, R.id.eltator_et_id_card, "11010519491231002X");
        tap(realName, R.id.eltator_btn_authentication);
        // Once the server accepts a valid ID, the real-name entry disappears and fcm becomes "1"
        // in both the session and the server account.
        Wait.until(() -> !visible(account, R.id.eltator_tv_registration));
        assertEquals("1", TwBaseInfo.gSessionObj.getFcm());
        assertEquals("1", player.fcm);
        assertNull(dialog("twAuthenticationDialog"));

        tap(account, R.id.eltator_change_psd);
        View change = shown("twUserCenterDialog");
        tap(change, R.id.eltator_btn_change_psd);
        // An empty old password is refused locally with a toast.
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.eltator_et_old_psd, "wrong11");
        type(change, R.id.eltator_et_new_psd, "secret2");
        tap(change, R.id.eltator_btn_change_psd);
        // A wrong old password reaches the server and returns as an error toast; the fields stay
        // filled for the retry.
        Wait.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.eltator_et_old_psd, "secret1");
        tap(change, R.id.eltator_btn_change_psd);
        // AccountChangeEvent closes the user center and the account dialog
        Wait.until(() -> dialog("twUserCenterDialog") == null);
        assertEquals("secret2", player.pwd);
        // The saved account entry now holds the new password.
        LoginInfo saved = LoginInfoUtils.getLoginInfoFromSDCard().get(0);
        assertEquals("player1:secret2", saved.getU() + ":" + saved.getP());
    }

    @Test
    public void unsubscribeEndsTheSessionAndTheNextLoginShowsANewFloatButton() {
        logIn(player);
        // Kept so the test can check afterwards that the server dropped this exact session.
        String session = TwBaseInfo.gSessionObj.getSessionid();
        tap(openAccount(), R.id.eltator_tv_unsubscribe);
        Wait.until(() -> dialog("twUserCenterDialog") == null);
        assertNull(server.platform.sessions.get(session));
        // Unsubscribing sends the game at least one logout message and hides the float icon.
        assertTrue(sent("OnSDKLogout").size() > 0);
        assertEquals(View.INVISIBLE, TwFloatView.getInstance().getContentView().findViewById(R.id.img_floatwindows).getVisibility());

        // the next login, typed into the login dialog, ends with a float button that opens that account's user center
        server.platform.addAccount("player2", "secret2");
        // Counted first because the earlier login in this test already added a message.
        int logins = sent("OnSDKLogin").size();
        game.SDKLogin();
        View form = dialog("twLoginDialog").getView();
        type(form, R.id.eltator_account_login_account, "player2");
        type(form, R.id.eltator_account_login_password, "secret2");
        tap(form, R.id.eltator_btn_login_account);
        Wait.until(() -> sent("OnSDKLogin").size() == logins + 1);
        View floatView = TwFloatView.getInstance().getContentView();
        assertEquals(View.VISIBLE, floatView.findViewById(R.id.img_floatwindows).getVisibility());
        tap(floatView, R.id.img_floatwindows);
        // The user center must show the new account, not the one from before the unsubscribe.
        assertEquals("player2", text(shown("twUserCenterDialog"), R.id.eltator_tv_user_account));
    }

    @Test
    public void upgradeFollowsCheckBindPhones() {
        player.upgrade = 1;
        logIn(player);
        View account = openAccount();
        assertTrue(visible(account, R.id.eltator_tv_account_upgrade));

        // no phone yet: the hint, which leads to binding one
        tap(account, R.id.eltator_tv_account_upgrade);
        View hint = shown("twAccountUpgradeHintDialog");
        // the answer closes the loading box that checkBindPhones opened
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // A ProgressDialog still showing here would mean the check's answer did not close it.
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        tap(hint, R.id.eltator_btn_go_bind);
        // Closing the bind dialog returns to the account dialog for the next tap.
        shown("twBindingPhoneDialog").findViewById(R.id.eltator_iv_close_dia).performClick();

        // upgraded elsewhere meanwhile: the server's message
        player.upgrade = 0;
        tap(account, R.id.eltator_tv_account_upgrade);
        Wait.until(() -> "该账号无需升级".equals(ShadowToast.getTextOfLatestToast()));

        // With upgrade on again and a phone bound, the check opens the upgrade form instead of the
        // hint.
        player.upgrade = 1;
        player.phone = "13800000009";
        tap(account, R.id.eltator_tv_account_upgrade);
        View upgrade = shown("twAccountUpgradeDialog");
        type(upgrade, R.id.eltator_et_new_account, "player_new");
        type(upgrade, R.id.eltator_et_new_psd, "newpass1");
        tap(upgrade, R.id.eltator_btn_upgrade);
        View notice = shown("TwLogoutAfterUpdataAccountDialog");
        assertNull(dialog("twUserCenterDialog"));
        // The server keeps the same account object, now under the new name.
        assertEquals(player, server.platform.accounts.get("player_new"));
        // The local upgrade flag is cleared, and the saved entry takes the new name and password.
        assertEquals(0, TwBaseInfo.isHaveAccountUpgrade);
        LoginInfo saved = LoginInfoUtils.getLoginInfoFromSDCard().get(0);
        assertEquals("player_new:newpass1", saved.getU() + ":" + saved.getP());

        assertTrue(text(notice, R.id.eltator_tv_notify).startsWith("账号升级成功"));
        int before = sent("OnSDKLogout").size();
        tap(notice, R.id.eltator_btn_back_login);
        // Going back to login sends exactly one more logout message, clears the session and hides
        // the float button.
        assertEquals(before + 1, sent("OnSDKLogout").size());
        assertNull(TwBaseInfo.gSessionObj);
        assertFalse(TwFloatView.getInstance().isShowing());
    }
}
