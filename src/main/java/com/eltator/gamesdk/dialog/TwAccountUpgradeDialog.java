/*
 * Lets a player give a one-click account a chosen name and password. Clicking upgrade checks that
 * both fields are filled, then posts account_upgrade with the session's current name and the new
 * pair. When onNext handles the reply, it clears the upgrade flag and replaces the old account in
 * login history with the new one, saving the password. It then closes and posts
 * AccountUpgradeEvent so the account dialog can prompt a fresh login.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.mobile.eventbus.AccountUpgradeEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * 功能：账号升级（一键注册的账号换成自己的账号名和密码，需已绑定手机）
 */
public class TwAccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView eltator_iv_close_dia;
    private CustomEditText eltator_et_new_account;
    private CustomEditText eltator_et_new_psd;
    private Button eltator_btn_upgrade;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_upgrade";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_et_new_account = view.findViewById(TwUtils.addRInfo("id", "eltator_et_new_account"));
        eltator_et_new_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_et_new_psd"));
        eltator_btn_upgrade = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_upgrade"));
        eltator_btn_upgrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_iv_close_dia) {
            dismiss();
        } else if (v == eltator_btn_upgrade) {
            // The first empty field's hint doubles as the toast, so the account is reported before
            // the password. The sent values are trimmed after this check.
            if (TextUtils.isEmpty(eltator_et_new_account.getText())) {
                ToastUtils.toastShow(mContext, eltator_et_new_account.getHint().toString());
            } else if (TextUtils.isEmpty(eltator_et_new_psd.getText())) {
                ToastUtils.toastShow(mContext, eltator_et_new_psd.getHint().toString());
            } else {
                upgrade(eltator_et_new_account.getText().toString().trim(), eltator_et_new_psd.getText().toString().trim());
            }
        }
    }

    private void upgrade(final String newAccount, final String newPsd) {
        // The old name is read once and captured for the callback, so the history entry removed is
        // the one from when the request was sent.
        final String uname = TwBaseInfo.gSessionObj.getUname();
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("account_upgrade")
                .addParams("uname", uname)
                .addParams("newuname", newAccount)
                .addParams("newpwd", newPsd)
                .showProgressDialog(true, mContext, "正在升级账号...")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        // 账号不能再升级；登录历史里旧账号换成新账密
                        TwBaseInfo.isHaveAccountUpgrade = 0;
                        // The old name is deleted before the add; otherwise the old account would
                        // stay in history next to the new one. Passing true stores the new
                        // password as well.
                        LoginInfoUtils.delAccountFromSDCard(uname);
                        LoginInfoUtils.addLoginInfoToSDCard(mContext, newAccount, newPsd, true);
                        // The dialog is dismissed before the event, so it is gone when other views
                        // react.
                        dismiss();
                        // 账号弹框提示重新登录，用户中心关闭
                        EventBus.getDefault().post(new AccountUpgradeEvent());
                    }
                });
    }
}
