/*
 * Robolectric tests that start SplashActivity through the app's own launch intent, answer its
 * permission request with a chosen set of grants, and check which activity it goes on to. launch
 * resolves the launcher intent, builds and sets up the activity, and only then answers the request
 * through GameTest.answer. started drains every intent the activity recorded. The tests show that
 * READ_PHONE_STATE decides the outcome: denying it ends the splash with a toast and no activity,
 * while denying only the SMS permissions still leads to MainActivity.
 */
package com.veltarel.config;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.GameTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The permission list handed to GameTest.answer as the request being answered; the granted
     * arguments in each test are picked from it.
     */
    private static final String[] ASKED = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS};

    /** Starts SplashActivity as Android starts a launcher, answers its request and returns it. */
    private SplashActivity launch(String... granted) {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails the test if the manifest's launcher is some other activity, so every test goes
        // through the start path a device would use.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        GameTest.answer(splash, ASKED, granted);
        return splash;
    }

    /** The activities it started, leaving out the system's permission screen. */
    private static String started(SplashActivity splash) {
        StringBuilder names = new StringBuilder();
        // getNextStartedActivity removes one recorded intent per call and returns null once none
        // are left, so this loop consumes them all. The names are joined with no separator, so a
        // single start yields exactly that class name and no start yields "".
        for (Intent intent; (intent = shadowOf(splash).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null) {
                names.append(intent.getComponent().getClassName());
            }
        }
        return names.toString();
    }

    @Test
    public void grantedPermissionsGoOnToMainActivity() {
        // READ_SMS and SEND_SMS are left out, so this shows that denying them does not stop the
        // move to MainActivity.
        SplashActivity splash = launch(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPhoneStateFinishesWithTheSettingsToast() {
        // Every asked permission except READ_PHONE_STATE is granted, so that one denial alone is
        // what stops the start.
        SplashActivity splash = launch(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS);
        assertEquals("", started(splash));
        // The toast text must match the activity's message exactly, character for character.
        assertEquals("请前往设置权限界面批准权限再重启游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Confirms the denial given through answer is what the activity sees afterwards.
        assertEquals(PackageManager.PERMISSION_DENIED, splash.checkSelfPermission(Manifest.permission.READ_PHONE_STATE));
    }
}
