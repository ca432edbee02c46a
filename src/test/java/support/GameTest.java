package support;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.game.sdk.TWConstants;
import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.logreport.sdk.LogReportSDK;
import com.swiftfintech.pay.activity.UnifiedPay;
import com.unity3d.player.UnityPlayer;
import com.veltarel.config.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's MainActivity started as Android starts it, with the server stand-in, and what tests do with it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /** What MusFunction1 asks for with request 200. */
    protected static final String[] ASKED = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS};
    protected StubServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity game;

    @Before
    public void startGame() throws Exception {
        // the SDK's singletons outlive a test: start each one from scratch
        forget(TwFloatView.class, "mInstance");
        forget(TwConnectSDK.class, "mInstance");
        forget(TwCommomDialog.class, "defaultInstance");
        forget(BindPhoneSwitchManager.class, "defaultInstance");
        TwBaseInfo.gSessionObj = null;
        TwBaseInfo.gChannelId = "";
        TwBaseInfo.gEltatorLogo = "";
        TwBaseInfo.isHaveAccountUpgrade = 0;
        TWSDK.getInstance().setUser(null);
        TWSDK.getInstance().setSDKCallBack(null);
        TWConstants.ISUPDATA_ACCOUNT = false;
        UnifiedPay.setPaid(false);
        UnityPlayer.messages.clear();
        LogReportSDK.calls.clear();
        // The server is started before setup(), which runs create, start and resume, so any
        // request the game makes during those steps reaches a live server.
        server = StubServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    @After
    public void stopGame() {
        try {
            // A test may already have finished and destroyed the activity, and driving a destroyed
            // controller through pause again would fail.
            if (!game.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        } finally {
            // This sits in finally so that the server is stopped even when destroying the activity
            // throws.
            server.stop();
        }
    }

    /** Answers the game's permission request 200 with these granted. */
    protected void answerPermissions(String... granted) {
        // This checks that the last request came from the game's own code 200 before the answer is
        // built from ASKED.
        assertEquals(200, shadowOf(game).getLastRequestedPermission().requestCode);
        answer(game, ASKED, granted);
    }

    /** Answers the activity's last permission request, which asked for these, with these granted, as Android does. */
    public static void answer(Activity activity, String[] asked, String... granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The requested permissions must match asked exactly and in the same order, because
        // results is built index by index from asked.
        assertEquals(Arrays.asList(asked), Arrays.asList(request.requestedPermissions));
        shadowOf(activity.getApplication()).grantPermissions(granted);
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // Each result comes from checkSelfPermission after the grant. If only READ_PHONE_STATE
            // is granted, results is {-1, -1, 0, -1, -1}, that is PERMISSION_DENIED except at
            // index 2.
            results[i] = activity.checkSelfPermission(asked[i]);
        }
        activity.onRequestPermissionsResult(request.requestCode, asked, results);
    }

    protected DialogFragment dialog(String tag) {
        // The main looper runs first so that fragment transactions already posted are committed.
        // The method returns null when no fragment has this tag.
        Wait.idle();
        return (DialogFragment) game.getFragmentManager().findFragmentByTag(tag);
    }

    protected static void tap(View root, int id) {
        // performClick returns true only when a click listener handled the click, so tapping a
        // view without a listener fails the test. A missing id throws NullPointerException.
        assertTrue(root.findViewById(id).performClick());
        Wait.idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The arguments of the messages "GameMain" got for this method, in order. */
    public static List<String> sent(String method) {
        List<String> args = new ArrayList<>();
        // A synchronized list must be locked by hand while it is iterated, because
        // UnitySendMessage may add messages from other threads.
        synchronized (UnityPlayer.messages) {
            for (String[] message : UnityPlayer.messages) {
                // Each message is {object, method, argument}; only messages to "GameMain" with a
                // matching method count.
                if ("GameMain".equals(message[0]) && method.equals(message[1])) {
                    args.add(message[2]);
                }
            }
        }
        return args;
    }

    /** Clears a static field (a singleton's instance). */
    public static void forget(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on this exact class, not inherited ones.
        // set(null, null) works only on a static field.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
