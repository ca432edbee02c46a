/*
 * Shows an account-and-password login form, fills it from a login history, and sends a "login"
 * request built from the typed values. For channel "1" or "67" without the IS_YYB_GUIDE metadata
 * flag, the history is read from local storage. Otherwise it is fetched by a "getuuid" request.
 * The history list mList is shared by the prefill step, the dropdown popup and the row adapters,
 * and each reload replaces it. The popup pop is built on the first dropdown click and then reused
 * until closePopWindow clears it.
 */
package com.eltator.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.TwLoginControl;
import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.dialog.TwCommomDialog;
import com.eltator.gamesdk.dialog.TwForgetPsdDialog;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetUuidBean;
import com.eltator.gamesdk.net.model.LoginInfo;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.gamesdk.widget.TwLoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TwLoginByAccountView extends FrameLayout implements View.OnClickListener {
    /**
     * The hosting Activity; it is used for resources, preferences, dialogs and the fragment
     * manager.
     */
    private Activity mActivity;
    private View mView;
    private EditText mET_Account;
    private EditText mET_PassWord;
    private CheckBox eltator_cb_remember_psd;
    private CheckBox eltator_cb_auto_login;
    private LinearLayout mLayout;
    /**
     * Current history list, in reversed storage order; getHistoryAccount or the "getuuid" callback
     * replace it, and it backs the dropdown rows.
     */
    private List<LoginInfo> mList;
    /**
     * Only holds entries read from the old "eltator_info" preference during migration.
     */
    private List<LoginInfo> mLoginInfoList;
    private Button mLogin;
    private ImageView mIV_DeleteAccount;
    private ImageView mIV_DeletePassWord;
    private ImageView mIV_AccountMore;// 下拉显示多账号
    private TextView  eltator_login_forget_password;  //忘记密码
    /**
     * Last "getuuid" response; its data list is the same object that mList then points to.
     */
    private GetUuidBean getUuidBean;

    private ListView mListView;
    /**
     * Built once by initListView; later calls reuse it together with mListView.
     */
    private CommonAdapter<LoginInfo> commonAdapter;
    //是否有应用宝Uuid
    private boolean isYybGuide = false;

    /**
     * Passing this as root to the three-argument inflate attaches the layout as a child of this
     * FrameLayout. initView can then look up views through mView.
     */
    public TwLoginByAccountView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        mView = inflate(mActivity, TwUtils.addRInfo("layout", "eltator_login_account"), this);
        initView();
    }

    public TwLoginByAccountView(Activity context) {
        super(context);
        mActivity = context;
        mView = inflate(mActivity, TwUtils.addRInfo("layout", "eltator_login_account"), this);
        initView();
    }


    /**
     * getOldVersionAccount must run before any history read, so migrated entries show up in the
     * list and in the prefill. initFindId must run before the branch below, because both paths
     * write into the text fields.
     */
    private void initView() {
        isYybGuide = TWHttpUtils.getBooleanFromMateData(mActivity, "IS_YYB_GUIDE");
        // 兼容老版本数据
        getOldVersionAccount();// 兼容老版本存储的登录历史记录
        initFindId();
        // Only channels "1" and "67" without the guide flag use local history. Every other case
        // waits for the asynchronous server list.
        if (isEltator()) {
            if (isYybGuide) {
                initServerAccount();
            } else {
                final LoginInfo ret = initsetAccount();
                // With an empty history, both fields stay blank.
                if (null == mList || mList.size() == 0) {
                    //  没有历史账号
                } else {
                    // Filling the fields is deferred to the first global layout of the password
                    // field. The listener removes itself after that, so later layout passes don't
                    // overwrite what the user types.
                    mET_PassWord.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            mET_Account.setText(ret.getU());
                            mET_PassWord.setText(ret.getP());
                            // removeOnGlobalLayoutListener exists from API 16 on; older systems
                            // need the deprecated removeGlobalOnLayoutListener.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                mET_PassWord.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                mET_PassWord.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                        }
                    });
                }
            }
        } else {
            initServerAccount();
        }
        initListeners();
    }

    /**
     * Asynchronous: the fields stay as they are until the response arrives. The returned list is
     * reversed in place before the last login is picked, matching the order getHistoryAccount
     * produces locally.
     */
    private void initServerAccount() {
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getuuid")
                .build()
                .execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
                    @Override
                    protected void onNext(GetUuidBean t) {
                        getUuidBean = t;
                        Collections.reverse(getUuidBean.getData());
                        final LoginInfo ret = LoginInfoUtils.getLastLoginInfo(TwBaseInfo.gContext,
                                getUuidBean.getData());
                        // mList now points at the reversed server list, so the dropdown shows the
                        // server history.
                        mList = t.getData();
                        if (null == mList || mList.size() == 0) {
                            //  没有历史账号
                        } else {
                            mET_Account.setText(ret.getU());
                            mET_PassWord.setText(ret.getP());
                        }
                    }
                });
    }

    /**
     * Views are looked up by resource name through TwUtils.addRInfo rather than generated R ids.
     */
    private void initFindId() {
        mET_Account = mView.findViewById(TwUtils.addRInfo("id", "eltator_account_login_account"));// 用户
        mET_PassWord = (EditText) mView
                .findViewById(TwUtils.addRInfo("id", "eltator_account_login_password"));// 密码
        eltator_cb_remember_psd = (CheckBox) mView
                .findViewById(TwUtils.addRInfo("id", "eltator_cb_remember_pad"));
        eltator_cb_auto_login = (CheckBox) mView
                .findViewById(TwUtils.addRInfo("id", "eltator_cb_auto_login"));
        // Only the auto-login choice is restored here, with false when nothing is stored. The
        // remember-password box keeps the state given by the layout.
        eltator_cb_auto_login.setChecked((boolean) SPUtils.get(mActivity, "isautologin", false));// 读出上一次的选择
        mLayout = (LinearLayout) mView
                .findViewById(TwUtils.addRInfo("id", "eltator_linearlayout_account"));// 用户和密码区域整个背景区域
        mLogin = mView.findViewById(TwUtils.addRInfo("id", "eltator_btn_login_account"));
        mIV_DeleteAccount = (ImageView) mView
                .findViewById(TwUtils.addRInfo("id", "eltator_login_del_account"));// 取消按钮
        mIV_DeletePassWord = (ImageView) mView
                .findViewById(TwUtils.addRInfo("id", "eltator_login_del_password"));// 密码框的白色叉
        mIV_AccountMore = (ImageView) mView
                .findViewById(TwUtils.addRInfo("id", "eltator_account_login_more"));// 下拉更多账号
        eltator_login_forget_password=mView.findViewById(TwUtils.addRInfo("id", "eltator_login_forget_password"));
    }

    private void initListeners() {
        mLogin.setOnClickListener(this);
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        eltator_login_forget_password.setOnClickListener(this);
        // Any focus change closes an open dropdown. The account clear icon shows only while the
        // field is focused and not empty.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mET_Account.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (str == null || str.equals("")) {
                        // 当账号输入框为空时设置其右侧的取消键不显示
                    } else {
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }
            }
        });
        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String str = mET_PassWord.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (str == null || str.equals("")) {
                        // 设置其右侧的密码框键不显示
                    } else {
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                }
            }
        });
        // The password clear icon also follows each edit. The account field has no watcher, so its
        // clear icon only changes on focus changes or a clear click.
        mET_PassWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIV_DeletePassWord.setVisibility(View.GONE);
                } else {
                    mIV_DeletePassWord.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 重新读取历史账号，返回最近一次登录的账号
     * @return
     */
    private LoginInfo initsetAccount() {
        // Callers that ignore the result use this call to reload mList from storage after adding
        // or deleting an entry.
        LoginInfo ret = getHistoryAccount();
        Log.i("eltator", "ret : "+ ret);
        return ret;
    }

    /**
     * Setting pop to null makes the next clickLoginMore build a new PopupWindow around the same
     * mListView.
     */
    private void closePopWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * Copies each entry found under the old "eltator_info" preference into LoginInfoUtils storage,
     * then clears that key so the migration runs only once. If the key is missing or empty,
     * nothing is written and mLoginInfoList stays an empty list.
     */
    private void getOldVersionAccount() {
        mLoginInfoList = new ArrayList<>();
        String listStr = TwUtils.getStringForKey(mActivity, "eltator_info");
        Log.i("eltator", "getOldVersionAccount--" + listStr);
        if (!TextUtils.isEmpty(listStr)) {
            mLoginInfoList = TwUtils.getLoginInfo(mActivity, listStr);
            if(null!=mLoginInfoList&&mLoginInfoList.size()>0){
                for(int i=0;i<mLoginInfoList.size();i++){
                    Log.i("eltator", mLoginInfoList.get(i).getU());
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity,mLoginInfoList.get(i).getU(),mLoginInfoList.get(i).getP(), true);
                }
            }

            TwUtils.setSharePreferences(mActivity, "eltator_info", null);
        }
    }

    /**
     * 获取最近一次登陆的账号 密码
     * @return
     */
    private LoginInfo getHistoryAccount() {
        mList = LoginInfoUtils.getLoginInfoFromSDCard();
        Collections.reverse(mList);
        return LoginInfoUtils.getLastLoginInfo(TwBaseInfo.gContext, mList);
    }

    @Override
    public void onClick(View view) {
        if (view == mLogin) {
            String uname = mET_Account.getText().toString();
            String psd = mET_PassWord.getText().toString();
            //显示加载框
            TwLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            int type = 1;

            //当密码长度为32 时
            if(psd.length() == 32){
                type = 2;
            }

            TwHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", uname)
                    .addParams("pwd", psd)
                    .addParams("type", String.valueOf(type))
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn results) {

                            // The session is stored globally before the float view service starts.
                            TwBaseInfo.gSessionObj  = results;

                            //保存状态
                            SPUtils.put(mActivity, "isautologin", eltator_cb_auto_login.isChecked());// 查看是否选择自动登录
                            SPUtils.put(mActivity, "savepsd", eltator_cb_remember_psd.isChecked());// 查看是否保存密码

                            // The raw typed values are passed on, together with the
                            // remember-password flag and the fixed string "1".
                            TwLoginControl.getInstance().startFloatViewService(
                                    mActivity,
                                    uname,
                                    psd,
                                    eltator_cb_remember_psd.isChecked(),
                                    "1");

                        }

                        @Override
                        protected void onError(int ret, String err) {
                            TwLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(getContext(), err);
                        }

                        @Override
                        public void onFailShowOnUi(int ret, String err) {
                            super.onFailShowOnUi(ret, err);
                            if (mActivity != null && !mActivity.isFinishing()) {
                                String message = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + ret + "\n" + err;
                                TwCommomDialog.getDefault()
                                        .setContent(message)
                                        .setDiaCancelable(true)
                                        .setShowOneBtn(true)
                                        .setLiftClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The dismiss call is wrapped in a try block, so an
                                                // exception from it is only printed and doesn't
                                                // escape the click.
                                                try {
                                                    TwCommomDialog.getDefault().dismiss();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }).show(mActivity.getFragmentManager(), "onAuthResult");
                            }
                        }
                    });

        } else if (view == mIV_DeleteAccount) {
            // Clearing the account also clears the password, so a remembered password never stays
            // paired with no account.
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        } else if(view ==mIV_AccountMore) {
            clickLoginMore();
        } else if(view == mIV_DeletePassWord){
            // Only the password is cleared; the account text is kept.
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        }else if(view==eltator_login_forget_password){
            TwForgetPsdDialog twForgetPsdDialog = new TwForgetPsdDialog();
            twForgetPsdDialog.show(mActivity.getFragmentManager(), "twForgetPsdDialog");
        }
    }

    // 账户下拉更多
    private PopupWindow pop;

    /**
     * Does nothing while the history is empty or still unloaded, such as before "getuuid" returns.
     * The first click builds and shows the popup; later clicks toggle it.
     */
    protected void clickLoginMore() {

        if (mList == null || mList.size() < 1) {
            return;
        } else {
            if (pop == null) {
                initListView();
                initListViewData();
                Log.i("eltator", "pop == null");
                // 初始化pop
                // 这里的第二个参数是pop窗口的宽度，第三个参数是pop窗口的高度，第一个参数是一个listview，是你要显示的内容
                pop = new PopupWindow(mListView, mLayout.getWidth(),
                        (int) (3.5 * mLayout.getHeight()));
                // 点击空白区域，使pop窗口消失
                pop.setOutsideTouchable(true);
                ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
                // 获取焦点，成为点击事件的第一响应者
                pop.setFocusable(true);
                // 必须设置这个背景，必须是透明背景，否则点击空白处不会消失
                pop.setBackgroundDrawable(drawable);

                // 出现在这个控件的正下方
                pop.showAsDropDown(mLayout);
            } else {
                if (pop.isShowing()) {// 显示状态，则使之消失
                    Log.i("eltator", "isShow");
                    pop.dismiss();
                } else {
                    Log.i("eltator", "!isShow");
                    pop.showAsDropDown(mLayout);
                }
            }
        }
    }

    /**
     * 初始化listview数据
     */
    private void initListViewData() {
        // The adapter receives whatever mList points to at this moment. After a reload replaces
        // mList, this must run again for the rows to show the new list.
        commonAdapter.setDatas(mList);
    }

    /**
     * 初始化listview列表
     */
    public void initListView() {
        // The adapter and ListView are built only on the first call; later calls do nothing.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<LoginInfo>(mActivity, TwUtils.addRInfo("layout", "eltator_login_history_popup")) {
                @Override
                public void convert(ViewHolder holder, final LoginInfo userInfo, int position, View view) {
                    final String name = userInfo.getU();
                    final String password = userInfo.getP();
                    if (name.equals(mET_Account.getText().toString())) {
                        holder.setVisible(TwUtils.addRInfo("id", "eltator_account_is_select"), true);
                    } else {
                        holder.setVisible(TwUtils.addRInfo("id", "eltator_account_is_select"), false);
                    }
                    holder.setText(TwUtils.addRInfo("id", "eltator_history_account"), name);

                    // 取值时候用  u，p
                    if (isEltator() && !isYybGuide) {
                        holder.setVisible(TwUtils.addRInfo("id", "eltator_iv_del_account"), true);
                    } else {
                        holder.setVisible(TwUtils.addRInfo("id", "eltator_iv_del_account"), false);
                    }

                    //is_yyb 为 1 时是应用宝账号
                    if (isYybGuide ) {
                        if(1 == userInfo.getIs_yyb()){
                            holder.setImageResource(TwUtils.addRInfo("id", "eltator_iv_account"),
                                    TwUtils.addRInfo("drawable", "eltator_ic_account_yyb"));
                        }else {
                            holder.setImageResource(TwUtils.addRInfo("id", "eltator_iv_account"),
                                    TwUtils.addRInfo("drawable", "eltator_user"));
                        }
                    }
                    // Storage is changed only for channels "1" and "67", followed by a reload of
                    // mList. If the deleted name matches the trimmed account text, both fields are
                    // cleared. The adapter is then re-fed with the new mList.
                    holder.setOnClickListener(TwUtils.addRInfo("id", "eltator_iv_del_account"), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isEltator()) {
                                LoginInfoUtils.delAccountFromSDCard(name);
                                initsetAccount();
                            }
                            if (name.equals(mET_Account.getText().toString().trim())) {
                                mET_Account.setText("");
                                mET_PassWord.setText("");
                            }
                            initListViewData();
                        }
                    });

                    // Picking a row closes the popup and fills both fields. In local-history mode,
                    // the entry is deleted and added again, then mList is reloaded; the order of
                    // entries may change as a result.
                    holder.setOnClickListener(TwUtils.addRInfo("id", "eltator_history_account"), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop.dismiss();
                            mET_Account.setText(name);
                            mET_PassWord.setText(password);
                            if (isEltator() && !isYybGuide ) {
                                LoginInfoUtils.delAccountFromSDCard(name);
                                LoginInfoUtils.addLoginInfoToSDCard(getContext(),name,password, true);
                                initsetAccount();
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            };

            // The empty header and footer views, together with enabled header and footer dividers,
            // draw a divider above the first row and below the last.
            mListView = new ListView(mActivity);
            mListView.setFooterDividersEnabled(true);
            mListView.setHeaderDividersEnabled(true);
            mListView.addHeaderView(new View(mActivity));
            mListView.addFooterView(new View(mActivity));
            mListView.setDivider(mActivity.getResources().getDrawable(TwUtils.addRInfo("drawable", "eltator_divider")));
            mListView.setAdapter(commonAdapter);
        }
    }


    /**
     * 当前渠道号是否为 1 或 67
     *
     * @return
     */
    private boolean isEltator() {
        // The comparison is made on TwBaseInfo.gChannelId, so that value must be set before this
        // view is built.
        return TwBaseInfo.gChannelId.equals("1") || TwBaseInfo.gChannelId.equals("67");
    }

    // 账户下拉更多
    class LoginHistoryAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            /* 初始化布局填充器 */
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            if (mList.size() == 0)
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            return mList.size();
        }

        @Override
        public Object getItem(int item) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Row views are recycled: a new view stores its Holder as a tag, and a reused view gets it
         * back from getTag. A reused view without a Holder is returned unchanged.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        TwUtils.addRInfo("layout", "eltator_login_history_popup"), null);
                holder = new Holder();

                holder.accountTextView = (TextView) convertView
                        .findViewById(TwUtils.addRInfo("id", "eltator_history_account"));

                holder.image = (ImageView) convertView
                        .findViewById(TwUtils.addRInfo("id", "eltator_account_is_select"));

                holder.eltator_iv_account = (ImageView) convertView
                        .findViewById(TwUtils.addRInfo("id", "eltator_iv_account"));

                holder.iv_del_account = (ImageView) convertView
                                .findViewById(TwUtils.addRInfo("id", "eltator_iv_del_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (null == holder) {
                return convertView;
            }
            // The row and its child views take the row position as their view id.
            convertView.setId(position);
            holder.setId(position);

            // 初始化历史记录数据
            Log.i("eltator", "name : " +name);
            holder.accountTextView.setText(mList.get(position).getU());

            // 账号是否选中
            if (name.equals(mET_Account.getText().toString())) {
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
            }

            // Picking a row closes the popup and fills both fields. Only in guide mode outside
            // channels "1" and "67" is the entry deleted, added again and reloaded.
            holder.accountTextView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    pop.dismiss();
                    // popwindow消失
                    mET_Account.setText(name);
                    mET_PassWord.setText(password);
                    if (isYybGuide && !isEltator()) {
                        LoginInfoUtils.delAccountFromSDCard(name);
                        LoginInfoUtils.addLoginInfoToSDCard(getContext(),name,password, true);
                        initsetAccount();
                    }
                    commonAdapter.notifyDataSetChanged();
                }
            });

            // Here the delete icon shows only in guide mode outside channels "1" and "67".
            if (isYybGuide && !isEltator()) {
                holder.iv_del_account.setVisibility(View.VISIBLE);
            } else {
                holder.iv_del_account.setVisibility(View.GONE);
            }

            //is_yyb 为 1 时是应用宝账号
            if (holder.eltator_iv_account != null && isEltator()) {
                if (1==(mList.get(position).getIs_yyb())) {
                    holder.eltator_iv_account.setImageResource(TwUtils.addRInfo("drawable", "eltator_ic_account_yyb"));
                } else {
                    holder.eltator_iv_account.setImageResource(TwUtils.addRInfo("drawable", "eltator_user"));

                }
            }
            // Storage is changed only in guide mode, followed by a reload of mList. If the name
            // matches the trimmed account text, both fields are cleared before the rows refresh.
            holder.iv_del_account.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isYybGuide) {
                        LoginInfoUtils.delAccountFromSDCard(name);
                        initsetAccount();
                    }
                    if (name.equals(mET_Account.getText().toString().trim())) {
                        mET_Account.setText("");
                        mET_PassWord.setText("");
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

        /**
         * Caches the row's child views, so a recycled row avoids repeating findViewById.
         */
        class Holder {
            TextView accountTextView;
            ImageView image;
            ImageView iv_del_account;
            ImageView eltator_iv_account;

            /**
             * Gives the three cached views the row position as their id; eltator_iv_account keeps
             * its own id.
             */
            void setId(int position) {
                accountTextView.setId(position);
                image.setId(position);
                iv_del_account.setId(position);
            }
        }

    }
}
