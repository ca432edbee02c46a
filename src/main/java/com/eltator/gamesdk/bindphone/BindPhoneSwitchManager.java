/*
 * Fetches and caches the server's bind-phone prompt switches, then shows the prompt at login,
 * before the first recharge or after it. initBindPhoneSwitch posts the session token and stores
 * the returned bean in a process-wide singleton. It then calls showDialog with the same tag.
 * showDialog picks the switch that matches the tag, and initBindPhoneDialog adds the prompt
 * fragment only when that value is nonzero. Callers may also call showDialog directly to reuse the
 * cached bean without a new request.
 */
package com.eltator.gamesdk.bindphone;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.dialog.BindPhoneSwitchDialogFragment;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BindPhoneSwitchBean;

public class BindPhoneSwitchManager {
    /**
     * Created lazily in getDefault; the cached bean lives as long as this instance, so every
     * caller shares one set of switches.
     */
    private static BindPhoneSwitchManager defaultInstance;
    /**
     * Tag values passed to initBindPhoneSwitch and showDialog; only the first three select a
     * switch, and BINDPHONESUCC is used to reset the cache after a bind.
     */
    public static final int LOGIN = 1;//登录弹窗
    public static final int BEFORE_FIRST_PAY = 2;//首次充值前弹窗
    public static final int AFTER_FIRST_RECHARGE = 3;//首次充值后弹窗
    public static final int BINDPHONESUCC = 4;//判断上一次调接口声请后状态(手机绑定成功后)
    /**
     * The last response from the switch request; it stays null until a fetch succeeds, and while
     * null showDialog shows nothing and returns 0.
     */
    private BindPhoneSwitchBean mBindPhoneSwitchBean;


    public static BindPhoneSwitchManager getDefault() {
        if (defaultInstance == null) {
            synchronized (BindPhoneSwitchManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new BindPhoneSwitchManager();
                }
            }
        }
        return defaultInstance;
    }

    public BindPhoneSwitchBean getBindPhoneSwitchBean() {
        return mBindPhoneSwitchBean;
    }
    /**
     * 绑定手机是否显示弹窗
     *
     * @param tag 弹窗时机 LOGIN / BEFORE_FIRST_PAY / AFTER_FIRST_RECHARGE / BINDPHONESUCC
     */
    public void initBindPhoneSwitch(final Activity activity, final int tag) {
        // A null activity skips the whole method, so neither the cache reset nor the fetch
        // happens.
        if (activity != null) {
            // After a successful bind, all three cached switches are cleared first. If the refetch
            // below fails, later showDialog calls still read 0 and no prompt appears.
            if (tag == BINDPHONESUCC) {
                if (mBindPhoneSwitchBean != null) {
                    mBindPhoneSwitchBean.getData().setAfter_login(0);
                    mBindPhoneSwitchBean.getData().setBefore_recharge(0);
                    mBindPhoneSwitchBean.getData().setAfter_recharge(0);
                }
            }
            // Stays empty when no user or token is present, and the request is still sent with
            // that value.
            String phpsessid = "";
            if (TWSDK.getInstance().getUser()!=null&&!TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())){
                phpsessid = TWSDK.getInstance().getUser().getToken();
            }
            TwHttpUtils.getInstance()
                    .post()
                    .url("https://api.sdk.example/bindPhoneSwitch.php")
                    .addDo("bindPhoneSwitch")
                    .addParams("phpsessid",phpsessid)
                    .build()
                    .execute(new Callback<BindPhoneSwitchBean>(BindPhoneSwitchBean.class) {
                        @Override
                        protected void onError(int ret, String msg) {
                            // Failures are only logged; the cache keeps whatever it held before
                            // and no dialog is shown.
                            Log.e("eltator", "initBindPhoneSwitch---"+msg);
                        }

                        @Override
                        protected void onNext(BindPhoneSwitchBean bindPhoneSwitchBean) {
                            // Each response replaces the cache before the prompt is re-evaluated.
                            // With BINDPHONESUCC no case matches in showDialog, so nothing is
                            // shown.
                            mBindPhoneSwitchBean = bindPhoneSwitchBean;
                            showDialog(activity,tag);
                        }
                    });
        }

    }
    /**
     * Returns the switch read for the tag, or 0 when nothing is cached or the tag has no case.
     * Example: tag BEFORE_FIRST_PAY with getBefore_recharge() returning 1 gives 1 and adds the
     * prompt; the same tag before any successful fetch gives 0 and shows no dialog.
     */
    public int showDialog(final Activity activity, final int tag) {
        int bindPhoneSwitch = 0;//1.显示 0.关闭
        if (mBindPhoneSwitchBean != null) {
            switch (tag) {
                case LOGIN:
                    bindPhoneSwitch = mBindPhoneSwitchBean.getData().getAfter_login();
                    break;
                case BEFORE_FIRST_PAY:
                    bindPhoneSwitch = mBindPhoneSwitchBean.getData().getBefore_recharge();
                    break;
                case AFTER_FIRST_RECHARGE:
                    bindPhoneSwitch = mBindPhoneSwitchBean.getData().getAfter_recharge();
                    break;
            }
            initBindPhoneDialog(activity, bindPhoneSwitch);
        }
        return bindPhoneSwitch;
    }
    /**
     * Any nonzero switch value opens the prompt, and the value is handed to the fragment
     * unchanged; the fragment uses it to decide whether the close icon appears.
     */
    private void initBindPhoneDialog(final Activity activity, int bindPhoneSwitch) {
        if (bindPhoneSwitch != 0) {
            BindPhoneSwitchDialogFragment bindPhoneSwitchDialogFragment = new BindPhoneSwitchDialogFragment();
            bindPhoneSwitchDialogFragment.setBindPhoneSwitch(bindPhoneSwitch);
            if (!bindPhoneSwitchDialogFragment.isAdded() && !bindPhoneSwitchDialogFragment.isVisible() && !bindPhoneSwitchDialogFragment.isRemoving()) {
                // commitAllowingStateLoss lets this run from the network callback even after the
                // activity has saved its instance state.
                activity.getFragmentManager().beginTransaction().add(bindPhoneSwitchDialogFragment, "bindPhoneSwitchDialogFragment").commitAllowingStateLoss();
            }

        }
    }
}
