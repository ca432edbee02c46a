/*
 * Robolectric tests for SdkTools, MemoryTool and UpdateAppManager. They check the messages sent to
 * Unity through UnityPlayer.messages, the activities started, the shell commands run and the byte
 * ranges asked of a StubServer. Each test gets a fresh activity, a set of the threads alive when
 * the test object was built, and a 300000-byte package filled from a fixed seed. setUp points
 * UnityPlayer at the activity and clears its messages and the static clipboard. tearDown stops the
 * server and any Timer threads the test started. download() drives one update end to end and
 * checks the installed bytes.
 */
package sh.ly.com.tools;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import sh.ly.com.utils.UpdateApp.UpdateAppManager;
import stub.server.StubServer;
import support.Wait;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.GameTest.sent;

@RunWith(RobolectricTestRunner.class)
public class UnityToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    /**
     * JUnit builds a new test object for each test, so this snapshot tells tearDown which threads
     * appeared during the test.
     */
    private final Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
    private final byte[] apk = new byte[300000];
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // Seed 7 gives the same package bytes on every run; the tests compare downloads against
        // this array.
        new Random(7).nextBytes(apk);
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
        SdkTools.clipboard = null;
    }

    @After
    public void tearDown() {
        server.stop();
        // getUpdateMsg's timer never ends: stop ours before later tests
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number, and only threads not in
            // the snapshot are touched.
            if (!before.contains(t) && t.getName().startsWith("Timer-")) {
                t.stop();
            }
        }
    }

    @Test
    public void sdkToolsAnswerTheGame() throws Exception {
        SdkTools tools = SdkTools.GetInstance();
        tools.ReturnMobileMsg(app, 7); // no phone-state permission: the serial stands in for the device id
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("dev-1");
        tools.ReturnMobileMsg(app, 7);
        tools.getCpuInfo(app); // no Hardware line in this machine's /proc/cpuinfo
        // The fields are joined with "|", and %s is filled with the device id expected for each
        // call; the final 7 is the argument passed in.
        String mobile = Build.MODEL + "|" + Build.VERSION.RELEASE + "|%s|" + app.getPackageName() + "|0|7";
        assertArrayEquals(new String[]{"GameMain", "OnGetMobileType", String.format(mobile, Build.SERIAL)}, UnityPlayer.messages.get(0));
        assertArrayEquals(new String[]{"GameMain", "OnGetMobileType", String.format(mobile, "dev-1")}, UnityPlayer.messages.get(1));
        // The third message carries a null payload because no Hardware line was found.
        assertArrayEquals(new String[]{"GameMain", "OnGetCpuInfo", null}, UnityPlayer.messages.get(2));

        // With nothing copied, the method returns the text "null", not a null reference.
        assertEquals("null", tools.getTextFromClipboard());
        // text copied in another app
        app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("chat", "from-chat"));
        assertEquals("from-chat", tools.getTextFromClipboard());
        tools.copyTextToClipboard(app, "invite-42");
        assertEquals("invite-42", tools.getTextFromClipboard());

        tools.Setting(activity); // no maker screen here: the application settings
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowBuild.setManufacturer("xiaomi");
        tools.Setting(activity);
        // With the manufacturer set, the maker's own security screen is started instead of the
        // general settings.
        assertEquals("com.miui.securitycenter", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());

        SdkTools.GetPermissions(activity);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 1, and RECORD_AUDIO is the first permission asked for.
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // denied once, so Android would show a rationale: the next call asks again
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        SdkTools.GetPermissions(activity);
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, again);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SdkTools.GetPermissions(activity); // granted: nothing more is asked
        // The last request is still the earlier one, so a granted permission triggers no new
        // request.
        assertSame(again, shadowOf(activity).getLastRequestedPermission());

        tools.RestartGame(app);
        assertEquals("com.veltarel.config.SplashActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Restarting opens the splash activity and then kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void memoryToolParsesTheProcessList() throws Exception {
        // no toolbox on this machine: ours, in the dir surefire puts first on PATH
        File bin = new File(System.getenv("PATH").split(File.pathSeparator)[0]);
        // Guards against writing the fake toolbox into a real directory on PATH.
        assertTrue(bin + " is not test-path", bin.getPath().endsWith("test-path"));
        bin.mkdirs();
        File runs = new File(bin, "runs");
        // Starts from an empty log so it holds only this test's invocations.
        runs.delete();
        File toolbox = new File(bin, "toolbox");
        // The script appends its arguments to the runs file and then prints a fixed ps table with
        // a header line and four processes.
        Files.writeString(toolbox.toPath(), "#!/bin/sh\necho \"$*\" >> " + runs + "\ncat <<EOF\nUSER PID PPID VSIZE RSS\n"
                + "root 1 0 9000 700 0 20 0 0 0 ep 0 S /init (u:1, s:2)\n"
                + "u0_a42 1500 300 2000000 50000 1 20 0 0 0 fg ep 0 S com.game (u:12, s:3)\n"
                + "u0_a43 1600 301 1000 500 0 20 0 0 0 futex 0 S com.chat:remote (u:7, s:2)\n"
                + "u0_a42 1700 300 100 50 0 20 0 0 0 wait 0 R toolbox (u:0, s:0)\nEOF\n");
        toolbox.setExecutable(true);
        ShadowProcess.setPid(301); // com.chat is a child of this one

        List<String> apps = new ArrayList<>();
        for (MemoryTool.Process p : MemoryTool.getRunningApps()) {
            apps.add(p.name + " " + p.pid + " " + p.vsize + " " + p.policy + " " + p.userTime + " " + p.systemTime);
        }
        // Only com.game is listed as an app. Its vsize 2000000 is scaled by 1024 to 2048000000,
        // and its times 12 and 3 are scaled by 1000 to 12000 and 3000.
        assertEquals(Arrays.asList("com.game 1500 2048000000 fg 12000 3000"), apps);
        List<String> all = new ArrayList<>();
        for (MemoryTool.Process p : MemoryTool.getRunningProcesses()) {
            all.add(p.getPackageName() + " " + p.wchan);
        }
        // Every row is listed as a process. "/init" has no package name, and "com.chat:remote"
        // gives "com.chat", the part before the colon.
        assertEquals(Arrays.asList("null ep", "com.game ep", "com.chat futex", "toolbox wait"), all);

        new MemoryTool().RefreshMemory(app); // not rooted: returns before listing anything
        // Two log lines, one from each listing call above and none from RefreshMemory, and each
        // ran toolbox with these ps arguments.
        assertEquals(Arrays.asList("ps -p -P -x -c", "ps -p -P -x -c"), Files.readAllLines(runs.toPath()));
    }

    private File download(String buildType) throws Exception {
        // The URL comes from the server, which serves the current apk bytes under that name.
        new UpdateAppManager(activity).getUpdateMsg(server.downloads.put("rxhj.apk", apk), buildType);
        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since
        // getNextStartedActivity removes it.
        Wait.until(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The install intent points at the downloaded file, whose bytes must equal the served
        // package exactly.
        File file = new File(install[0].getData().getPath());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        return file;
    }

    @Test
    public void updateDownloadsThePackageAndInstallsIt() throws Exception {
        // a new build type: earlier downloads cleared, the whole file asked for
        File file = download("beta");
        // Each build type gets its own folder under rxhj, named rxhj_ plus the type.
        assertTrue(file.getPath().endsWith("/rxhj/rxhj_beta/rxhj.apk"));
        // One request covering bytes 0 to 299999, the whole package.
        assertEquals(Arrays.asList("bytes=0-" + (apk.length - 1)), server.downloads.ranges);
        // No count file remains once the download has finished.
        assertFalse(new File(file.getParentFile(), "rxhjfile.txt").exists());
        // The size sent to Unity is apk.length - 1, 299999, matching the end of the range and not
        // the byte count.
        Wait.until(() -> sent("OnVersionUpdate").contains("100") && sent("OnVersionApkSize").contains(String.valueOf(apk.length - 1))
                && sent("OnVersionCurApkSize").stream().anyMatch(size -> Long.parseLong(size) > 0));

        // a later package under the same build type is fetched whole, not resumed from the finished one
        new Random(8).nextBytes(apk);
        server.downloads.ranges.clear();
        download("beta");
        assertEquals(Arrays.asList("bytes=0-" + (apk.length - 1)), server.downloads.ranges);
    }

    @Test
    public void updateResumesFromTheKeptCount() throws Exception {
        // The first download, under another build type, only locates the base folder; rxhj_rc is
        // created beside its folder.
        File dir = new File(download("rc0").getParentFile().getParentFile(), "rxhj_rc");
        dir.mkdirs();
        Files.write(new File(dir, "rxhj.apk").toPath(), Arrays.copyOf(apk, 100000));
        // The count file records how many bytes the partial file already holds, and the next
        // download resumes from this value.
        Files.writeString(new File(dir, "rxhjfile.txt").toPath(), "100000");
        server.downloads.ranges.clear();
        download("rc");
        // The request starts at the kept count, bytes 100000 to 299999, and download() has already
        // checked that the joined file equals the whole package.
        assertEquals(Arrays.asList("bytes=100000-" + (apk.length - 1)), server.downloads.ranges);
    }
}
