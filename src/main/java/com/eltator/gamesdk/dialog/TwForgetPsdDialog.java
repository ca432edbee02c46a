/*
 * Resets a forgotten password by phone. Get-code asks TwLoginByPhoneNunView.getPhoneCode to send a
 * "forget" code to the trimmed phone number, and passes the countdown button along. Submit checks
 * the code and new password, then posts forgetpwd with phone, code and password and toasts the
 * server's message before closing. Both actions require the phone field to be filled.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eltator.gamesdk.login.TwLoginByPhoneNunView;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.CustomEditText;

/**
 * 忘记密码：给账号绑定的手机发验证码，凭验证码设置新密码。
 */
public class TwForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView eltator_iv_close_dia;
    private CustomEditText eltator_forget_phone;
    private CustomEditText eltator_forget_code;
    private CustomEditText eltator_forget_new_psd;
    private CountDownTimerButton eltator_forget_get_code;
    private Button eltator_btn_forget_submit;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_forget_psd";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_forget_phone = view.findViewById(TwUtils.addRInfo("id", "eltator_forget_phone"));
        eltator_forget_code = view.findViewById(TwUtils.addRInfo("id", "eltator_forget_code"));
        eltator_forget_new_psd = view.findViewById(TwUtils.addRInfo("id", "eltator_forget_new_psd"));
        eltator_forget_get_code = view.findViewById(TwUtils.addRInfo("id", "eltator_forget_get_code"));
        eltator_btn_forget_submit = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_forget_submit"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_forget_get_code.setOnClickListener(this);
        eltator_btn_forget_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Close is tested first, so the dialog closes even when the phone is empty. The phone test
        // then guards both get-code and submit.
        if (view == eltator_iv_close_dia) {
            dismiss();
        } else if (TextUtils.isEmpty(eltator_forget_phone.getText())) {
            // 空的输入框用它的提示语提醒玩家
            ToastUtils.toastShow(mContext, eltator_forget_phone.getHint().toString());
        } else if (view == eltator_forget_get_code) {
            // The countdown button is handed over so getPhoneCode can drive it.
            TwLoginByPhoneNunView.getPhoneCode(mContext, eltator_forget_phone.getText().toString().trim(), "forget", eltator_forget_get_code);
        } else if (view == eltator_btn_forget_submit) {
            if (TextUtils.isEmpty(eltator_forget_code.getText())) {
                ToastUtils.toastShow(mContext, eltator_forget_code.getHint().toString());
            } else if (TextUtils.isEmpty(eltator_forget_new_psd.getText())) {
                ToastUtils.toastShow(mContext, eltator_forget_new_psd.getHint().toString());
            } else {
                resetPassword();
            }
        }
    }

    /**
     * The fields are read when the request is built, so edits made after submit do not affect it.
     */
    private void resetPassword() {
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("forgetpwd")
                .addParams("phone", eltator_forget_phone.getText().toString().trim())
                .addParams("code", eltator_forget_code.getText().toString().trim())
                .addParams("pwd", eltator_forget_new_psd.getText().toString())
                .showProgressDialog(true, mContext, "正在提交...")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        // The toast shows whatever message the server returned.
                        ToastUtils.toastShow(mContext, t.getMsg());
                        dismiss();
                    }
                });
    }
}
