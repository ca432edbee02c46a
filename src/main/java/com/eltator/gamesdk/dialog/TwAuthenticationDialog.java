/*
 * Collects a real name and an ID card number and refuses an empty field by toasting its hint. It
 * then posts both, trimmed, as the real_name action. When onNext handles the reply, it toasts,
 * sets the session's fcm to "1", and posts AuthenticationEvent so listeners can hide the
 * verification entry. Last, it dismisses the dialog.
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
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.mobile.eventbus.AuthenticationEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * 功能：实名认证（姓名和身份证号）
 */
public class TwAuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView eltator_iv_close_dia;
    private CustomEditText eltator_et_real_name;
    private CustomEditText eltator_et_id_card;
    private Button eltator_btn_authentication;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_authentication";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_et_real_name = view.findViewById(TwUtils.addRInfo("id", "eltator_et_real_name"));
        eltator_et_id_card = view.findViewById(TwUtils.addRInfo("id", "eltator_et_id_card"));
        eltator_btn_authentication = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_authentication"));
        eltator_btn_authentication.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_iv_close_dia) {
            dismiss();
        } else if (v == eltator_btn_authentication) {
            // The name is checked first, so only one toast appears per click and it names the
            // first missing field.
            if (TextUtils.isEmpty(eltator_et_real_name.getText())) {
                ToastUtils.toastShow(mContext, eltator_et_real_name.getHint().toString());
            } else if (TextUtils.isEmpty(eltator_et_id_card.getText())) {
                ToastUtils.toastShow(mContext, eltator_et_id_card.getHint().toString());
            } else {
                // The emptiness test uses the raw text while the values sent are trimmed.
                authentication(eltator_et_real_name.getText().toString().trim(), eltator_et_id_card.getText().toString().trim());
            }
        }
    }

    /**
     * The arguments are used only while the request is built; the callback does not read them.
     */
    private void authentication(String name, String idCard) {
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("real_name")
                .addParams("truename", name)
                .addParams("idcard", idCard)
                .showProgressDialog(true, mContext, "正在认证...")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        ToastUtils.toastShow(mContext, "实名认证成功");
                        // 会话记为已认证，账号弹框收到事件后隐藏实名认证入口
                        TwBaseInfo.gSessionObj.setFcm("1");
                        EventBus.getDefault().post(new AuthenticationEvent());
                        // The dialog closes last, after the toast and the event.
                        dismiss();
                    }
                });
    }
}
