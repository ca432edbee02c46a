package com.eltator.gamesdk.screens;

import android.view.View;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.google.gson.JsonObject;
import com.google.gson.Gson;

import org.junit.Before;

import stub.server.PlatformApi.Account;
import support.GameTest;
import support.Wait;

/** The game started and initialised as a player starts it, with a login finished as the login does. */
public abstract class LoggedInGame extends GameTest {
    protected Account player;

    @Before
    public void initialise() {
        answerPermissions(ASKED);
        player = server.platform.addAccount("player1", "secret1");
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

    /** Waits for the dialog of that tag (the newest one) to show, and returns its view. */
    protected View shown(String tag) {
        Wait.until(() -> dialog(tag) != null && dialog(tag).getDialog() != null && dialog(tag).getDialog().isShowing());
        return dialog(tag).getView();
    }

    protected static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
