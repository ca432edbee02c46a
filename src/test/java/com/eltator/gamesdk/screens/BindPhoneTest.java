/*
 * Checks the bind-phone prompt that BindPhoneSwitchManager shows at login, before the first
 * payment and after the first recharge, and the binding flow it leads to. Each moment is driven by
 * its own switch in server.screens. A switch of 1 gives a prompt that can be closed, while 2 gives
 * one with no close icon that back cannot dismiss. The manager replaces its switch bean after each
 * fetch, so the tests wait for a new bean object before looking for the prompt.
 */
package com.eltator.gamesdk.screens;

import android.view.View;

import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.net.model.BindPhoneSwitchBean;
import com.veltarel.config.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bind-phone prompt at its moments and binding a phone. */
public class BindPhoneTest extends LoggedInGame {
    private static final String PROMPT = "bindPhoneSwitchDialogFragment";

    @Test
    public void promptAtLoginLeadsToBindingAndDoesNotComeBack() {
        // beforeRecharge is on too, so the missing prompt at the end of the test shows that the
        // bound phone, not the switch, stops it.
        server.screens.afterLogin = 1;
        server.screens.beforeRecharge = 1;
        logIn(player);
        View prompt = shown(PROMPT);
        assertTrue(visible(prompt, R.id.eltator_iv_close_dia));
        tap(prompt, R.id.eltator_tv_dialog_bind_phone);

        View bind = shown("twBindingPhoneDialog");
        tap(bind, R.id.eltator_btn_get_code);
        // Both buttons check their own field locally first: an empty phone stops the code request,
        // and an empty code stops the bind.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.eltator_account_phone, "13800000001");
        tap(bind, R.id.eltator_btn_bind_phone);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        tap(bind, R.id.eltator_btn_get_code);
        // The get-code button turns disabled once the code request succeeds, which tells the test
        // the code was sent.
        Wait.until(() -> !bind.findViewById(R.id.eltator_btn_get_code).isEnabled());
        String code = server.screens.sentCodes.get("player1").code;
        // Picks a six-digit code that is sure to differ from the one the server sent.
        type(bind, R.id.eltator_et_input_code, code.equals("000000") ? "111111" : "000000");
        tap(bind, R.id.eltator_btn_bind_phone);
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(player.phone);

        // Kept so the wait below can tell when the manager has loaded a fresh bean after binding.
        BindPhoneSwitchBean before = BindPhoneSwitchManager.getDefault().getBindPhoneSwitchBean();
        type(bind, R.id.eltator_et_input_code, code);
        tap(bind, R.id.eltator_btn_bind_phone);
        Wait.until(() -> BindPhoneSwitchManager.getDefault().getBindPhoneSwitchBean() != before);
        assertEquals("13800000001", player.phone);
        assertNull(dialog("twBindingPhoneDialog"));
        assertNull(dialog(PROMPT));
        // With a phone bound, showDialog returns 0 and shows nothing, even at a moment whose
        // switch is on.
        assertEquals(0, BindPhoneSwitchManager.getDefault().showDialog(game, BindPhoneSwitchManager.BEFORE_FIRST_PAY));
        assertNull(dialog(PROMPT));
    }

    @Test
    public void eachMomentReadsItsOwnSwitch() {
        // Only the before-recharge switch is turned on, to 2, so login by itself brings no prompt.
        server.screens.beforeRecharge = 2;
        logIn(player);
        assertNull(dialog(PROMPT));

        assertFalse(prompted(BindPhoneSwitchManager.AFTER_FIRST_RECHARGE));
        // Each moment reads its own switch: after the first recharge stays silent, while before
        // the first pay prompts.
        assertTrue(prompted(BindPhoneSwitchManager.BEFORE_FIRST_PAY));
        // a switch of 2: no close icon, and back does not close it
        View prompt = shown(PROMPT);
        assertFalse(visible(prompt, R.id.eltator_iv_close_dia));
        assertFalse(dialog(PROMPT).isCancelable());
    }

    /** Asks the manager at that moment, as TwAPI does, and tells whether the prompt came. */
    private boolean prompted(int moment) {
        // Compared by reference, because a new bean object means the fetch for this moment has
        // finished.
        BindPhoneSwitchBean before = BindPhoneSwitchManager.getDefault().getBindPhoneSwitchBean();
        BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(game, moment);
        Wait.until(() -> BindPhoneSwitchManager.getDefault().getBindPhoneSwitchBean() != before);
        return dialog(PROMPT) != null;
    }
}
