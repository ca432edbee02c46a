/*
 * Presents a login dialog that keeps one of three child views (phone login, account login or quick
 * register) in the container mBaseChildView. initView registers on EventBus, wires the three tabs
 * and picks the first child from saved logins and config flags. Each tab click clears the
 * container and adds the chosen view. LoginEvent code 1 closes the dialog and code 2 switches back
 * to phone login with a hint. Touching outside does not close it.
 */
package com.eltator.gamesdk.dialog;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWConstants;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.login.TwLoginByAccountView;
import com.eltator.gamesdk.login.TwLoginByPhoneNunView;
import com.eltator.gamesdk.login.TwRegisterQuickView;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.LoginEvent;
import com.eltator.mobile.eventbus.event.EventBus;

public class TwLoginDialog extends BaseDialogFragment implements View.OnClickListener {

	private LinearLayout mBaseChildView;
	private TextView mPhoneLogin;
	private TextView mAccountLogin;
	private TextView mQuickRegister;
	private final String PHONE_LOGIN_TEXT = "手机登录";
	private TextView eltator_tv_version_code;

	@Override
	public void onStart() {
		super.onStart();
		if (getDialog() != null) {
			// Only touches outside are blocked; the back key is unaffected by this call.
			getDialog().setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public void onClick(View view) {
		// Cleared first so the container never holds two child views at once.
		mBaseChildView.removeAllViews();
		if (view == mPhoneLogin) {
			showPhoneLoginView();
		} else if (view == mAccountLogin) {
			showAccountLoginView();
		} else if (view == mQuickRegister) {
			showRegisterQuickView();
		}
	}

	private void showAccountLoginView() {
		mPhoneLogin.setText(PHONE_LOGIN_TEXT);
		TwLoginByAccountView view = new TwLoginByAccountView(mContext);
		mBaseChildView.addView(view, getChildViewParams());
	}

	private void showLoginView() {
		Log.i("eltator", "login showview oncreat");
		boolean isYybGuide = TWHttpUtils.getBooleanFromMateData(mContext, "IS_YYB_GUIDE");
		// && binds tighter than ||: account login is shown when saved logins exist and are
		// non-empty, or ISUPDATA_ACCOUNT is set, or the IS_YYB_GUIDE meta-data is true; otherwise
		// quick register.
		if (LoginInfoUtils.getLoginInfoFromSDCard()!=null && LoginInfoUtils.getLoginInfoFromSDCard().size()>0 || TWConstants.ISUPDATA_ACCOUNT || isYybGuide) {
			showAccountLoginView();
		} else {
			showRegisterQuickView();
		}
	}

	private void showPhoneLoginView() {
		mPhoneLogin.setText(PHONE_LOGIN_TEXT);
		View view = new TwLoginByPhoneNunView(mContext);
		mBaseChildView.addView(view, getChildViewParams());
	}


	private void showRegisterQuickView() {
		TwRegisterQuickView view = new TwRegisterQuickView(mContext);
		mBaseChildView.addView(view, getChildViewParams());

	}

	private LinearLayout.LayoutParams getChildViewParams() {
		// Each child fills the width and takes only the height it needs.
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Unregisters so events stop reaching a dismissed dialog; onDestroy unregisters as well.
		EventBus.getDefault().unregister(this);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	public void onEventMainThread(LoginEvent event) {
		// Code 1 closes the dialog; code 2 shows a SIM and SMS-permission hint and replaces the
		// current child with phone login.
		if (event.getCode() == 1) {
			dismiss();
		} else if (event.getCode() == 2) {
			ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
			mBaseChildView.removeAllViews();
			mBaseChildView.addView(new TwLoginByPhoneNunView(mContext), getChildViewParams());
		}
	}

	@Override
	public String getLayoutId() {
		return "eltator_login_child";
	}

	@Override
	public void initView(View view) {
		EventBus.getDefault().register(this);
		mBaseChildView = view.findViewById(TwUtils.addRInfo("id", "eltator_linearlayout_logincontrol"));
		mPhoneLogin = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_phonelogin"));
		mAccountLogin = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_alreadyaccount"));
		mQuickRegister = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_registeraccount"));
		eltator_tv_version_code = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_version_code"));
		// The version label is set only if the layout contains that view.
		if (eltator_tv_version_code != null) {
			eltator_tv_version_code.setText("v4.2.6");
		}
		mPhoneLogin.setOnClickListener(this);
		mAccountLogin.setOnClickListener(this);
		mQuickRegister.setOnClickListener(this);
		showLoginView();
	}

	public int dip2px(float dpValue) {
		// Rounds to the nearest pixel, for example 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
		// so 28.
		float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			if (mBaseChildView != null) {
				// Drops the child views when the dialog's view is destroyed; any error is only
				// logged.
				mBaseChildView.removeAllViews();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("eltator", "TwLoginDialog onDestroyView:" + e.getMessage());
		}
	}
}
