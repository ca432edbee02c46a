/*
 * Tells the player to bind a phone before upgrading. The go-bind button opens TwBindingPhoneDialog
 * and then closes this prompt; the close icon only dismisses.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * 功能：升级账号前需先绑定手机的提示，去绑定打开绑定手机弹框
 */
public class TwAccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView eltator_iv_close_dia;
    private Button eltator_btn_go_bind;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_account_upgrade_hint";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_btn_go_bind = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_go_bind"));
        eltator_btn_go_bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_btn_go_bind) {
            TwBindingPhoneDialog twBindingPhoneDialog = new TwBindingPhoneDialog();
            // The bind dialog is shown through this fragment's manager while this fragment is
            // still attached. dismiss follows on the next line.
            twBindingPhoneDialog.show(getFragmentManager(), "twBindingPhoneDialog");
            dismiss();
        } else if (v == eltator_iv_close_dia) {
            dismiss();
        }
    }
}
