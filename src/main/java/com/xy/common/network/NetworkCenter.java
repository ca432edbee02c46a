/*
 * Singleton that makes XY backend services from a fixed base URL.
 */
package com.xy.common.network;

import com.jalrezo.sdklibrary.NetWork.NetworkBaseUrlCenter;

/**
 * XY 后台的 Retrofit 服务
 */
public class NetworkCenter {
    private static final String BASE_URL = "https://api.xy.example/";
    private static NetworkCenter instance;

    private NetworkCenter() {
    }

    public static NetworkCenter instance() {
        if (instance == null) {
            instance = new NetworkCenter();
        }
        return instance;
    }

    public <T> T createService(Class<T> type) {
        // Builds a fresh Retrofit on each call, so the sdk.server override is read again every
        // time.
        return NetworkBaseUrlCenter.instance(BASE_URL).createService(type);
    }
}
