/*
 * Phone login view: the player enters a phone number, asks for an SMS code, then logs in with the
 * number and code. onClick checks the inputs and routes to getPhoneCode or loginByPhone, and both
 * send their requests through TwHttpUtils. A successful login stores the session in
 * TwBaseInfo.gSessionObj before passing control to TwLoginControl. getPhoneCode is static and
 * takes its own activity and button, so other views can reuse it.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.CountDownTimerButton;
import com.eltator.gamesdk.widget.CustomEditText;
import com.eltator.gamesdk.widget.TwLoadingDialog;

/**
 * 手机登录：先给手机发验证码，再用手机号和验证码登录（没有账号的手机号由服务器建一个）。
 */
public class TwLoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private View mView;
    private CustomEditText mET_Phone;
    private CustomEditText mET_Code;
    private CountDownTimerButton mBtn_GetCode;
    private Button mBtn_Login;

    /**
     * The layout and view ids are looked up by name through TwUtils.addRInfo, which reads
     * TwBaseInfo.gContext, so that must be set before this view is built.
     */
    public TwLoginByPhoneNunView(Activity context) {
        super(context);
        mActivity = context;
        mView = inflate(mActivity, TwUtils.addRInfo("layout", "eltator_login_phone"), this);
        initView();
    }

    /**
     * Both buttons share this view as their listener; onClick tells them apart by object identity.
     */
    private void initView() {
        mET_Phone = mView.findViewById(TwUtils.addRInfo("id", "eltator_phone_login_phone"));
        mET_Code = mView.findViewById(TwUtils.addRInfo("id", "eltator_phone_login_code"));
        mBtn_GetCode = mView.findViewById(TwUtils.addRInfo("id", "eltator_phone_login_get_code"));
        mBtn_Login = mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_phone"));
        mBtn_GetCode.setOnClickListener(this);
        mBtn_Login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // 空的输入框用它的提示语提醒玩家
        if (TextUtils.isEmpty(mET_Phone.getText())) {
            ToastUtils.toastShow(mActivity, mET_Phone.getHint().toString());
        } else if (view == mBtn_GetCode) {
            // The phone check runs first for every click, so an empty number blocks both asking
            // for a code and logging in. The number is trimmed before sending.
            getPhoneCode(mActivity, mET_Phone.getText().toString().trim(), "login", mBtn_GetCode);
        } else if (view == mBtn_Login) {
            // The code field is checked only for login; asking for a code needs just the number.
            if (TextUtils.isEmpty(mET_Code.getText())) {
                ToastUtils.toastShow(mActivity, mET_Code.getHint().toString());
            } else {
                loginByPhone();
            }
        }
    }

    /**
     * 给手机发验证码（type：login 手机登录，forget 忘记密码），手机登录和 TwForgetPsdDialog 共用。
     */
    public static void getPhoneCode(final Activity activity, String phone, String type, final CountDownTimerButton button) {
        // The progress dialog is opened by TwHttpUtils and closed by it when the answer arrives,
        // on success or failure.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("sendcode")
                .addParams("phone", phone)
                .addParams("type", type)
                .showProgressDialog(true, activity, "正在获取验证码...")
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        ToastUtils.toastShow(activity, "验证码已发送");
                        // 服务器接受后才开始倒计时，发送失败时按钮马上可以再点
                        button.startTimer();
                    }
                });
    }

    /**
     * Opens the loading dialog itself rather than through showProgressDialog. TwHttpUtils still
     * closes it on the answer because a callback is given.
     */
    private void loginByPhone() {
        TwLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
        // On failure the inherited CallBackAdapter handling toasts the server message, and the
        // stored session is left unchanged.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("phonelogin")
                .addParams("phone", mET_Phone.getText().toString().trim())
                .addParams("code", mET_Code.getText().toString().trim())
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn results) {
                        // Storing the session first means later requests get its phpsessid from
                        // TwHttpUtils.build.
                        TwBaseInfo.gSessionObj = results;
                        // 手机登录没有密码，登录历史里只记账号
                        TwLoginControl.getInstance().startFloatViewService(mActivity, results.getUname(), "", false, "3");
                    }
                });
    }
}
