package com.eltator.gamesdk.screens;

import android.Manifest;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.logreport.sdk.LogReportSDK;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.veltarel.config.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import stub.server.PlatformApi.Account;
import stub.server.StubServer;
import support.Wait;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game started and initialised as a player starts it, with a login finished as the login does. */
@RunWith(RobolectricTestRunner.class)
public abstract class LoggedInGame {
    private static final String[] ASKED = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS};
    protected StubServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity game;
    protected Account player;

    @Before
    public void startGame() throws Exception {
        for (Class<?> c : new Class<?>[]{TwFloatView.class, TwConnectSDK.class}) {
            forget(c, "mInstance");
        }
        forget(TwCommomDialog.class, "defaultInstance");
        forget(BindPhoneSwitchManager.class, "defaultInstance");
        TwBaseInfo.gSessionObj = null;
        TwBaseInfo.isHaveAccountUpgrade = 0;
        TWSDK.getInstance().setUser(null);
        UnityPlayer.messages.clear();
        LogReportSDK.calls.clear();
        server = StubServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
        shadowOf(game.getApplication()).grantPermissions(ASKED);
        game.onRequestPermissionsResult(200, ASKED, new int[ASKED.length]);
        player = server.platform.addAccount("player1", "secret1");
    }

    @After
    public void stopGame() {
        try {
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** The server opens a session and the login finishes as TwLoginByAccountView's does. */
    protected void logIn(Account account) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ret", 1);
        reply.addProperty("uid", String.valueOf(account.uid));
        reply.addProperty("uname", account.uname);
        reply.addProperty("sessionid", server.platform.openSession(account));
        reply.addProperty("fcm", account.fcm);
        reply.addProperty("upgrade", account.upgrade);
        TwBaseInfo.gSessionObj = new Gson().fromJson(reply, LoginReturn.class);
        TwLoginControl.getInstance().startFloatViewService(game, account.uname, account.pwd, true, "1");
        Wait.until(() -> BindPhoneSwitchManager.getDefault().getmBindPhoneSwitchBean() != null);
    }

    protected DialogFragment dialog(String tag) {
        Wait.idle();
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    /** Waits for the dialog of that tag (the newest one) to show, and returns its view. */
    protected View shown(String tag) {
        Wait.until(() -> dialog(tag) != null && dialog(tag).getDialog() != null && dialog(tag).getDialog().isShowing());
        return dialog(tag).getView();
    }

    protected static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        Wait.idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void forget(Class<?> c, String field) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }
}
