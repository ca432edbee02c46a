/*
 * Walks through the user center opened from the float button, with the stub server seeded with two
 * notices (one already read), two unread service messages, one gift, and orders for this player
 * and for another uid. The test opens the gift, pay-record and notice dialogs in turn, checking
 * their lists through list. It then reads the unread notice and checks the official-site and forum
 * entries by the URLs of the activities they start. Finally it sets a download URL on the server,
 * reopens the center, and builds the common web activity from the started intent to see that the
 * page loads that URL.
 */
package com.eltator.gamesdk.screens;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.model.GiftBagBean;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.veltarel.config.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stub.server.PlatformApi;
import stub.server.ScreensApi;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user center opened from the float button, its entries, and the web page. */
public class UserCenterTest extends LoggedInGame {

    @Test
    public void userCenterShowsTheAccountAndOpensItsEntries() {
        server.screens.notices.add(new ScreensApi.Notice("n1", "开服公告", "新服开启", "2024-05-01"));
        server.screens.notices.add(new ScreensApi.Notice("n2", "维护公告", "周三维护", "2024-05-02"));
        // Only n1 is marked read for player1, so n2 is unread and the red dot should show.
        server.screens.noticesRead.put("player1", new java.util.HashSet<>(java.util.Set.of("n1")));
        // Two unread service messages make the tvNewMesg badge show.
        server.screens.kfUnread.put(player.uid, 2);
        server.screens.gifts.add(new ScreensApi.Gift("新手礼包", "金币x100"));
        order(player.uid, 6f);
        // The second order belongs to uid + 1, and the pay record must leave it out.
        order(player.uid + 1, 30f);
        logIn(player);

        View center = openUserCenter();
        assertEquals("player1", text(center, R.id.eltator_tv_user_account));
        Wait.until(() -> visible(center, R.id.eltator_iv_red_dot) && visible(center, R.id.tvNewMesg));
        View button = TwFloatView.getInstance().getContentView().findViewById(R.id.img_floatwindows);
        // The float button is hidden while the center is open; it becomes visible again once the
        // center is closed further down.
        assertEquals(View.INVISIBLE, button.getVisibility());

        tap(center, R.id.eltator_tv_gift_bag);
        // list waits for rows and checks that the empty text is hidden, so a gift list with no
        // rows fails here.
        ListAdapter gifts = list(shown("twGiftBagDialog"), R.id.eltator_lv_gift_bag);
        assertEquals("金币x100", ((GiftBagBean.DataBean) gifts.getItem(0)).getContent());
        dialog("twGiftBagDialog").dismiss();

        // only this account's orders
        tap(center, R.id.eltator_btn_pay_record);
        // The pay record opens under the notice dialog's tag.
        ListAdapter orders = list(shown("twNoticeDialog"), R.id.eltator_lv_pay_record);
        assertEquals(1, orders.getCount());
        // The order's price of 6f comes back as the string "6.0".
        assertEquals("6.0", ((PayRecordBean.DataBean) orders.getItem(0)).getMoney());
        dialog("twNoticeDialog").dismiss();

        // reading the unread notice marks it on the server and the dot is fetched again
        tap(center, R.id.eltator_tv_announcement);
        View notices = shown("twNoticeDialog");
        ListView noticeList = notices.findViewById(R.id.eltator_lv_notice);
        // Both notices are listed. Clicking position 1 opens the second one, n2, whose content is
        // then shown.
        Wait.until(() -> noticeList.getAdapter().getCount() == 2);
        noticeList.performItemClick(null, 1, 1);
        assertEquals("周三维护", text(notices, R.id.eltator_tv_notice_content));
        // Once n2 is read, no unread notice remains, so the dot fetched again is hidden.
        Wait.until(() -> !visible(center, R.id.eltator_iv_red_dot));
        assertTrue(server.screens.noticesRead.get("player1").contains("n2"));
        dialog("twNoticeDialog").dismiss();

        // the official website: the signed URL, or download_url when the server gives one
        tap(center, R.id.eltator_tv_official_website);
        // startedUrl pops the next started intent, so each tap here is read once and in order.
        Uri site = Uri.parse(startedUrl());
        String time = site.getQueryParameter("time");
        // The sign is the MD5 of the session id, the URL's own time, the uid and the key string,
        // joined in that order.
        assertEquals(MD5.getMD5String(TwBaseInfo.gSessionObj.getSessionid() + time + player.uid + "YOUR_SIGN_KEY"), site.getQueryParameter("sign"));
        assertEquals(String.valueOf(player.uid), site.getQueryParameter("userid"));
        tap(center, R.id.eltator_tv_forum);
        // The forum entry opens game_url exactly as the server gives it.
        assertEquals(server.screens.css.game_url, startedUrl());

        tap(center, R.id.eltator_iv_close_dia);
        // Closing removes the dialog fragment altogether, not only hides it.
        assertNull(dialog("twUserCenterDialog"));
        assertEquals(View.VISIBLE, button.getVisibility());

        // With download_url set, the official-website entry opens that URL instead of the signed
        // one.
        server.screens.css.download_url = "https://dl.sdk.example/game.apk";
        tap(openUserCenter(), R.id.eltator_tv_official_website);
        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals(TwCommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://dl.sdk.example/game.apk", web.getStringExtra("url"));
        // Building the activity from the same intent shows that the page loads its "url" extra
        // into its WebView.
        Activity page = Robolectric.buildActivity(TwCommonWebActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.eltator_webview);
        assertEquals("https://dl.sdk.example/game.apk", shadowOf(view).getLastLoadedUrl());
    }

    private ListAdapter list(View dialog, int id) {
        ListView list = dialog.findViewById(id);
        // Waits until the adapter has at least one row, then checks that the empty-text view is
        // hidden.
        Wait.until(() -> list.getAdapter().getCount() > 0);
        assertFalse(visible(dialog, R.id.eltator_tv_empty));
        return list.getAdapter();
    }

    private String startedUrl() {
        return shadowOf(game).getNextStartedActivity().getStringExtra("url");
    }

    private void order(int uid, float price) {
        PlatformApi.Order order = new PlatformApi.Order();
        order.uid = uid;
        order.price = price;
        order.productName = "元宝";
        order.time = System.currentTimeMillis();
        // The order goes straight into the stub's order list, stamped with the current time, and
        // is served back through the pay record.
        server.platform.orders.add(order);
    }
}
