/*
 * One-tap registration view: a single button asks the server to create an account. On success the
 * result is reported, stored as the current session, shown to the player and passed to
 * TwLoginControl together with its password. Failures are reported as well, after the default
 * toast.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.eltator.logreport.LogReportUtils;

/**
 * 一键注册：服务器生成一个新账号和密码，注册即登录，账号密码存进登录历史。
 */
public class TwRegisterQuickView extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private View mView;
    private Button mBtn_Register;

    public TwRegisterQuickView(Activity context) {
        super(context);
        mActivity = context;
        mView = inflate(mActivity, TwUtils.addRInfo("layout", "eltator_login_register_quick"), this);
        mBtn_Register = mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_register_quick"));
        mBtn_Register.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtn_Register) {
            // The loading dialog opened here is closed by TwHttpUtils when the answer arrives,
            // before onNext or onError runs.
            TwLoadingDialog.showDialogForLoading(mActivity, "注册中...", true);
            TwHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("fastreg")
                    .build()
                    .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                        @Override
                        protected void onNext(FastRegResult result) {
                            LogReportUtils.getDefault().onRegisterReport(result);
                            // FastRegResult extends LoginReturn, so the registration result serves
                            // directly as the login session.
                            TwBaseInfo.gSessionObj = result;
                            // Shows the generated account and password, which the player never
                            // typed. The password is then passed on with remember set to true.
                            ToastUtils.toastShow(mActivity, "注册成功，账号：" + result.getUname() + "，密码：" + result.getPwd());
                            TwLoginControl.getInstance().startFloatViewService(mActivity, result.getUname(), result.getPwd(), true, "2");
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            // Calling super keeps the default toast of the server message, and the
                            // failure report follows it.
                            super.onError(ret, msg);
                            LogReportUtils.getDefault().onRegisterErrorReport(ret, msg);
                        }
                    });
        }
    }
}
