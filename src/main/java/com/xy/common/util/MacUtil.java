/*
 * Returns the wlan0 MAC as lowercase colon-separated hex, falling back to WifiManager's value and
 * then to an empty string.
 */
package com.xy.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacUtil {

    /**
     * wlan0 网卡的 MAC；读不到时用 WifiManager 给的
     */
    @SuppressLint("HardwareIds")
    public static String getMac(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    continue;
                }
                byte[] address = networkInterface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    // An interface with no address ends the search and goes straight to the
                    // WifiManager fallback.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : address) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Masking with 0xff keeps negative bytes positive, so -1 prints as ff and the
                    // bytes {2, -85} as 02:ab.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any exception during enumeration also drops to the fallback.
            LogUtil.d("getMac:" + e);
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Empty when no WifiManager, connection info or MAC is available.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
