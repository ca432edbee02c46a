/*
 * Changes the logged-in player's password. Clicking the button checks that both fields are filled,
 * then posts change_pwd with the session name, the old password for the server to check, and the
 * new one. When onNext handles the reply, it toasts, updates a saved password in login history,
 * closes, and posts AccountChangeEvent so the user centre and account dialog close too.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.mobile.eventbus.AccountChangeEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * 功能：修改密码（原密码由服务器校验）
 */
public class TwChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView eltator_iv_close_dia;
    private CustomEditText eltator_et_old_psd;
    private CustomEditText eltator_et_new_psd;
    private Button eltator_btn_change_psd;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_change_psd";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_et_old_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_et_old_psd"));
        eltator_et_new_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_et_new_psd"));
        eltator_btn_change_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_change_psd"));
        eltator_btn_change_psd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_iv_close_dia) {
            dismiss();
        } else if (v == eltator_btn_change_psd) {
            // 先检查输入，空的一栏提示它的 hint
            if (TextUtils.isEmpty(eltator_et_old_psd.getText())) {
                ToastUtils.toastShow(mContext, eltator_et_old_psd.getHint().toString());
            } else if (TextUtils.isEmpty(eltator_et_new_psd.getText())) {
                ToastUtils.toastShow(mContext, eltator_et_new_psd.getHint().toString());
            } else {
                // Both passwords are trimmed before sending, after the emptiness checks passed on
                // the raw text.
                changePsd(eltator_et_old_psd.getText().toString().trim(), eltator_et_new_psd.getText().toString().trim());
            }
        }
    }

    private void changePsd(String oldPsd, final String newPsd) {
        // The name is captured before the request, because the callback compares history entries
        // against it.
        final String uname = TwBaseInfo.gSessionObj.getUname();
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("change_pwd")
                .addParams("uname", uname)
                .addParams("oldpwd", oldPsd)
                .addParams("newpwd", newPsd)
                .showProgressDialog(true, mContext, "正在修改密码...")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        ToastUtils.toastShow(mContext, "密码修改成功");
                        // 登录历史里记着密码的，换成新密码
                        for (LoginInfo info : LoginInfoUtils.getLoginInfoFromSDCard()) {
                            if (uname.equals(info.getU()) && !TextUtils.isEmpty(info.getP())) {
                                // Passing true keeps the password saved; the login-history helper
                                // keeps one entry per account, so this replaces b's old entry.
                                LoginInfoUtils.addLoginInfoToSDCard(mContext, uname, newPsd, true);
                                // One rewrite is enough, because the account appears at most once
                                // in history.
                                break;
                            }
                        }
                        dismiss();
                        // 用户中心和账号弹框随之关闭
                        EventBus.getDefault().post(new AccountChangeEvent());
                    }
                });
    }
}
