/*
 * Helpers called from a Unity game: runtime permissions, restarting the game, device and CPU
 * details, vendor permission screens and clipboard access. Results that Unity needs are sent back
 * with UnitySendMessage to the "GameMain" object under the callback names "OnGetMobileType" and
 * "OnGetCpuInfo". Instance methods are reached through the lazily created static GetInstance
 * object. The static clipboard field is shared: copyTextToClipboard sets it, and
 * getTextFromClipboard reuses it or first fills it from Unity's current activity.
 */
package sh.ly.com.tools;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SdkTools {
    private static final String TAG = "SdkTools";
    private static final int REQUEST_RECORD_AUDIO = 1;
    /**
     * The full set asked for in one request by GetPermissions; runtime prompts apply only to
     * dangerous permissions among them.
     */
    private static String[] permissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.MODIFY_AUDIO_SETTINGS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
    };

    /**
     * Created on the first GetInstance call and then reused for every later call.
     */
    public static SdkTools Instatce = null;
    /**
     * Set by copyTextToClipboard, or by getTextFromClipboard from Unity's current activity.
     */
    public static ClipboardManager clipboard = null;

    public static SdkTools GetInstance() {
        if (Instatce == null) {
            Instatce = new SdkTools();
        }
        return Instatce;
    }

    public static void GetPermissions(Activity activity) {
        // Runtime permission requests exist only from API 23; on older versions the permissions
        // are granted at install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Only RECORD_AUDIO is checked, but the whole permissions array is requested, also
                // after a denial. The result arrives with request code REQUEST_RECORD_AUDIO (1).
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_RECORD_AUDIO);
            }
        }
    }

    /**
     * 重启游戏
     *
     * @param context
     */
    public void RestartGame(Context context) {
        try {
            // Returns null if the package has no launcher activity; the NullPointerException on
            // the next line is then caught and logged, and the process is not killed.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            UnityPlayer.currentActivity.startActivity(intent);
            // Killing the current process right after the start means the game comes back in a new
            // process.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            Log.e("sdktools", "restartgame Exception  " + e.getMessage());
        }
    }

    /**
     * 获取手机硬件信息
     *
     * @param context
     * @param appId
     * @throws Exception
     */
    public void ReturnMobileMsg(Context context, int appId) throws Exception {
        String mobileModel;
        String osVersion;
        String deviceId;
        String packageName;
        String appVersion = "";

        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        mobileModel = Build.MODEL;

        osVersion = Build.VERSION.RELEASE;

        // Reading the device id needs READ_PHONE_STATE. A refused read, or no or an empty id,
        // falls back to Build.SERIAL.
        try {
            deviceId = phone.getDeviceId();
        } catch (SecurityException e) {
            deviceId = null;
        }
        if (deviceId == null || deviceId.isEmpty())
            deviceId = Build.SERIAL;
        packageName = context.getPackageName();

        // The version sent to Unity is always "0"; the package version is not read.
        appVersion = "0";

        // For model "M1", release "9", id "abc", package "p.q" and appId 7 this gives
        // "M1|9|abc|p.q|0|7".
        String args = String.format("%s|%s|%s|%s|%s|%s", mobileModel, osVersion, deviceId, packageName, appVersion, appId + "");

        Log.d(TAG, " args " + args);

        UnityPlayer.UnitySendMessage("GameMain", "OnGetMobileType", args);
    }

    /**
     * 设置STS游戏权限
     *
     * @param context
     */
    public void Setting(Context context) {
        // Each manufacturer check below may set an intent for that vendor's permission screen; the
        // checks are independent ifs, and a manufacturer that matches none leaves intent null.
        Intent intent = null;
        //华为
        if ("huawei".equals(Build.MANUFACTURER) || "HUAWEI".equals(Build.MANUFACTURER)) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity"));
        }
        //魅族
        if ("meizu".equals(Build.MANUFACTURER) || "MEIZU".equals(Build.MANUFACTURER)) {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
        }
        //小米
        if ("xiaomi".equals(Build.MANUFACTURER) || "XIAOMI".equals(Build.MANUFACTURER)) {
            intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity"));
        }

        //索尼
        if ("sony".equals(Build.MANUFACTURER) || "SONY".equals(Build.MANUFACTURER)) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
        }

        //oppo
        if ("oppo".equals(Build.MANUFACTURER) || "OPPO".equals(Build.MANUFACTURER)) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName("com.color.safecenter", "com.color.safecenter"
                    + ".permission.PermissionManagerActivity"));
        }

        //lg
        if ("lg".equals(Build.MANUFACTURER) || "LG".equals(Build.MANUFACTURER)) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
        }

        //vivo
        if ("vivo".equals(Build.MANUFACTURER) || "VIVO".equals(Build.MANUFACTURER)) {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
            intent.setComponent(comp);
        }

        //乐视
        if ("letv".equals(Build.MANUFACTURER) || "LETV".equals(Build.MANUFACTURER)) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps");
            intent.setComponent(comp);
        }

        //360
        if ("QIKU".equals(Build.MANUFACTURER) || "360".equals(Build.MANUFACTURER)) {
            intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
            intent.setComponent(comp);
        }

        // Any exception from the first start, such as an ActivityNotFoundException for a missing
        // vendor component, opens the system application settings screen instead; an exception
        // from that second start is not caught.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * 拷贝到剪切板
     *
     * @param context
     * @param text
     * @throws Exception
     */
    public void copyTextToClipboard(Context context, String text) throws Exception {
        // Stored in the static field so that getTextFromClipboard can reuse the same manager
        // later.
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("data", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 获取CPU型号
     *
     * @param context
     */
    public void getCpuInfo(Context context) {
        String hardware = null;
        try {
            // Every line is scanned to the end of the file, so all lines containing "Hardware" add
            // to the result.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"), 8192);

            while (true) {
                String strLine = reader.readLine();

                if (strLine == null)
                    break;

                if (strLine.indexOf("Hardware") != -1) {
                    String[] array = strLine.split("\\s+");
                    for (int i = 2; i < array.length; i++) {
                        // "Hardware : ABC 123" splits into Hardware, :, ABC and 123; words from
                        // index 2 give "ABC 123 ", with a trailing space.
                        hardware = (hardware == null ? "" : hardware) + array[i] + " ";
                    }
                    Log.d(TAG, "getCpuInfo:" + hardware);
                }
            }
            reader.close();


        } catch (IOException e) {


        }
        // hardware is still null if no Hardware line was found or the read failed, and it is sent
        // as-is.
        UnityPlayer.UnitySendMessage("GameMain", "OnGetCpuInfo", hardware);
    }

    /**
     * 获取剪切板内容
     *
     * @return
     */
    public String getTextFromClipboard() {
        // If no clipboard has been fetched yet, it is taken from Unity's current activity; with no
        // activity either, the method returns "null".
        if (clipboard == null && UnityPlayer.currentActivity != null) {
            clipboard = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // Only plain-text clips are read, and only the first item of the clip.
        if (clipboard != null && clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            return item.getText().toString();
        } else {
            // The literal string "null" is returned, not a null reference, so Unity always
            // receives a string.
            return "null";
        }
    }

}
