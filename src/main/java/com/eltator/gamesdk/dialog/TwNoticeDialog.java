/*
 * Lists notices for the current account and shows a tapped one's content below the list. The list
 * comes from get_gg with type "1", and a dot marks each unread row. Tapping an unread notice posts
 * read_gg. When onNext handles that reply, it marks the item read, redraws the list, and posts
 * RedPointShowEvent so the user centre fetches its dot again.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eltator.gamesdk.TwControlCenter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.BaseData;
import com.eltator.gamesdk.net.model.NoticeBean;
import com.eltator.gamesdk.utils.TwUtils;
import com.eltator.mobile.eventbus.RedPointShowEvent;
import com.eltator.mobile.eventbus.event.EventBus;

/**
 * 功能：公告列表，点一条显示内容；未读的标为已读，并通知用户中心重新获取红点
 */
public class TwNoticeDialog extends BaseListDialogFragment<NoticeBean.DataBean> {
    private TextView eltator_tv_notice_content;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_notice";
    }

    @Override
    public String getListId() {
        return "eltator_lv_notice";
    }

    @Override
    public String getItemLayoutId() {
        return "eltator_item_notice";
    }

    @Override
    public void convert(ViewHolder holder, NoticeBean.DataBean item) {
        holder.setText(TwUtils.addRInfo("id", "eltator_tv_notice_title"), item.getTitle());
        holder.setText(TwUtils.addRInfo("id", "eltator_tv_notice_time"), item.getTime());
        // A read value of 0 means unread; the dot is shown only then and hidden with GONE
        // otherwise.
        holder.setVisible(TwUtils.addRInfo("id", "eltator_iv_notice_unread"), item.getRead() == 0);
    }

    @Override
    public void initView(View view) {
        // super creates mListView and adapter, which the listener below needs. It also starts
        // initData before the content view is found, which does no harm because only readNotice
        // touches that view.
        super.initView(view);
        eltator_tv_notice_content = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_notice_content"));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to the adapter item, since the list has no header
                // rows.
                readNotice(adapter.getItem(position));
            }
        });
    }

    @Override
    protected void initData() {
        // 与用户中心的红点取同一份公告
        TwHttpUtils.getInstance().postDATAS_URL().addDo("get_gg")
                .addParams("type", "1")
                .addParams("uname", TwControlCenter.getInstance().getAccount(mContext))
                .build()
                .execute(new CallBackAdapter<NoticeBean>(NoticeBean.class) {
                    @Override
                    protected void onNext(NoticeBean bean) {
                        showDatas(bean.getData());
                    }
                });
    }

    /**
     * 显示内容。未读的在服务器标为已读，成功后发 RedPointShowEvent("0")（它阅读前的状态），
     * 用户中心重新获取红点。
     */
    private void readNotice(final NoticeBean.DataBean notice) {
        eltator_tv_notice_content.setText(notice.getContent());
        // A notice that is already read only has its content shown, and no request is sent.
        if (notice.getRead() != 0) {
            return;
        }
        TwHttpUtils.getInstance().postDATAS_URL().addDo("read_gg")
                .addParams("id", notice.getId())
                .addParams("uname", TwControlCenter.getInstance().getAccount(mContext))
                .build()
                .execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData t) {
                        // The item is marked read locally and the list is redrawn, so its dot
                        // disappears without fetching the list again.
                        notice.setRead(1);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new RedPointShowEvent("0"));
                    }
                });
    }
}
