/*
 * Shows customer-service contact entries (phone, QQ, QQ group, online chat) for the game, each
 * visible only when its GetGameCssBean field is set. showDia passes a bean in the arguments; when
 * none is passed, initView starts a frame animation and fetches the bean through the getGameCss
 * request using the session token and uid. Either way initGetGameCss switches each entry on or off
 * and loads the live-chat URL into TwConnectSDK's liveChatView. Clicks turn into a dial intent, QQ
 * URI intents or TwCommonWebActivity, and a LiveChatEvent hides the unread marker.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.activity.TwCommonWebActivity;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GetGameCssBean;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.LiveChatEvent;
import com.eltator.mobile.eventbus.event.EventBus;

public class TwContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView eltator_iv_close_dia;
    private TextView eltator_tv_call_phone;
    private TextView eltator_tv_add_qq;
    private View eltator_tvcontact_online;
    private TextView eltator_tv_add_qq_group;
    /**
     * Comes from the arguments or from the network reply; it stays null until onNext when fetched,
     * which is why each click branch checks it.
     */
    private GetGameCssBean gameCssBean;
    private LinearLayout eltator_ll_contact_customer;
    private ImageView eltator_iv_contact_customer;
    /**
     * Loading animation; it runs only while the getGameCss request is pending.
     */
    private AnimationDrawable mFrameAnim;
    private TextView eltator_tv_contact_customer;
    private TextView eltator_tv_top_title;
    /**
     * Unread-message marker, shown when the reply's onkf_unread equals 1.
     */
    private TextView tvNewMesg;

    /**
     * The bean travels in a Bundle, so it is kept in the fragment's arguments; a null bean makes
     * initView fetch it instead.
     */
    public static void showDia(Activity activity, GetGameCssBean gameCssBean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("GETGAMECSSBEAN", gameCssBean);
        TwContactCustomerServicesDialog twContactCustomerServicesDialog = new TwContactCustomerServicesDialog();
        twContactCustomerServicesDialog.setArguments(bundle);
        twContactCustomerServicesDialog.show(activity.getFragmentManager(), "twContactCustomerServicesDialog");
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_contact_customer";
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, as in the user center, so that
        // LiveChatEvent reaches onEventMainThread while the view exists.
        EventBus.getDefault().register(this);
        eltator_iv_close_dia = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(this);
        eltator_tv_call_phone = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_call_phone"));
        eltator_tv_call_phone.setOnClickListener(this);
        eltator_tv_add_qq = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_add_qq"));
        eltator_tv_add_qq.setOnClickListener(this);
        eltator_tvcontact_online = view.findViewById(TwUtils.addRInfo("id", "eltator_tvcontact_online"));
        eltator_tvcontact_online.setOnClickListener(this);
        eltator_tv_add_qq_group = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_add_qq_group"));
        eltator_tv_add_qq_group.setOnClickListener(this);
        eltator_ll_contact_customer = view.findViewById(TwUtils.addRInfo("id", "eltator_ll_contact_customer"));
        // The loading panel starts visible; initGetGameCss hides it, while onError keeps it to
        // show the error text.
        eltator_ll_contact_customer.setVisibility(View.VISIBLE);
        eltator_iv_contact_customer = view.findViewById(TwUtils.addRInfo("id", "eltator_iv_contact_customer"));
        eltator_tv_contact_customer = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_contact_customer"));
        eltator_tv_top_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_top_title"));

        if (!TwBaseInfo.gChannelId.equals("1") && !TwBaseInfo.gChannelId.equals("68")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                eltator_tv_top_title.setBackground(null);
            }
            eltator_tv_top_title.setBackgroundColor(0xFF3389EC);
        }

        // Loaded by resource name; the cast throws if that drawable is not a frame animation.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(TwUtils.addRInfo("drawable", "eltator_pay_wait_anim"));
        eltator_iv_contact_customer.setImageDrawable(mFrameAnim);

        // The key must match the one used in showDia.
        gameCssBean = (GetGameCssBean) getArguments().get("GETGAMECSSBEAN");
        if (null != gameCssBean) {
            initGetGameCss();
        } else {
            mFrameAnim.start();
            initData();
        }
        // Looked up after the request has been started; onNext checks it for null before use.
        tvNewMesg = view.findViewById(TwUtils.addRInfo("id", "tvNewMesg"));
    }

    /**
     * Posts getGameCss with the session token and uid; the callback either shows the error in the
     * loading panel or stores the reply and applies it.
     */
    private void initData() {
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getGameCss")
                .addParams("phpsessid", TWSDK.getInstance().getUser().getToken())
                .addParams("uid", TwBaseInfo.gSessionObj.getUid())
                .build()
                .execute(new Callback<GetGameCssBean>(GetGameCssBean.class) {
                    @Override
                    protected void onError(int ret, String msg) {
                        // The animation stops and the server message replaces it in the panel, so
                        // the user sees why no entries appear.
                        ToastUtils.toastShow(getActivity(), msg);
                        mFrameAnim.stop();
                        eltator_tv_contact_customer.setText(msg);
                        eltator_ll_contact_customer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onNext(GetGameCssBean t) {
                        mFrameAnim.stop();
                        gameCssBean = t;
                        initGetGameCss();
                        if (tvNewMesg != null) {
                            // Any value other than 1 hides the marker.
                            if (t.getData().getOnkf_unread() == 1) {
                                tvNewMesg.setVisibility(View.VISIBLE);
                            } else {
                                tvNewMesg.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * An entry is hidden when its field is empty or "0"; for example kfq "0" hides the QQ entry,
     * while any other non-empty kfq shows it. An exception, such as from a null getData, is logged
     * and skips every later step, including initWeb.
     */
    private void initGetGameCss() {
        try {
            eltator_ll_contact_customer.setVisibility(View.GONE);
            if (TextUtils.isEmpty(gameCssBean.getData().getPyq()) || gameCssBean.getData().getPyq().equals("0")) {
                eltator_tv_add_qq_group.setVisibility(View.GONE);
            } else {
                eltator_tv_add_qq_group.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(gameCssBean.getData().getKfq()) || gameCssBean.getData().getKfq().equals("0")) {
                eltator_tv_add_qq.setVisibility(View.GONE);
            } else {
                eltator_tv_add_qq.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(gameCssBean.getData().getKft()) || gameCssBean.getData().getKft().equals("0")) {
                eltator_tv_call_phone.setVisibility(View.GONE);
            } else {
                eltator_tv_call_phone.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(gameCssBean.getData().getOnkf()) || gameCssBean.getData().getOnkf().equals("0")) {
                eltator_tvcontact_online.setVisibility(View.GONE);
            } else {
                eltator_tvcontact_online.setVisibility(View.VISIBLE);
            }
            initWeb();

        } catch (Exception e) {
            Log.e("eltator", e.getMessage());
        }
    }

    /**
     * Loads the bean's livechat_url into the liveChatView held by the TwConnectSDK instance.
     */
    private void initWeb() {
        TwConnectSDK.getInstance().liveChatView.loadUrl(gameCssBean.getData().getLivechat_url());
    }

    @Override
    public void onClick(View v) {
        if (v == eltator_tv_call_phone) {
            try {
                if (gameCssBean != null && gameCssBean.getData() != null && !TextUtils.isEmpty(gameCssBean.getData().getKft())) {
                    // ACTION_DIAL opens the dialer with the kft number filled in rather than
                    // placing the call; a device with no dialer ends up in the catch and gets a
                    // toast.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + gameCssBean.getData().getKft()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.toastShow(mContext, "数据异常");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("eltator", "Intent.ACTION_DIAL:  " + e.getMessage().toString());
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }

        } else if (v == eltator_tv_add_qq) {
            try {
                if (gameCssBean != null && gameCssBean.getData() != null && !TextUtils.isEmpty(gameCssBean.getData().getKfq())) {
                    // Builds a QQ chat URI with kfq as the uin; if no installed app handles it,
                    // startActivity throws and the catch shows a toast.
                    String qqUrl = "mqqwpa://im/chat?chat_type=crm&uin=" + gameCssBean.getData().getKfq()
                            + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(qqUrl));
                    startActivity(intent);
                } else {
                    ToastUtils.toastShow(mContext, "数据异常");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else if (v == eltator_tvcontact_online) {
            if (gameCssBean != null && gameCssBean.getData() != null && !TextUtils.isEmpty(gameCssBean.getData().getOnkf())) {
                // onkf serves both as the visibility switch in initGetGameCss and as the page
                // address handed to the web activity under the "url" extra.
                mContext.startActivity(new Intent(mContext, TwCommonWebActivity.class).putExtra("url", gameCssBean.getData().getOnkf()));
            } else {
                ToastUtils.toastShow(mContext, "数据异常");
            }


        } else if (v == eltator_tv_add_qq_group) {
            openQqGroup();
        } else if (v == eltator_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * Appends pyq as the k parameter of a QQ group URI whose inner URL is already percent-encoded;
     * a failed launch shows a toast.
     */
    private void openQqGroup() {
        if (gameCssBean != null && gameCssBean.getData() != null) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + gameCssBean.getData().getPyq()));
            try {
                startActivity(intent);
            } catch (Exception e) {
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else {
            ToastUtils.toastShow(mContext, "数据异常");
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives LiveChatEvent through EventBus and hides the unread marker.
     */
    public void onEventMainThread(LiveChatEvent liveChatEvent) {
        tvNewMesg.setVisibility(View.GONE);
    }
}
