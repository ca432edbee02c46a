package com.eltator.gamesdk.screens;

import android.app.DialogFragment;
import android.view.View;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.google.gson.Gson;
import com.veltarel.config.R;

import org.junit.Before;

import stub.server.PlatformApi.Account;
import support.GameTest;
import support.Wait;

import static org.junit.Assert.assertTrue;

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
        TwBaseInfo.gSessionObj = new Gson().fromJson(server.platform.loggedIn(account, "ok"), LoginReturn.class);
        TwLoginControl.getInstance().startFloatViewService(game, account.uname, account.pwd, true, "1");
        Wait.until(() -> BindPhoneSwitchManager.getDefault().getBindPhoneSwitchBean() != null);
    }

    /** Waits for the dialog of that tag (the newest one) to show, and returns its view. */
    protected View shown(String tag) {
        Wait.until(() -> {
            DialogFragment shown = dialog(tag);
            return shown != null && shown.getDialog() != null && shown.getDialog().isShowing();
        });
        return dialog(tag).getView();
    }

    /** Taps the float button and waits for the user center and its customer-service data (the unread badge). */
    protected View openUserCenter() {
        assertTrue(TwFloatView.getInstance().getContentView().findViewById(R.id.img_floatwindows).performClick());
        View center = shown("twUserCenterDialog");
        Wait.until(() -> visible(center, R.id.tvNewMesg));
        return center;
    }

    protected static boolean visible(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
