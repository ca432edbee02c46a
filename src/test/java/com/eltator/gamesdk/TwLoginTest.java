/*
 * Drives the login dialog opened by MainActivity.SDKLogin, tapping and typing into its views as a
 * player would, against a server that holds platform accounts, sessions and sent SMS codes. Each
 * test checks what the game received through sent("OnSDKLogin"), the user TWSDK holds, which
 * dialogs remain, the toasts, and the account list saved by LoginInfoUtils. The helpers fill the
 * account form, find a drop-down row by account name and render the saved accounts as "u:p" pairs.
 */
package com.eltator.gamesdk;

import android.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.verify.TwUser;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.veltarel.config.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.GameBackend;
import stub.server.PlatformApi.Account;
import stub.server.StubServer;
import support.GameTest;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login dialog opened by MainActivity.SDKLogin, used as a player would. */
public class TwLoginTest extends GameTest {
    @Before
    public void initialise() {
        answerPermissions(ASKED);
    }

    @Test
    public void accountLoginFromSDKLoginReachesTheGame() {
        Account amy = server.platform.addAccount("amy", "secret1");
        game.SDKLogin();
        View form = dialog("twLoginDialog").getView();
        // no saved account yet: the quick register form shows first
        assertNotNull(form.findViewById(R.id.eltator_btn_register_quick));
        accountLogin(form, "amy", "secret1");

        // The login goes over the network, so the test polls until exactly one login message has
        // reached the game.
        Wait.until(() -> sent("OnSDKLogin").size() == 1);
        TwUser user = TWSDK.getInstance().getUser();
        // The token TWSDK holds must map to the very account object the platform created, not just
        // to an account with the same name.
        assertSame(amy, server.platform.sessions.get(user.getToken()));
        assertEquals(amy.uid, user.getUserID());
        assertEquals(expectedLogin(user), sent("OnSDKLogin").get(0));
        // A successful login dismisses the login dialog and brings up the float button.
        assertNull(game.getFragmentManager().findFragmentByTag("twLoginDialog"));
        assertTrue(TwFloatView.getInstance().isShowing());
        // A typed account login saves the plain password.
        assertEquals("amy:secret1", saved());
        // The bind-phone switch is fetched after login, and waiting for it lets that request
        // finish before the test ends.
        Wait.until(() -> BindPhoneSwitchManager.getDefault().getBindPhoneSwitchBean() != null);
    }

    @Test
    public void gameBackendDownSendsLoginFailure() {
        server.platform.addAccount("amy", "secret1");
        // A 503 from the game backend's login route fails the whole login: the game gets success
        // "0" and a failure toast.
        server.route(GameBackend.LOGIN, (exchange, params) -> StubServer.send(exchange, 503, "text/plain", new byte[0]));
        game.SDKLogin();
        accountLogin(dialog("twLoginDialog").getView(), "amy", "secret1");
        Wait.until(() -> sent("OnSDKLogin").size() == 1);
        assertEquals("{\"success\":\"0\"}", sent("OnSDKLogin").get(0));
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());

