package com.eltator.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.game.sdk.TWSDK;
import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.RedPointShowEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * 功能：公告列表，点一条显示内容；未读的标为已读，并通知用户中心重新获取红点
 */
public class TwNoticeDialog extends BaseDialogFragment {
    private ImageView eltator_iv_close_dia;
    private ListView eltator_lv_notice;
    private TextView eltator_tv_notice_content;
    private TextView eltator_tv_empty;
    private CommonAdapter<NoticeBean.DataBean> adapter;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_notice";
    }

    @Override
    public void initView(View view) {
        eltator_iv_close_dia = (ImageView) view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia"));
        eltator_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        eltator_tv_empty = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_empty"));
        eltator_tv_notice_content = (TextView) view.findViewById(TwUtils.addRInfo("id", "eltator_tv_notice_content"));
        eltator_lv_notice = (ListView) view.findViewById(TwUtils.addRInfo("id", "eltator_lv_notice"));
        adapter = new CommonAdapter<NoticeBean.DataBean>(mContext, TwUtils.addRInfo("layout", "eltator_item_notice")) {
            @Override
            public void convert(ViewHolder holder, NoticeBean.DataBean item, int position, View view) {
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_notice_title"), item.getTitle());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_notice_time"), item.getTime());
                holder.setVisible(TwUtils.addRInfo("id", "eltator_iv_notice_unread"), item.getRead() == 0);
            }
        };
        eltator_lv_notice.setAdapter(adapter);
        eltator_lv_notice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                readNotice(adapter.getItem(position));
            }
        });
        initData();
    }

    private String uname() {
        return TWSDK.getInstance().getUser() == null ? "" : TextUtils.isEmpty(TWSDK.getInstance().getUser().getUsername()) ? "" : TWSDK.getInstance().getUser().getUsername();
    }

    private void initData() {
        // 与用户中心的红点取同一份公告
        TwHttpUtils.getInstance().postDATAS_URL().addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", uname())
                .build()
                .execute(new Callback<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(NoticeBean bean) {
                        adapter.setDatas(bean.getData());
                        eltator_tv_empty.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }
                });
    }

    /**
     * 显示内容。未读的在服务器标为已读，成功后发 RedPointShowEvent("0")（它阅读前的状态），
     * 用户中心重新获取红点。
     */
    private void readNotice(final NoticeBean.DataBean notice) {
        eltator_tv_notice_content.setText(notice.getContent());
        if (notice.getRead() != 0) {
            return;
        }
        TwHttpUtils.getInstance().postDATAS_URL().addDo("read_gg")
                .addParams("id", notice.getId())
                .addParams("uname", uname())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        notice.setRead(1);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new RedPointShowEvent("0"));
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }
                });
    }
}
