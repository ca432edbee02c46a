/*
 * Drives the customer-service contact dialog of a logged-in game against the stub server, checking
 * which options it shows and where each one leads. The first test seeds the server's contact data
 * and one unread message before login, opens the dialog from the user center, taps each option,
 * and reads the intents and toasts that follow. The second opens the dialog with null data, so the
 * dialog fetches its own, and then opens it again after the server has dropped every session. Both
 * tests clear the unread badge the same way, by finishing the live-chat page load through
 * readLiveChat.
 */
package com.eltator.gamesdk.screens;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.dialog.TwContactCustomerServicesDialog;
import com.veltarel.config.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contact customer service, from the user center. */
public class ContactCustomerTest extends LoggedInGame {
    private static final String TAG = "twContactCustomerServicesDialog";

    @Test
    public void optionsFollowTheServerAndOpenTheirTargets() {
        // A pyq value of "0" hides the group option, which the first assertion below checks; the
        // other three options stay visible.
        server.screens.css.pyq = "0";
        // One unread message for this player makes the tvNewMesg badge show, and openUserCenter
        // waits for that badge.
        server.screens.kfUnread.put(player.uid, 1);
        logIn(player);
        View center = openUserCenter();
        tap(center, R.id.eltator_tv_customer_service);

        View contact = shown(TAG);
        assertFalse(visible(contact, R.id.eltator_tv_add_qq_group));
        assertTrue(visible(contact, R.id.eltator_tv_add_qq) && visible(contact, R.id.eltator_tv_call_phone)
                && visible(contact, R.id.eltator_tvcontact_online));
        // The error row stays hidden because the contact data came back without an error.
        assertFalse(visible(contact, R.id.eltator_ll_contact_customer));

        tap(contact, R.id.eltator_tv_call_phone);
        // getNextStartedActivity pops started intents in order, so each tap is read once, before
        // the next tap.
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the server's kft value as a tel: URI.
        assertEquals("tel:" + server.screens.css.kft, dial.getDataString());
        tap(contact, R.id.eltator_tvcontact_online);
        Intent online = shadowOf(game).getNextStartedActivity();
        assertEquals(TwCommonWebActivity.class.getName(), online.getComponent().getClassName());
        // The online option opens the common web activity with the server's onkf address in its
        // "url" extra.
        assertEquals(server.screens.css.onkf, online.getStringExtra("url"));
        // nothing handles the QQ link here
        shadowOf(game.getApplication()).checkActivities(true);
        // With activity checking on, an intent that no activity resolves fails to start, and the
        // dialog shows this toast instead.
        tap(contact, R.id.eltator_tv_add_qq);
        assertEquals("未安装手Q或安装的版本不支持", ShadowToast.getTextOfLatestToast());

        // The badge in the user center clears only once the chat page has finished loading.
        readLiveChat();
        assertFalse(visible(center, R.id.tvNewMesg));
    }

    /** The live chat page has loaded (what Robolectric's WebView does not do itself): the chat is read. */
    private void readLiveChat() {
        // The chat WebView is held on the connect SDK singleton rather than on the dialog, so it
        // is read from there, and its last URL shows it was given livechat_url.
        WebView chat = TwConnectSDK.getInstance().liveChatView;
        assertEquals(server.screens.css.livechat_url, shadowOf(chat).getLastLoadedUrl());
        shadowOf(chat).getWebViewClient().onPageFinished(chat, server.screens.css.livechat_url);
    }

    @Test
    public void withoutDataItAsksTheServerAndShowsItsError() {
        // Only the unread count is seeded here. Because the dialog gets null data, the badge can
        // only appear once the dialog's own request has come back.
        server.screens.kfUnread.put(player.uid, 1);
        logIn(player);
        TwContactCustomerServicesDialog.showDia(game, null);
        View contact = shown(TAG);
        // The fetch is asynchronous, so the test waits for the badge instead of reading it at
        // once.
        Wait.until(() -> visible(contact, R.id.tvNewMesg));
        assertFalse(visible(contact, R.id.eltator_ll_contact_customer));
        readLiveChat();
        assertFalse(visible(contact, R.id.tvNewMesg));
        dialog(TAG).dismiss();

        // With no session left, the dialog's next fetch gets "请先登录" back. That text appears both
        // in the dialog's error row and as a toast.
        server.platform.sessions.clear();
        TwContactCustomerServicesDialog.showDia(game, null);
        View failed = shown(TAG);
        Wait.until(() -> "请先登录".equals(text(failed, R.id.eltator_tv_contact_customer)));
        assertTrue(visible(failed, R.id.eltator_ll_contact_customer));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
