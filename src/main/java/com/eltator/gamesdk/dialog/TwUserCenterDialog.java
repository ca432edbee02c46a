/*
 * Shows the user center dialog. initView binds its views, restyles the header for some channels,
 * shows the account name and starts two asynchronous requests. One fetches the notice list that
 * drives the red dot; the other fetches the game config that drives the unread customer-service
 * marker and the web page urls. onClick opens other dialogs or web pages, using urls from the
 * stored config and falling back to fixed pages when the config is missing. Showing the dialog
 * hides the float view's button, and dismissing it shows the button again unless the dismissal
 * came from logout; EventBus events between initView and onDestroyView refresh the red dot, close
 * the dialog or hide the unread marker.
 */
package com.eltator.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.dialog.callback.LogOutListern;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetGameCssBean;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.net.utilss.MD5;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.AccountChangeEvent;
import com.eltator.mobile.eventbus.AccountUpgradeEvent;
import com.eltator.mobile.eventbus.LiveChatEvent;
import com.eltator.mobile.eventbus.RedPointShowEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * Describe :  用户中心 dialog
 */

public class TwUserCenterDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView eltator_iv_close_dia;
    private ImageView eltator_iv_personicon;
    /**
     * Config from the last successful getGameCss response; it is null until the first response
     * arrives, and onClick reads it for the forum, official site and customer service entries.
     */
    public GetGameCssBean gameCssBean;
    private TextView eltator_tv_official_website, eltator_tv_gift_bag, tvNewMesg;
    private TextView eltator_tv_account;
    /**
     * Seconds since the epoch, written only just before the official website fallback url is
     * built.
     */
    private String time;
    private Button eltator_btn_pay_record;
    private TextView eltator_tv_announcement;
    private TextView eltator_tv_forum;
    private TextView eltator_tv_user_account, eltator_tv_customer_service;
    private LinearLayout eltator_ll_top;
    private ImageView eltator_iv_red_dot;
    /**
     * Set by the account dialog's logout callback before it dismisses this dialog, so onDismiss
     * leaves the float view's button hidden.
     */
    private boolean isLogOut = false;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_user_center";
    }


    @Override
    public void initView(View view) {
        // This registration pairs with the unregister in onDestroyView; the onEvent and
        // onEventMainThread methods below receive the posted events.
        EventBus.getDefault().register(this);
        eltator_btn_pay_record = view.findViewById(TwUtils.addRInfo("id", "eltator_btn_pay_record"));
        eltator_ll_top = view.findViewById(TwUtils.addRInfo("id", "eltator_ll_top"));
        eltator_iv_personicon = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_personicon"));

        // Every channel other than "1" and "68" gets the plain header: the background drawable is
        // removed, a solid color is set, the pay record text takes the same color and the person
        // icon is hidden.
        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68")) {
            // setBackground exists only from API 16; on older devices setBackgroundColor alone
            // replaces the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                eltator_ll_top.setBackground(null);
            eltator_ll_top.setBackgroundColor(0xFF3389EC);
            eltator_btn_pay_record.setTextColor(0xFF3389EC);
            eltator_iv_personicon.setVisibility(View.GONE);
        }
        // Channel "1" gets the same styling only when gEltatorLogo is "1". This cannot hold
        // together with the check above, so the styling runs at most once.
        if (TwBaseInfo.gChannelId.equals("1") && "1".equals(TwBaseInfo.gEltatorLogo)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                eltator_ll_top.setBackground(null);
            eltator_ll_top.setBackgroundColor(0xFF3389EC);
            eltator_btn_pay_record.setTextColor(0xFF3389EC);
            eltator_iv_personicon.setVisibility(View.GONE);
        }
        eltator_btn_pay_record.setOnClickListener(this);
        eltator_tv_account = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_account"));
        eltator_tv_account.setOnClickListener(this);
        eltator_tv_official_website = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_official_website"));
        eltator_tv_official_website.setOnClickListener(this);
        eltator_tv_gift_bag = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_gift_bag"));
        eltator_tv_gift_bag.setOnClickListener(this);
        eltator_tv_announcement = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_announcement"));
        eltator_tv_announcement.setOnClickListener(this);
        eltator_tv_forum = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_forum"));
        eltator_tv_forum.setOnClickListener(this);
        // The user account text only displays the name and gets no click listener.
        eltator_tv_user_account = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_user_account"));

        eltator_tv_customer_service = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_customer_service"));
        eltator_tv_customer_service.setOnClickListener(this);

        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_iv_red_dot = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_red_dot"));
        tvNewMesg = view.findViewById(TwUtils.addRInfo("id", "tvNewMesg"));
        // Both requests are asynchronous and their callbacks touch tvNewMesg and
        // eltator_iv_red_dot, so those views are bound first.
        eltator_tv_user_account.setText(TwControlCenter.getInstance().getAccount(getActivity()));
        initRedPoint();
        initCustomerService();
    }

    /**
     * An empty token is sent when there is no user or the user's token is empty. On error
     * gameCssBean keeps its old value, and onClick falls back to fixed pages.
     */
    private void initCustomerService() {
        String token = "";
        if (TWSDK.getInstance().getUser() != null && !TextUtils.isEmpty(TWSDK.getInstance().getUser().getToken())) {
            token = TWSDK.getInstance().getUser().getToken();
        }
        // The config request sends the user token and the session uid; onError leaves every view
        // and gameCssBean untouched.
        TwHttpUtils.getInstance().postBASE_URL()
                .addDo("getGameCss")
                .addParams("phpsessid", token)
                .addParams("uid", TwBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {

                    }

                    @Override
                    protected void onNext(GetGameCssBean bean) {
                        gameCssBean = bean;
                        if (tvNewMesg != null) {
                            // The marker shows only for onkf_unread equal to 1; 0 or any other
                            // value hides it.
                            if (bean.getData().getOnkf_unread() == 1) {
                                tvNewMesg.setVisibility(View.VISIBLE);
                            } else {
                                tvNewMesg.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Asks for notices of type 1 for the current username, sending an empty name when there is no
     * user or the name is empty; it runs again when a RedPointShowEvent with read "0" arrives.
     */
    private void initRedPoint() {

        TwHttpUtils.getInstance().postDATAS_URL().addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", TWSDK.getInstance().getUser() == null ? "" : TextUtils.isEmpty(TWSDK.getInstance().getUser().getUsername()) ? "" : TWSDK.getInstance().getUser().getUsername())
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {

                    }

                    @Override
                    protected void onNext(NoticeBean bean) {
                        // The dot shows as soon as any notice has read equal to 0 and hides
                        // otherwise, including for an empty list; for reads 1, 0, 1 the loop stops
                        // at index 1 and shows it.
                        for (int i = 0; i < bean.getData().size(); i++) {
                            if (bean.getData().get(i).getRead() == 0) {
                                eltator_iv_red_dot.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        eltator_iv_red_dot.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onClick(View view) {

        // The views are distinct, so at most one branch runs per click even though the later
        // checks are separate ifs.
        if (view == eltator_tv_account) {
            TwAccountDialog twAccountDialog = new TwAccountDialog();
            // The listener runs when the user logs out from the account dialog; marking isLogOut
            // before dismiss keeps the float button hidden afterwards.
            twAccountDialog.setLogOutListern(new LogOutListern() {
                @Override
                public void logOut() {
                    isLogOut = true;
                    dismiss();
                }
            });
            twAccountDialog.show(getFragmentManager(), "twUserCenterDialog");
        } else if (eltator_tv_gift_bag == view) {
            TwGiftBagDialog twGiftBagDialog = new TwGiftBagDialog();
            twGiftBagDialog.show(getFragmentManager(), "twGiftBagDialog");
        } else if (eltator_btn_pay_record == view) {
            TwPayRecordFrgment twPayRecordFrgment = new TwPayRecordFrgment();
            twPayRecordFrgment.show(getFragmentManager(), "twNoticeDialog");
        }
        if (view == eltator_tv_announcement) {
            TwNoticeDialog twNoticeDialog = new TwNoticeDialog();
            twNoticeDialog.show(getFragmentManager(), "twNoticeDialog");
        }
        if (view == eltator_iv_close_dia) {
            dismiss();
        }
        if (view == eltator_tv_official_website) {
            // A download_url from the config takes priority; with no config or an empty url the
            // portal's signed hdlogin page opens instead.
            if (gameCssBean != null && !TextUtils.isEmpty(gameCssBean.getData().getDownload_url())) {
                startWeb("游戏圈", gameCssBean.getData().getDownload_url());
            } else {
                // the same timestamp goes into the url and the sign
                time = String.valueOf(System.currentTimeMillis() / 1000);
                // A currentTimeMillis of 1234567890 gives time "1234567"; the sign is the MD5 of
                // session id, time, uid and a constant suffix, concatenated in that order.
                startWeb("官方网站", "https://www.sdk-portal.example/api/hdlogin/sdk_android.php?phpsessid=" + TwBaseInfo.gSessionObj.getSessionid() + "&userid=" + TwBaseInfo.gSessionObj.getUid() + "&time=" + time + "&sign=" + MD5.getMD5String(TwBaseInfo.gSessionObj.getSessionid() + time + TwBaseInfo.gSessionObj.getUid() + "YOUR_SIGN_KEY") + "&url=http://m.sdk-portal.example/wap/");
            }
        }
        if (view == eltator_tv_customer_service) {
            // gameCssBean may still be null here if the config request has not returned.
            TwContactCustomerServicesDialog.showDia(getActivity(), gameCssBean);
        }
        if (view == eltator_tv_forum) {
            if (gameCssBean != null && !TextUtils.isEmpty(gameCssBean.getData().getGame_url())) {
                startWeb("游戏圈", gameCssBean.getData().getGame_url());
            } else {
                // With no game_url the config is requested again so a later click can use it,
                // while this click opens the fixed club page at once.
                initCustomerService();
                startWeb("游戏圈", "https://m.sdk-portal.example/club/");
            }
        }
    }

    private void startWeb(String title, String url) {
        // Starts TwCommonWebActivity from mContext, passing the page under the extra key "url".
        mContext.startActivity(new Intent(mContext, TwCommonWebActivity.class).putExtra("url", url));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // The button stays hidden while the dialog is up and is made visible again in onDismiss.
        TwFloatView.getInstance().ondismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissals from the close icon, account events or other paths restore the button; only a
        // logout keeps it hidden.
        if (!isLogOut) {
            TwFloatView.getInstance().resumePop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(RedPointShowEvent event) {
        // Only a read value of "0" triggers a fresh notice request; any other value leaves the dot
        // as it is.
        if (event.getRead().equals("0")) {
            initRedPoint();
        }
    }

    public void onEvent(AccountUpgradeEvent accountUpgradeEvent) {
        // The dialog closes on an account upgrade or account change, and onDismiss then shows the
        // float button again because isLogOut is still false.
        dismiss();
    }

    public void onEventMainThread(AccountChangeEvent accountChangeEvent) {
        dismiss();

    }

    public void onEventMainThread(LiveChatEvent liveChatEvent) {
        // The unread customer-service marker is hidden without a new config request.
        tvNewMesg.setVisibility(View.GONE);
    }
}
