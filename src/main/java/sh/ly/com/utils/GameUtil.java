/*
 * Reads files bundled in the app's assets, either as one UTF-8 string or as a properties map, and
 * reports free system memory through ActivityManager. The two asset readers fail differently: the
 * text reader returns an empty string and the properties reader returns null, so each needs its
 * own check by callers. Both log the IOException together with the asset name.
 */
package sh.ly.com.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 读取 assets 下的配置文件，查询可用内存
 */
public class GameUtil {
    private static final String TAG = "GameUtil";

    /**
     * assets 文件的全部文本（UTF-8）；读不到时返回空串
     */
    public static String getAssetConfigs(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each read fills at most 4096 bytes and only the len bytes actually read are copied;
            // for example, a 10,000-byte asset can arrive as 4096, 4096 and 1808 bytes before read
            // returns -1.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Decoding once over the whole buffer keeps multi-byte UTF-8 characters intact even
            // when a chunk boundary splits them.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "getAssetConfigs " + assetName + ": " + e);
            return "";
        }
    }

    /**
     * assets 下 properties 文件的键值；读不到时返回 null
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            Properties prop = new Properties();
            prop.load(in);
            in.close();
            Map<String, String> map = new HashMap<String, String>();
            // stringPropertyNames keeps only entries whose key and value are both strings; the
            // result is a separate mutable HashMap.
            for (String key : prop.stringPropertyNames()) {
                map.put(key, prop.getProperty(key));
            }
            return map;
        } catch (IOException e) {
            Log.e(TAG, "getAssetPropConfig " + assetName + ": " + e);
            return null;
        }
    }

    /**
     * 系统当前可用内存（字节）
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is a byte count filled in by getMemoryInfo.
        return mi.availMem;
    }
}
