/*
 * Base callback that turns a failure into a toast, then gives subclasses a second hook for UI
 * follow-up.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;

/**
 * 默认处理失败的回调：失败时先 onError（默认提示 msg），再 onFailShowOnUi（界面上的后续处理，默认无）。
 * 加载框由 TwHttpUtils 在答复到达时关闭。
 */
public abstract class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int ret, String msg) {
        // Uses the global TwBaseInfo.gContext, so it must be set before any request fails. A
        // subclass that overrides onError loses this toast unless it calls super.
        ToastUtils.toastShow(TwBaseInfo.gContext, msg);
    }

    public void onFailShowOnUi(int ret, String msg) {
    }

    @Override
    void onFail(int ret, String msg) {
        onError(ret, msg);
        onFailShowOnUi(ret, msg);
    }
}
