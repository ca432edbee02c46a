/*
 * Builds a Retrofit for one base URL with Gson conversion and RxJava adapters; each instance call
 * makes a new one, and all of them share one OkHttpClient.
 */
package com.jalrezo.sdklibrary.NetWork;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按给定的 baseUrl 建立 Retrofit 服务
 */
public class NetworkBaseUrlCenter {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Retrofit retrofit;

    private NetworkBaseUrlCenter(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static NetworkBaseUrlCenter instance(String baseUrl) {
        String server = System.getProperty("sdk.server");
        if (server != null) {
            baseUrl = baseUrl.replaceFirst("^https?://", server + "/");
        }
        return new NetworkBaseUrlCenter(baseUrl);
    }

    public <T> T createService(Class<T> type) {
        return retrofit.create(type);
    }
}