        // the backend answers, but refuses the session with a failure code
        server.route(GameBackend.LOGIN, (exchange, params) -> StubServer.json(exchange, "{\"code\":\"fail\",\"msg\":\"token expired\",\"data\":{}}"));
        // A well-formed answer carrying code "fail" must also end with success "0", so failure is
        // decided by the code and not only by the HTTP status.
        game.SDKLogin();
        View form = dialog("twLoginDialog").getView();
        type(form, R.id.eltator_account_login_account, "amy");
        type(form, R.id.eltator_account_login_password, "secret1");
        tap(form, R.id.eltator_btn_login_account);
        Wait.until(() -> sent("OnSDKLogin").size() == 2);
        assertEquals("{\"success\":\"0\"}", sent("OnSDKLogin").get(1));
    }

    @Test
    public void quickRegisterPhoneLoginSavedAccountsAndForgetPassword() {
        game.SDKLogin();
        // Quick register creates an account on the server and logs in with it in one tap.
        tap(dialog("twLoginDialog").getView(), R.id.eltator_btn_register_quick);
        Wait.until(() -> sent("OnSDKLogin").size() == 1);
        Account quick = server.platform.sessions.get(TWSDK.getInstance().getUser().getToken());
        assertEquals(1, TwBaseInfo.isHaveAccountUpgrade);
        assertEquals(quick.uname + ":" + quick.pwd, saved());

        // the next opening shows the account form with the last account; the phone tab logs in by code
        game.SDKLogin();
        View form = dialog("twLoginDialog").getView();
        // The form fills in the last saved account asynchronously, so the test waits for the name
        // before reading the password field.
        Wait.until(() -> quick.uname.equals(text(form, R.id.eltator_account_login_account)));
        assertEquals(quick.pwd, text(form, R.id.eltator_account_login_password));
        tap(form, R.id.eltator_tv_phonelogin);
        type(form, R.id.eltator_phone_login_phone, "13800000001");
        tap(form, R.id.eltator_phone_login_get_code);
        Wait.until(() -> server.platform.codes.containsKey("13800000001"));
        type(form, R.id.eltator_phone_login_code, server.platform.codes.get("13800000001"));
        tap(form, R.id.eltator_btn_login_phone);
        Wait.until(() -> sent("OnSDKLogin").size() == 2);
        assertSame(server.platform.byPhone("13800000001"), server.platform.sessions.get(TWSDK.getInstance().getUser().getToken()));
        // A phone login is saved with the phone as the name and an empty password, after the older
        // entry.
        assertEquals(quick.uname + ":" + quick.pwd + " 13800000001:", saved());

        // the drop-down: choose the quick account, then delete the phone one
        game.SDKLogin();
        View accounts = dialog("twLoginDialog").getView();
        Wait.until(() -> "13800000001".equals(text(accounts, R.id.eltator_account_login_account)));
        tap(accounts, R.id.eltator_account_login_more);
        // Choosing an account in the drop-down fills in its password and moves it to the end of
        // the saved list, which is why the phone entry now comes first.
        tap(row(quick.uname), R.id.eltator_history_account);
        assertEquals(quick.pwd, text(accounts, R.id.eltator_account_login_password));
        assertEquals("13800000001: " + quick.uname + ":" + quick.pwd, saved());
        tap(accounts, R.id.eltator_account_login_more);
        // Deleting a row removes only that account from storage.
        tap(row("13800000001"), R.id.eltator_iv_del_account);
        assertEquals(quick.uname + ":" + quick.pwd, saved());

        // forget password: a code to the account's bound phone, then a new password that logs in
        quick.phone = "13900000002";
        // The code goes to the account's bound phone, which is why the server account gets one
        // just before this tap.
        tap(accounts, R.id.eltator_login_forget_password);
        View forget = dialog("twForgetPsdDialog").getView();
        type(forget, R.id.eltator_forget_phone, "13900000002");
        tap(forget, R.id.eltator_forget_get_code);
        Wait.until(() -> server.platform.codes.containsKey("13900000002"));
        type(forget, R.id.eltator_forget_code, server.platform.codes.get("13900000002"));
        type(forget, R.id.eltator_forget_new_psd, "newpass1");
        tap(forget, R.id.eltator_btn_forget_submit);
        // The forget-password dialog closes itself once the new password is accepted.
        Wait.until(() -> game.getFragmentManager().findFragmentByTag("twForgetPsdDialog") == null);
        assertEquals("newpass1", quick.pwd);
        type(accounts, R.id.eltator_account_login_password, "newpass1");
        tap(accounts, R.id.eltator_btn_login_account);
        Wait.until(() -> sent("OnSDKLogin").size() == 3);
        // The saved entry for the account is replaced with the new password rather than
        // duplicated.
        assertEquals(quick.uname + ":newpass1", saved());
    }

    @Test
    public void wrongPasswordShowsToastAndCodeAndKeepsTheDialog() {
        server.platform.addAccount("amy", "secret1");
        game.SDKLogin();
        DialogFragment login = dialog("twLoginDialog");
        View form = login.getView();
        accountLogin(form, "amy", "secret2");

        // A platform error opens a separate dialog tagged "onAuthResult" showing the code; the
        // test waits for it because the answer is asynchronous.
        Wait.until(() -> game.getFragmentManager().findFragmentByTag("onAuthResult") != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        String shown = text(dialog("onAuthResult").getView(), R.id.eltator_tv_dialog_content);
        // -3 is the ret for a wrong password. Passing shown as the message prints the full dialog
        // text if the check fails.
        assertTrue(shown, shown.contains("错误码：-3"));
        assertTrue(login.getDialog().isShowing());
        assertNull(TWSDK.getInstance().getUser());
        // The game hears nothing about a failed attempt: no user is stored and no login message is
        // sent.
        assertTrue(sent("OnSDKLogin").isEmpty());

        // a 32-character password is a saved MD5 of the password: sent as type 2, it logs in
        type(form, R.id.eltator_account_login_password, MD5.getMD5String("secret1"));
        // The login dialog stayed open, so the same form is reused for the retry.
        tap(form, R.id.eltator_btn_login_account);
        Wait.until(() -> sent("OnSDKLogin").size() == 1);
    }

    @Test
    public void phoneLoginErrorsReachNothing() {
        game.SDKLogin();
        View form = dialog("twLoginDialog").getView();
        tap(form, R.id.eltator_tv_phonelogin);
        tap(form, R.id.eltator_phone_login_get_code);
        // An empty phone number is rejected locally, before any request is made.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(form, R.id.eltator_phone_login_phone, "2380000");
        tap(form, R.id.eltator_phone_login_get_code);
        // The format check settles only after a wait, unlike the empty-field check above it.
        Wait.until(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(form, R.id.eltator_phone_login_phone, "13800000003");
        type(form, R.id.eltator_phone_login_code, "000000");
        tap(form, R.id.eltator_btn_login_phone);
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // None of the bad attempts made the server issue a code or create an account for that
        // phone.
        assertTrue(server.platform.codes.isEmpty());
        assertNull(server.platform.byPhone("13800000003"));
        assertNull(TWSDK.getInstance().getUser());
        assertTrue(sent("OnSDKLogin").isEmpty());
    }

    /** What MainActivity sends to "GameMain" for this user with the game backend's answer (isXYPlate false). */
    private static String expectedLogin(TwUser user) {
        // The uid is taken from the user so that the expected text follows whatever id the server
        // assigned. The sign is computed by GameBackend.sign from uid, token and gid "61".
        String uid = String.valueOf(user.getUserID());
        return "{\"success\":\"1\",\"gid\":\"61\",\"uid\":\"twxypsdk" + uid + "\",\"username\":\"\",\"sex\":\"0\","
                + "\"token\":\"\",\"sign\":\"" + GameBackend.sign(uid, user.getToken(), "61") + "\"}";
    }

    /** The drop-down's row of a saved account. */
    private View row(String uname) {
        // The drop-down is the latest PopupWindow shown, and Wait.idle lets its ListView lay out
        // rows before they are searched.
        PopupWindow popup = shadowOf(game.getApplication()).getLatestPopupWindow();
        Wait.idle();
        ListView list = (ListView) popup.getContentView();
        // Only laid-out children are searched, so a row outside the visible area would not be
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.eltator_history_account);
            if (name != null && uname.equals(name.getText().toString())) {
                return row;
            }
        }
        // Fails the test with the missing name instead of returning null.
        throw new AssertionError("no row " + uname);
    }

    private static void accountLogin(View form, String uname, String pwd) {
        // Switches the dialog from the quick register form to the account form before typing.
        tap(form, R.id.eltator_tv_alreadyaccount);
        type(form, R.id.eltator_account_login_account, uname);
        type(form, R.id.eltator_account_login_password, pwd);
        tap(form, R.id.eltator_btn_login_account);
    }

    /** The saved accounts, oldest first, as "u:p ...". */
    private static String saved() {
        // Each entry is prefixed with a space and the result is trimmed, so one account gives
        // "u:p", two give "u1:p1 u2:p2", and an empty list gives "".
        StringBuilder s = new StringBuilder();
        for (LoginInfo info : LoginInfoUtils.getLoginInfoFromSDCard()) {
            s.append(' ').append(info.getU()).append(':').append(info.getP());
        }
        return s.toString().trim();
    }
}
