/*
 * Account management dialog that sends taps to the change-password, bind-phone, real-name
 * registration, account deletion and account-upgrade flows. initView binds the views, applies
 * channel styling and visibility from TwBaseInfo, and registers with EventBus. onDestroyView
 * unregisters, so the event handlers run only while the view exists. Deletion and the upgrade
 * check call the server and act on the reply, while the other entries open further dialog
 * fragments. Events from other dialogs refresh the upgrade and registration entries or close this
 * one.
 */
package com.eltator.gamesdk.dialog;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.dialog.callback.LogOutListern;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.CheckBindPhonesBean;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;
import com.eltator.mobile.eventbus.AccountChangeEvent;
import com.eltator.mobile.eventbus.AccountUpgradeEvent;
import com.eltator.mobile.eventbus.AuthenticationEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * 功能：账号管理弹框
 */

public class TwAccountDialog extends BaseDialogFragment implements View.OnClickListener{

    private TextView eltator_change_psd;
    private TextView eltator_tv_binding_phone;
    private TextView eltator_tv_registration;
    private TextView eltator_tv_unsubscribe;
    private ImageView eltator_iv_close_dia;
    private TextView eltator_tv_account_upgrade;
    private TextView eltator_tv_top_title;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account";
    }

    @Override
    public void initView(View view) {

        // This registration is paired with the unregister in onDestroyView; without that pair,
        // EventBus would keep a reference to the dialog and keep delivering events to a destroyed
        // view.
        EventBus.getDefault().register(this);
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // Any channel other than 1 and 68 gets a solid blue title; gChannelId is dereferenced
        // here, so it must be set before the dialog opens.
        if (!TwBaseInfo.gChannelId.equals("1")&&!TwBaseInfo.gChannelId.equals("68")){
            // setBackground exists only from API 16, so older devices clear the background with a
            // transparent color before the blue is applied.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                eltator_tv_top_title.setBackground(null);
            } else {
                eltator_tv_top_title.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
            eltator_tv_top_title.setBackgroundColor(0xFF3389EC);
        }
        // 连续快速点击标题 6 次触发模拟上报
        eltator_tv_top_title.setOnClickListener(new View.OnClickListener() {
            // The click state lives in this listener instance, so the count carries across taps
            // but starts over whenever the view is rebuilt.
            public long lastClickTime =0;
            int clickCount = 0;
            public void onClick(View v) {
                long clickTime = System.currentTimeMillis();
                if (lastClickTime <= 0) {
                    lastClickTime = System.currentTimeMillis();
                    clickCount++;
                } else {
                    // Each tap within 600 ms of the previous one extends the streak. Trace: taps
                    // at 0, 300, 700, 1000, 1400 and 1800 ms reach a count of 6 and report once,
                    // and further quick taps push the count past 6 without reporting again. A gap
                    // of 600 ms or more zeroes both fields, and that tap itself is not counted.
                    if ((clickTime - lastClickTime) < 600) {
                        lastClickTime = System.currentTimeMillis();
                        clickCount++;
                        if (clickCount ==6) {
                            Log.i("eltator","simulationReport");
                            LogReportUtils.getDefault().simulationReport();
                        }
                    } else {
                        lastClickTime = 0;
                        clickCount = 0;
                    }
                }
            }

        });
        eltator_change_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_change_psd"));
        eltator_change_psd.setOnClickListener(this);

        eltator_tv_binding_phone = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_binding_phone"));
        eltator_tv_binding_phone.setOnClickListener(this);

        eltator_tv_registration = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_registration"));
        eltator_tv_registration.setOnClickListener(this);

        eltator_tv_unsubscribe = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_unsubscribe"));
        eltator_tv_unsubscribe.setOnClickListener(this);


        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);

        eltator_tv_account_upgrade = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_account_upgrade"));
        eltator_tv_account_upgrade.setOnClickListener(this);
        // Only the value 1 shows the upgrade entry; onEvent(AccountUpgradeEvent) repeats the same
        // check.
        if (TwBaseInfo.isHaveAccountUpgrade ==  1){
            eltator_tv_account_upgrade.setVisibility(View.VISIBLE);
        }else {
            eltator_tv_account_upgrade.setVisibility(View.GONE);
        }
        // An fcm of 1 hides the registration entry and any other non-empty value shows it; a
        // missing session or fcm leaves the layout's default.
        if (TwBaseInfo.gSessionObj != null && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm())) {
            if(TwBaseInfo.gSessionObj.getFcm().equals("1")) {
                eltator_tv_registration.setVisibility(View.GONE);
            } else {
                eltator_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Notified after a successful account deletion, before the dialog closes.
     */
    private LogOutListern logOutListern;
    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern=logOutListern;
    }


    public void onClick(View view) {
        if (eltator_change_psd == view) {
            TwChangePsdDialog twChangePsdDialog = new TwChangePsdDialog();
            twChangePsdDialog.show(getFragmentManager(), "twUserCenterDialog");
        }else if(eltator_iv_close_dia == view) {
            dismiss();
        }else if (view == eltator_tv_binding_phone) {//绑定手机
            TwBindingPhoneDialog twBindingPhoneDialog = new TwBindingPhoneDialog();
            twBindingPhoneDialog.show(getFragmentManager(), "twBindingPhoneDialog");
        } else if (view == eltator_tv_registration) {
            TwAuthenticationDialog twAuthenticationDialog = new TwAuthenticationDialog();
            twAuthenticationDialog.show(getFragmentManager(), "twAuthenticationDialog");
        }else if (view == eltator_tv_unsubscribe) {
            //注销账户
            TwLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
            TwHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("unlogin")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onNext(LoginReturn results) {
                            // On success the code reports result 8 to TWSDK, notifies the
                            // listener, turns off auto-login in SPUtils and closes the dialog, in
                            // that order.
                            TWSDK.getInstance().onResult(8, "logout success");
                            if (logOutListern!=null) {
                                logOutListern.logOut();
                            }
                            SPUtils.put(mContext, "isautologin", false);
                            dismiss();
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            super.onError(ret, msg);
                            TwLoadingDialog.cancelDialogForLoading();
                        }

                    });

        } else if (view == eltator_tv_account_upgrade) {// 账号升级
            checkAccountUpgrade();
        }
    }

    /**
     * The account upgrade starts with the bind-phone check, and the server's reply chooses the
     * next dialog.
     */
    private void checkAccountUpgrade()
    {
        //先校验是否绑定手机
        checkBindPhone();
    }

    /**
     * Needs a logged-in user and a session object, because both the token and the uid are read
     * without null checks.
     */
    private void checkBindPhone()
    {
        TwLoadingDialog.showDialogForLoading(mContext , "正在加载" , false);
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .addParams("uid",TwBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    protected void onNext(CheckBindPhonesBean t) {
                        // Any code other than 1 or -16 shows the server's message as a toast, and
                        // network errors show the error text.
                        if (t.getCode() == 1) // 已经绑定手机了
                        {
                            TwAccountUpgradeDialog twAccountUpgradeDialog = new TwAccountUpgradeDialog();
                            twAccountUpgradeDialog.show(getFragmentManager(), "twAccountUpgradeDialog");

                        } else if(t.getCode() == -16){ //未绑定手机
                            TwAccountUpgradeHintDialog twAccountUpgradeHintDialog = new TwAccountUpgradeHintDialog();
                            twAccountUpgradeHintDialog.show(getFragmentManager(), "twAccountUpgradeHintDialog");
                        }else {
                            ToastUtils.toastShow(getActivity(), t.getMsg());
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the upgrade entry, then replaces this dialog with a notice that asks the user to
     * sign in again with the new credentials.
     */
    public void onEvent(AccountUpgradeEvent accountUpgradeEvent){
        if (TwBaseInfo.isHaveAccountUpgrade ==  1){
            eltator_tv_account_upgrade.setVisibility(View.VISIBLE);
        }else {
            eltator_tv_account_upgrade.setVisibility(View.GONE);
        }
        dismiss();
        TwLogoutAfterUpdataAccountDialog dialog = new TwLogoutAfterUpdataAccountDialog();
        dialog.setBackLoginNotifyText("账号升级成功!\n为了账号的安全,请使用新账密重新登录!");
        dialog.show(getFragmentManager(),"TwLogoutAfterUpdataAccountDialog");
    }

    /**
     * Any account change closes this dialog.
     */
    public void onEventMainThread(AccountChangeEvent event){
        dismiss();
    }
    /**
     * Re-applies the fcm rule from initView after an authentication event, so the registration
     * entry hides once fcm becomes 1.
     */
    public void onEvent(AuthenticationEvent authenticationEvent){
        if (TwBaseInfo.gSessionObj != null && !TextUtils.isEmpty(TwBaseInfo.gSessionObj.getFcm())) {
            if(TwBaseInfo.gSessionObj.getFcm().equals("1")) {
                eltator_tv_registration.setVisibility(View.GONE);
            } else {
                eltator_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }
}
