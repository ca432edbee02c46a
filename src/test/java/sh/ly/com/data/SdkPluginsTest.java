/*
 * Robolectric tests of how SDKMgr loads integrator plugins from a game's assets and how SdkUser,
 * SdkPay, SdkDataAnalyze and SDKMgr's lifecycle calls reach them. game() writes a temporary apk
 * holding plugin_config.xml and developer_config.properties and serves it through GameActivity's
 * overridden getAssets; SDKMgr.init reads both. Plugin records its construction and every call in
 * the static calls list. reset clears that list and the ComponentFactory and SDKMgr singletons
 * before each test. The last test records SDKMgr's forwarding with dynamic proxies, which add to
 * the same list.
 */
package sh.ly.com.data;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import sh.ly.com.Interface.IData;
import sh.ly.com.Interface.IPay;
import sh.ly.com.Interface.IUser;
import support.GameTest;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SdkPluginsTest {
    /**
     * Static because the code under test builds Plugin from the class name in the XML, so the test
     * never holds the instances; the order of entries is what the tests assert.
     */
    static final List<Object> calls = new ArrayList<>();

    /** The game's activity, its assets from game(). */
    public static class GameActivity extends Activity {
        /**
         * Static because Robolectric creates the activity itself; game() sets this before starting
         * the activity.
         */
        static AssetManager assets;

        @Override
        public AssetManager getAssets() {
            return assets;
        }
    }

    /** The integrator's plugin, for each type. */
    public static class Plugin implements IUser, IPay, IData {
        /**
         * Records the activity it was built with, so the expected list shows one entry per plugin
         * type that was built.
         */
        public Plugin(Activity activity) { calls.add(activity); }
        public void init(Bundle bundle) { calls.add("init " + bundle.getString("k")); }
        public void login() { calls.add("login"); }
        public void quit() { calls.add("quit"); }
        public void switchAccount() { calls.add("switch"); }
        public void setPayCallback(String orderSn) { calls.add(orderSn); }
        /**
         * Joins the three values with no separator: "s", "u", "c" becomes "suc".
         */
        public void setLoginCallback(String session, String appUserId, String storeUserId) { calls.add(session + appUserId + storeUserId); }
        public void OnUnityStart() { calls.add("unityStart"); }
        public void pay(PayParams params) { calls.add(params); }
        public void submitExtendData(int type, String roleId, String roleName, String roleLevel, String zoneId,
                String zoneName, String balance, int vip, int party, int created, String gender) {
            // Also joined with no separator: type 2, "r1", "z1", "99" and 123 become "data
            // 2r1z199123".
            calls.add("data " + type + roleId + zoneId + balance + created);
        }
    }

    @Before
    public void reset() throws Exception {
        calls.clear();
        // The singletons hold the plugins loaded by an earlier test, so they are dropped before
        // each test inits its own.
        GameTest.forget(ComponentFactory.class, "instance");
        GameTest.forget(SDKMgr.class, "instance");
    }

    /** A game with these assets. */
    private static Activity game(String developer, String plugins) throws Exception {
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/plugin_config.xml"));
            // The plugin tags are wrapped in one root element so the test can pass any number of
            // them.
            zip.write(("<plugins>" + plugins + "</plugins>").getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("assets/developer_config.properties"));
            zip.write(developer.getBytes("UTF-8"));
        }
        // The AssetManager reads the zip's assets/ entries, so
        // getAssets().open("plugin_config.xml") finds the XML written above.
        GameActivity.assets = new AssetManager();
        GameActivity.assets.addAssetPath(apk.getPath());
        return Robolectric.setupActivity(GameActivity.class);
    }

    /**
     * The calls run in this order, so the expected list in configuredPluginsReceiveTheGamesCalls
     * follows it.
     */
    private static void callEverything(Bundle bundle, PayParams params) {
        SdkUser user = SdkUser.getInstance();
        user.sdkInit(bundle);
        user.sdkLogin();
        user.sdkUnityStart();
        user.setLoginCallback("s", "u", "c");
        user.setPayCallback("o1");
        user.sdkSwitchAccount();
        user.sdkQuit();
        SdkPay.getInstance().pay(params);
        SdkDataAnalyze.getInstance().submitExtendData(2, "r1", "Hero", "10", "z1", "Zone", "99", 1, 0, 123, "m");
    }

    @Test
    public void configuredPluginsReceiveTheGamesCalls() throws Exception {
        String plugin = "<plugin name='" + Plugin.class.getName() + "' type='";
        // a later tag of the same type replaces the earlier one
        Activity game = game("SDK_Channel=17", "<plugin name='no.such.User' type='1'/>" + plugin + "1'/>" + plugin + "2'/>" + plugin + "3'/>");
        SDKMgr.getInstance().init(game);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        PayParams params = new PayParams();
        callEverything(bundle, params);

        // Three constructor entries, then one entry for each call in callEverything, in that
        // order.
        assertEquals(Arrays.asList(game, game, game, "init v", "login", "unityStart", "suc",
                "o1", "switch", "quit", params, "data 2r1z199123"), calls);
        assertEquals(17, SDKMgr.getInstance().getCurrChannel());
    }

    @Test
    public void withoutBuildablePluginsTheCallsAreDropped() throws Exception {
        SDKMgr.getInstance().init(Robolectric.setupActivity(Activity.class)); // the shipped assets: no plugin
        assertEquals(0, SDKMgr.getInstance().getCurrChannel());

        // a missing class, one without an Activity constructor, no data plugin, no SDK_Channel
        SDKMgr.getInstance().init(game("OTHER=1", "<plugin name='no.such.User' type='1'/><plugin name='java.lang.Object' type='2'/>"));
        callEverything(new Bundle(), new PayParams());
        assertEquals(Arrays.asList(), calls);
        assertEquals(0, SDKMgr.getInstance().getCurrChannel());
        // No SDK_Channel key was configured, so the stored parameter reads back as null and not as
        // false.
        assertNull(SDKMgr.getInstance().getSDKParams().getBoolean("SDK_Channel"));
    }

    @Test
    public void lifecycleAndResultsReachTheCallbacks() {
        // Records the method name, plus the arguments as a list when there are any: onStart gives
        // "onStart", and onActivityResult(1, 2, null) gives "onActivityResult[1, 2, null]".
        InvocationHandler record = (proxy, method, args) -> calls.add(method.getName() + (args == null ? "" : Arrays.asList(args)));
        ClassLoader loader = getClass().getClassLoader();
        SDKMgr mgr = SDKMgr.getInstance();
        // Both listener proxies share one handler, so lifecycle events and results land in one
        // ordered list.
        mgr.setActivityCallback((IActivityListener) Proxy.newProxyInstance(loader, new Class<?>[]{IActivityListener.class}, record));
        mgr.setSDKListener((ISDKListener) Proxy.newProxyInstance(loader, new Class<?>[]{ISDKListener.class}, record));
        mgr.attachBaseContext(null);
        mgr.onStart();
        mgr.onRestart();
        mgr.onResume();
        mgr.onPause();
        mgr.onStop();
        mgr.onDestroy();
        mgr.onBackPressed();
        mgr.onNewIntent(null);
        mgr.onActivityResult(1, 2, null);
        mgr.onRequestPermissionsResult(3, null, null);
        mgr.onSaveInstanceState(null);
        mgr.onWindowFocusChanged(true);
        mgr.onConfigurationChanged(null);
        SDKLoginResult login = new SDKLoginResult();
        mgr.onLoginResult(login);
        mgr.onResult(2, "ok");
        // The runnable is queued on the main looper and not run at once, so "after post" is
        // recorded first and Wait.idle then runs it.
        mgr.runOnMainThread(() -> calls.add("posted"));
        calls.add("after post");
        Wait.idle();
        mgr.setActivityCallback(null);
        // With the activity callback cleared, the call must neither throw nor record anything, so
        // the list ends with "posted".
        mgr.onStop(); // no callback: dropped

        assertEquals(Arrays.asList("attachBaseContext[null]", "onStart", "onRestart", "onResume", "onPause", "onStop",
                "onDestroy", "onBackPressed", "onNewIntent[null]", "onActivityResult[1, 2, null]",
                "onRequestPermissionsResult[3, null, null]", "onSaveInstanceState[null]", "onWindowFocusChanged[true]",
                "onConfigurationChanged[null]", "onLoginResult[" + login + "]", "onResult[2, ok]", "after post", "posted"),
                calls);
    }
}
