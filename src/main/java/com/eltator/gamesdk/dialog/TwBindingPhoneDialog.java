/*
 * Lets the signed-in user bind a phone number in two steps: request a verification code for the
 * entered number, then submit the code. onClick checks that the needed fields are filled before it
 * calls getPhoneCode or bindPhone. Each of those posts to the server with the account name and
 * session token from the current session. A successful bind closes the dialog, notifies the
 * optional listener and asks BindPhoneSwitchManager to reset and refetch its prompt switches.
 */
package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.bindphone.BindPhoneSwitchManager;
import com.eltator.gamesdk.callback.BindPhoneListern;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.CustomEditText;

/**
 * 功能：绑定手机
 */

public class TwBindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener{

    private ImageView eltator_iv_close_dia;
    private CustomEditText eltator_account_phone;
    private CustomEditText eltator_et_input_code;
    private Button eltator_btn_bind_phone;
    private TextView eltator_tv_top_title;
    private CountDownTimerButton eltator_btn_get_code;

    /**
     * Optional; BindPhoneSwitchDialogFragment sets it so the prompt closes after a bind, and it
     * stays null when the dialog is opened from the account dialog.
     */
    private BindPhoneListern bindPhoneListern;
    public void setBindPhoneListern(BindPhoneListern bindPhoneListern) {
        this.bindPhoneListern = bindPhoneListern;
    }
    @Override
    public String getLayoutId() {
        return "eltator_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);

        eltator_account_phone = view.findViewById(TwUtils.addRInfo("id", "eltator_account_phone"));

        eltator_et_input_code = view.findViewById(TwUtils.addRInfo("id", "eltator_et_input_code"));

        eltator_btn_get_code = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_get_code"));
        eltator_btn_get_code.setOnClickListener(this);

        eltator_btn_bind_phone = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_bind_phone"));
        eltator_btn_bind_phone.setOnClickListener(this);

        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));
        // Channels other than 1 and 68 get a blue title, a blue bind button and blue text on the
        // code button; gChannelId must be non-null here.
        if (!TwBaseInfo.gChannelId.equals("1")&&!TwBaseInfo.gChannelId.equals("68")){
            eltator_tv_top_title.setBackground(null);
            eltator_tv_top_title.setBackgroundColor(0xFF3389EC);
            eltator_btn_bind_phone.setBackgroundColor(0xFF3389EC);
            eltator_btn_get_code.setTextColor(0xFF3389EC);
        }


    }


    public void onClick(View view) {
        if (view == eltator_btn_get_code) {
            // An empty field's hint is shown as the toast text.
            if (TextUtils.isEmpty(eltator_account_phone.getText())) {
                Toast.makeText(getActivity(), eltator_account_phone.getHint(), Toast.LENGTH_SHORT).show();
            }else {
                getPhoneCode();
            }
        }else if (view == eltator_btn_bind_phone) {
            // The phone is checked before the code, so when both are empty only the phone hint is
            // shown.
            if (TextUtils.isEmpty(eltator_account_phone.getText())) {
                Toast.makeText(getActivity(), eltator_account_phone.getHint(), Toast.LENGTH_SHORT).show();
            }else if (TextUtils.isEmpty(eltator_et_input_code.getText())) {
                Toast.makeText(getActivity(), eltator_et_input_code.getHint(), Toast.LENGTH_SHORT).show();
            }else {
                bindPhone();
            }
        }else if (view == eltator_iv_close_dia) {
            dismiss();
        }

    }

    /**
     * The request carries the account name, the trimmed code and the session token, and the phone
     * number is sent only with the code request. gSessionObj and the current user must be
     * non-null.
     */
    private void bindPhone() {

        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone")
                .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                .showProgressDialog(true, mContext, "正在绑定手机...")
                .addParams("code", eltator_et_input_code.getText().toString().trim())
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        // The listener runs after this dialog is dismissed, so the prompt closes
                        // too; the switch refetch with BINDPHONESUCC then clears the cached prompt
                        // flags. initBindPhoneSwitch does nothing if getActivity() returns null at
                        // this point.
                        Toast.makeText(getActivity(), "手机绑定成功", Toast.LENGTH_SHORT).show();
                        dismiss();
                        if (bindPhoneListern!=null) {
                            bindPhoneListern.bindPhone(200,"手机绑定成功");
                        }
                        BindPhoneSwitchManager.getDefault().initBindPhoneSwitch(getActivity(), BindPhoneSwitchManager.BINDPHONESUCC);
                    }
                    @Override
                    protected void onError(int ret, String msg) {
                        // On failure the dialog stays open with its inputs, so the user can
                        // correct the code and try again.
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getPhoneCode() {
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", TwBaseInfo.gSessionObj.getUname())
                .showProgressDialog(true, mContext, "正在获取验证码...")
                .addParams("phone", eltator_account_phone.getText().toString().trim())
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        Toast.makeText(getActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
                        // The countdown starts only after the server accepts the request; a
                        // failure does not start it.
                        eltator_btn_get_code.startTimer();
                    }
                    @Override
                    protected void onError(int ret, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });

    }


}
