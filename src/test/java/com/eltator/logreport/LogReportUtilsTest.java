/*
 * Tests log reporting against a stub server started fresh for each test: how a crash is captured
 * and uploaded at SDK start, and how error reports differ from the calls forwarded to the backend
 * SDK. setUp deletes any stored crash text and clears the recorded backend calls, so every test
 * starts with no crash and an empty call list. The crash test runs three starts in order: one with
 * the log server out of reach, one without the channel meta-data, and one that works. After each
 * it checks whether the stored crash survived.
 */
package com.eltator.logreport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwCrashHandlerInfoUtils;
import com.eltator.logreport.sdk.LogReportSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Map;

import stub.server.StubServer;
import support.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogReportUtilsTest {
    private StubServer server;
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without this, a crash stored by an earlier test would be uploaded and counted here.
        TwCrashHandlerInfoUtils.delCrashHandlerInfo(app);
        LogReportSDK.calls.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Lets a request that nobody will answer fail, then runs what it posted back. */
    private static void settle() throws InterruptedException {
        Thread.sleep(500);
        Wait.idle();
    }

    @Test
    public void aGameCrashIsKeptUntilTheServerHasIt() throws Exception {
        // initSDK installs the handler that stores an uncaught crash. The throwing thread below
        // dies into that handler while the test thread carries on after join.
        TwAPI.getInstance().initSDK(activity, null, null);
        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        game.start();
        game.join();
        String kept = TwCrashHandlerInfoUtils.getCrashHandlerInfo(app);
        // The stored text begins with the exception and its message, followed by the first stack
        // frame.
        assertTrue(kept, kept.startsWith("java.lang.IllegalStateException: boom\n\tat "));

        // next start with the log server out of reach: the crash stays for the start after
        String live = System.getProperty("sdk.server");
        int dead;
        // Binding port 0 gets a free port, which is closed at the end of the try, so nothing is
        // listening there when the SDK connects.
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = socket.getLocalPort();
        }
        // Points the next start's upload at the closed port.
        System.setProperty("sdk.server", "http://127.0.0.1:" + dead);
        TwAPI.getInstance().initSDK(activity, null, null);
        settle();
        // A failed upload leaves the stored crash exactly as it was.
        assertEquals(kept, TwCrashHandlerInfoUtils.getCrashHandlerInfo(app));

        // without the ELTATOR_CHANNELID meta-data nothing is sent, and the backend still hears of the start
        System.setProperty("sdk.server", live);
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        Object channel = metaData.get("ELTATOR_CHANNELID");
        metaData.remove("ELTATOR_CHANNELID");
        // onCreateReport still reaches LogReportSDK, as one of the four calls counted at the end,
        // but without the channel id no error log is sent.
        LogReportUtils.getDefault().onCreateReport(app, null);
        settle();
        assertTrue(server.log.errorLogs.isEmpty());
        // The value read with get is an Object, so it is put back as its string form.
        metaData.putString("ELTATOR_CHANNELID", String.valueOf(channel));

        TwAPI.getInstance().initSDK(activity, null, null);
        // The stored crash is cleared only after a successful upload, so waiting for it to empty
        // waits for the upload.
        Wait.until(() -> TwCrashHandlerInfoUtils.getCrashHandlerInfo(app).isEmpty());
        assertEquals(1, server.log.errorLogs.size());
        Map<String, String> report = server.log.errorLogs.get(0);
        assertEquals("3", report.get("type"));
        // Each "\tat " becomes "\t \nat " in the uploaded message, so "boom\n\tat X" is sent as
        // "boom\n\t \nat X".
        assertEquals(kept.replace("\tat ", "\t \nat "), report.get("msg"));
        // error_time is the stored ERRORLOGTIME value, a 13-digit millisecond timestamp.
        assertEquals(SPUtils.get(app, "ERRORLOGTIME", "").toString(), report.get("error_time"));
        assertTrue(report.get("error_time").matches("\\d{13}"));
        // There are four calls: three from initSDK and one from the direct call without the
        // channel.
        assertEquals(4, LogReportSDK.calls.stream().filter("onCreateReport"::equals).count());
    }

    @Test
    public void errorReportsGoToTheLogUrlAndEveryOtherCallToTheBackend() {
        long before = System.currentTimeMillis();
        // A pay error becomes a type "2" report. Its url is the base URL and the query joined by
        // "?", as the assertion below shows.
        LogReportUtils.getDefault().doPayErrorReport("-1:timeout", "https://api.sdk.example/sdk/index.php", "do=pay&money=6");
        Wait.until(() -> server.log.errorLogs.size() == 1);
        Map<String, String> report = server.log.errorLogs.get(0);
        assertEquals("-1:timeout", report.get("msg"));
        assertEquals("https://api.sdk.example/sdk/index.php?do=pay&money=6", report.get("url"));
        assertEquals("2", report.get("type"));
        // error_time is taken when the report is made, so it cannot be earlier than the test's
        // start.
        assertTrue(Long.parseLong(report.get("error_time")) >= before);

        // These five calls send nothing to the log server. They reach LogReportSDK in order, with
        // any argument appended after a colon.
        LogReportUtils.getDefault().onPauseReport();
        LogReportUtils.getDefault().onStopReport();
        LogReportUtils.getDefault().onRetainedReport("day2");
        LogReportUtils.getDefault().simulationReport();
        LogReportUtils.getDefault().onEventReport("level_up");
        assertEquals(Arrays.asList("onPauseReport", "onStopReport", "onRetainedReport:day2", "simulationReport", "onEventReport:level_up"),
                LogReportSDK.calls);
    }
}
