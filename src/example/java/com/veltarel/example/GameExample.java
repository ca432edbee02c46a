/*
 * Drives the SDK through a whole session inside Robolectric. A local StubServer is started with
 * one registered account, the launcher intent builds SplashActivity, and the activity intent it
 * starts builds MainActivity. MainActivity's SDK calls then run in the order init, login, role
 * creation, entering the game, payment and logout. Login is done by typing into the dialog that
 * TwAPI.login shows. After each step, print waits for the running count of UnityPlayer.messages to
 * reach a total and prints the ones not yet printed, so the numbers handed to print are
 * cumulative, not per step.
 */
package com.veltarel.example;

import android.Manifest;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.EditText;

import com.unity3d.player.UnityPlayer;
import com.veltarel.config.MainActivity;
import com.veltarel.config.R;
import com.veltarel.config.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StubServer;
import support.Wait;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game as Unity would run it, from the launcher on: the server stand-in on this machine, SplashActivity, then
 * MainActivity's SDK calls as the game's scripts make them, with a player typing into the login dialog. Prints every
 * message that reaches "GameMain". Run: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * The granted-results array below is sized from this list, so entries can be added here
     * without touching the result calls.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS};
    /**
     * Index of the next entry in UnityPlayer.messages to print; it only grows, so each message is
     * printed once across all print calls.
     */
    private int printed;

    @Test
    public void play() throws Exception {
        StubServer server = StubServer.start();
        server.platform.addAccount("player01", "secret01");
        System.out.println("server stand-in at " + server.url() + ", account player01 registered");

        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Granted on the shadow application before the result callbacks, so permission checks made
        // afterwards see them as held.
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every
        // permission is reported as granted.
        int[] granted = new int[PERMISSIONS.length];
        splash.onRequestPermissionsResult(1, PERMISSIONS, granted);
        Intent next;
        // Skips started intents that name no component until one naming an activity appears; that
        // intent is handed on to build MainActivity.
        do {
            next = shadowOf(splash).getNextStartedActivity();
        } while (next.getComponent() == null);
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        game.onRequestPermissionsResult(200, PERMISSIONS, granted);
        Wait.idle();

        game.SDKInit();
        print(1);
        game.SDKLogin();
        // getDialog stays null until the fragment has created its dialog, so both the fragment
        // under the tag and its dialog are awaited before any view is looked up.
        Wait.until(() -> loginDialog(game) != null && loginDialog(game).getDialog() != null);
        DialogFragment dialog = loginDialog(game);
        // Fills in the account registered on the server at the start and presses the login button;
        // print(2) then waits for one message beyond the one counted after init.
        dialog.getDialog().findViewById(R.id.eltator_tv_alreadyaccount).performClick();
        ((EditText) dialog.getDialog().findViewById(R.id.eltator_account_login_account)).setText("player01");
        ((EditText) dialog.getDialog().findViewById(R.id.eltator_account_login_password)).setText("secret01");
        dialog.getDialog().findViewById(R.id.eltator_btn_login_account).performClick();
        print(2);

        // Both role calls run before print(4), which waits for two more messages than the two
        // already seen.
        game.SDKCreateRole("player01", "1", "10001", "Hero", "1", "0", "0", "", "", "1700000000", "1700000000");
        game.SDKLoginGame("player01", "1", "10001", "Hero", "1", "88", "0", "", "", "1700000000", "1700000000");
        print(4);
        // print(5) then waits for one message beyond the four already counted.
        game.SDKPay("order-0001", "1", "p6", "60 元宝", "元宝", "6", "", "");
        print(5);
        // print(7) expects two messages after the one counted for the payment.
        game.SDKLogout();
        print(7);
        server.stop();
    }

    /**
     * Finds the login dialog by the tag TwAPI.login shows it under; null until the fragment
     * manager has added it.
     */
    private static DialogFragment loginDialog(MainActivity game) {
        return (DialogFragment) game.getFragmentManager().findFragmentByTag("twLoginDialog");
    }

    /** Waits until "GameMain" has had this many messages in all, and prints the new ones. */
    private void print(int total) {
        // Blocks until at least total messages exist, then prints from printed up to the current
        // size, which may include messages beyond total.
        Wait.until(() -> UnityPlayer.messages.size() >= total);
        for (; printed < UnityPlayer.messages.size(); printed++) {
            String[] message = UnityPlayer.messages.get(printed);
            // Each entry holds three strings, printed as first.second followed by the third.
            System.out.println(message[0] + "." + message[1] + " " + message[2]);
        }
    }
}
