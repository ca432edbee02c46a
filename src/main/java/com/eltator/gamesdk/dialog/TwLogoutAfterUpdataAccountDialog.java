/*
 * Appears after an account upgrade and cannot be dismissed by back press or an outside touch. Its
 * only button logs out through TwAPI, so the player has to sign in again with the new credentials.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 功能：账号升级后的提示，确定后退出登录，玩家用新账密重新登录
 */
public class TwLogoutAfterUpdataAccountDialog extends BaseDialogFragment {
    private TextView eltator_tv_notify;
    private Button eltator_btn_back_login;
    /**
     * Stays null unless set; a null value leaves the notice text empty.
     */
    private String backLoginNotifyText;

    /**
     * 在 show 之前设置，initView 时显示
     */
    public void setBackLoginNotifyText(String text) {
        this.backLoginNotifyText = text;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_logout_after_update";
    }

    @Override
    public void initView(View view) {
        // 只能点确定离开
        setCancelable(false);
        eltator_tv_notify = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_notify"));
        eltator_tv_notify.setText(backLoginNotifyText);
        eltator_btn_back_login = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_back_login"));
        eltator_btn_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout is called with the host Activity kept since onAttach, before the dialog
                // closes.
                TwAPI.getInstance().logout(mContext);
                dismiss();
            }
        });
    }
}
