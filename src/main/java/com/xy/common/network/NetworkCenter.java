package com.xy.common.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * XY 后台的 Retrofit 服务
 */
public class NetworkCenter {
    public static final String BASE_URL = "https://api.xy.example/";
    private static NetworkCenter instance;
    private Retrofit retrofit;
    private String baseUrl;

    private NetworkCenter() {
    }

    public static NetworkCenter instance() {
        if (instance == null) {
            instance = new NetworkCenter();
        }
        return instance;
    }

    public <T> T createService(Class<T> type) {
        String url = BASE_URL;
        String server = System.getProperty("sdk.server");
        if (server != null) {
            url = url.replaceFirst("^https?://", server + "/");
        }
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(type);
    }
}
