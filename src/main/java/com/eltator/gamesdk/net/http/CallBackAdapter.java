package com.eltator.gamesdk.net.http;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

/**
 * 默认处理失败的回调：失败时先 onError（默认提示 msg），再 onFailShowOnUi（默认关闭加载框）。
 */
public abstract class CallBackAdapter<T> extends Callback<T> {

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected void onError(int ret, String msg) {
        ToastUtils.toastShow(TwBaseInfo.gContext, msg);
    }

    public void onFailShowOnUi(int ret, String msg) {
        TwLoadingDialog.cancelDialogForLoading();
    }

    @Override
    void onFail(int ret, String msg) {
        onError(ret, msg);
        onFailShowOnUi(ret, msg);
    }
}
