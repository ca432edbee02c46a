/*
 * Builds and sends form-encoded POST requests to the platform API. A fresh builder from
 * getInstance collects the URL and fields, build adds session and channel fields from TwBaseInfo,
 * and execute posts the form on one shared OkHttp client. The reply is parsed twice with Gson:
 * first as BaseData for ret and msg, then as the callback's class when ret is 1. The outcome is
 * posted to the main thread, where the loading dialog is closed before the callback runs.
 */
package com.eltator.gamesdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 平台接口的表单请求：
 * TwHttpUtils.getInstance().postBASE_URL().addDo("login").addParams(k, v).build().execute(callback)
 * 请求在后台线程发出，结果在主线程交给 Callback（先关闭加载框）。每次 getInstance() 得到一个新的请求。
 */
public class TwHttpUtils {
    public static final String BASE_URL = "https://api.sdk.example/sdk/index.php";
    public static final String DATAS_URL = "https://api.sdk.example/sdk/datas.php";

    /**
     * Shared by every request; created lazily in client().
     */
    private static OkHttpClient client;
    private static final Gson GSON = new Gson();

    private String url;
    /**
     * Insertion-ordered, so form fields go out in the order they were first added. Adding a key
     * again replaces its value but keeps its place.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean showProgress;
    private Context progressContext;
    private String progressText;

    public static TwHttpUtils getInstance() {
        return new TwHttpUtils();
    }

    /**
     * Synchronized, so concurrent first calls still create only one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public TwHttpUtils post() {
        return this;
    }

    public TwHttpUtils url(String url) {
        // 系统属性 sdk.server 给出时，请求改发到该服务器
        String server = System.getProperty("sdk.server");
        if (server != null) {
            url = url.replaceFirst("^https?://", server + "/");
        }
        this.url = url;
        return this;
    }

    public TwHttpUtils postBASE_URL() {
        return post().url(BASE_URL);
    }

    public TwHttpUtils postDATAS_URL() {
        return post().url(DATAS_URL);
    }

    /**
     * The do field selects the server action; calling this twice keeps only the last name.
     */
    public TwHttpUtils addDo(String doName) {
        params.put("do", doName);
        return this;
    }

    public TwHttpUtils addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    /**
     * show 为 true 时请求期间显示加载框（context 需是 Activity）
     */
    public TwHttpUtils showProgressDialog(boolean show, Context context, String text) {
        this.showProgress = show;
        this.progressContext = context;
        this.progressText = text;
        return this;
    }

    /**
     * 补上公共参数：有会话时的 phpsessid 和渠道号 channel_id（调用方已给出的不覆盖）。
     */
    public TwHttpUtils build() {
        // With no session yet, as during login or registration, no phpsessid is sent.
        if (!params.containsKey("phpsessid") && TwBaseInfo.gSessionObj != null) {
            params.put("phpsessid", TwBaseInfo.gSessionObj.getSessionid());
        }
        if (!params.containsKey("channel_id")) {
            params.put("channel_id", TwBaseInfo.gChannelId);
        }
        return this;
    }

    /** 只发请求，不关心结果 */
    public void execute() {
        // With a null callback the answer is still read and parsed, but nothing is delivered. The
        // loading dialog is closed only if showProgressDialog opened it.
        execute(null);
    }

    public <T> void execute(final Callback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are sent as empty strings.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        final Handler handler = new Handler(Looper.getMainLooper());
        // A context that is not an Activity turns the dialog off even when show is true.
        final boolean progress = showProgress && progressContext instanceof Activity;
        if (progress) {
            TwLoadingDialog.showDialogForLoading((Activity) progressContext, progressText, true);
        }
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures such as timeouts or no connection arrive here and are reported
                // as ret -1.
                deliverError(-1, e.getMessage() == null ? e.toString() : e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                // try-with-resources closes the body on every path, including the early return for
                // a non-2xx status.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        // For example, a 500 reply reaches the callback as onFail(-1, "HTTP 500").
                        deliverError(-1, "HTTP " + response.code());
                        return;
                    }
                    body = responseBody.string();
                } catch (IOException e) {
                    deliverError(-1, e.getMessage() == null ? e.toString() : e.getMessage());
                    return;
                }
                final BaseData base;
                final T bean;
                try {
                    base = GSON.fromJson(body, BaseData.class);
                    if (base == null) {
                        // Gson returns null for an empty body, and that case is reported as an
                        // error instead of being read.
                        deliverError(-1, "empty response");
                        return;
                    }
                    // The second parse happens only on success with a callback. For any other ret
                    // the bean stays null and msg carries the reason.
                    bean = base.getRet() == 1 && callback != null ? GSON.fromJson(body, callback.getClazz()) : null;
                } catch (RuntimeException e) {
                    deliverError(-1, e.getMessage() == null ? e.toString() : e.getMessage());
                    return;
                }
                deliver(base.getRet(), base.getMsg(), bean);
            }

            private void deliverError(int ret, String msg) {
                deliver(ret, msg, null);
            }

            /** 回到主线程：ret 为 1 时 onNext(bean)，否则 onFail(ret, msg) */
            private void deliver(final int ret, final String msg, final T bean) {
                // Network and parsing work stays on OkHttp's thread; only the callback is moved to
                // the main looper, so it may touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 答复到达时关闭加载框，调用方在请求前打开的也一样
                        if (progress || callback != null) {
                            TwLoadingDialog.cancelDialogForLoading();
                        }
                        if (callback == null) {
                            return;
                        }
                        // Success is judged by the server's ret, not by the HTTP status; any other
                        // ret, including the local -1, goes to onFail.
                        if (ret == 1) {
                            callback.onNext(bean);
                        } else {
                            callback.onFail(ret, msg);
                        }
                    }
                });
            }
        });
    }
}
