/*
 * Shows the non-cancelable bind-phone prompt that BindPhoneSwitchManager adds, and opens
 * TwBindingPhoneDialog when its button is tapped. The manager sets the switch value before the
 * fragment is added, and initView reads it once to decide whether the close icon is shown.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.callback.BindPhoneListern;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class BindPhoneSwitchDialogFragment extends BaseDialogFragment {
    private TextView eltator_tv_dialog_bind_phone;
    private ImageView eltator_iv_close_dia;
    /**
     * Switch value from the server, set by the manager before the view is built; initView compares
     * it with BEFORE_FIRST_PAY.
     */
    private int bindPhoneSwitch;
    private TextView eltator_tv_dialog_title;

    public void setBindPhoneSwitch(int bindPhoneSwitch) {
        this.bindPhoneSwitch = bindPhoneSwitch;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_bind_phone_switch";
    }

    @Override
    public void initView(View view) {
        // Back presses and outside taps do not close the prompt; only the close icon or a
        // completed bind does.
        setCancelable(false);
        eltator_tv_dialog_bind_phone = view.findViewById(TwUtils.addRInfo(getActivity(), "id","eltator_tv_dialog_bind_phone"));
        eltator_tv_dialog_bind_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBindingPhoneDialog();
            }
        });
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo(getActivity(), "id","eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // A value of 2 hides the close icon, and because cancel is disabled, binding is then the
        // only way out.
        if (bindPhoneSwitch == BindPhoneSwitchManager.BEFORE_FIRST_PAY) {
            eltator_iv_close_dia.setVisibility(View.GONE);
        }
        eltator_tv_dialog_title = view.findViewById(TwUtils.addRInfo(getActivity(), "id", "eltator_tv_dialog_title"));
        // Channels other than 1 and 68 get the blue title; an empty channel id or a missing title
        // view keeps the layout's own styling.
        if (eltator_tv_dialog_title != null&&!TextUtils.isEmpty(TwBaseInfo.gChannelId) && !TwBaseInfo.gChannelId.equals("1")&&!TwBaseInfo.gChannelId.equals("68")) {
            eltator_tv_dialog_title.setBackgroundColor(0xFF3389EC);
        }
    }

    private void showBindingPhoneDialog() {
        TwBindingPhoneDialog twBindingPhoneDialog = new TwBindingPhoneDialog();
        twBindingPhoneDialog.setBindPhoneListern(new BindPhoneListern() {
            @Override
            public void bindPhone(int code, String msg) {
                // TwBindingPhoneDialog calls this only after a successful bind, so the prompt closes
                // together with the bind dialog.
                dismissAllowingStateLoss();
            }
        });
        // The bind dialog is also non-cancelable, so it closes only through its own close icon or
        // after a successful bind.
        twBindingPhoneDialog.setCancelable(false);
        if (!twBindingPhoneDialog.isAdded() && !twBindingPhoneDialog.isVisible() && !twBindingPhoneDialog.isRemoving()) {
            getActivity().getFragmentManager().beginTransaction().add(twBindingPhoneDialog,"twBindingPhoneDialog").commitAllowingStateLoss();

        }
    }
}
