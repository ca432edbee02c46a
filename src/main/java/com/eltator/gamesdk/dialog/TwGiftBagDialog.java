/*
 * Shows the gift packs the server lists. initData posts gift_list and hands the reply's data to
 * showDatas; each row shows a name and content.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GiftBagBean;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 功能：礼包列表（服务器为本游戏保存的礼包），没有礼包时显示提示
 */
public class TwGiftBagDialog extends BaseListDialogFragment<GiftBagBean.DataBean> {

    @Override
    public String getLayoutId() {
        return "eltator_dialog_gift_bag";
    }

    @Override
    public String getListId() {
        return "eltator_lv_gift_bag";
    }

    @Override
    public String getItemLayoutId() {
        return "eltator_item_gift_bag";
    }

    @Override
    public void convert(ViewHolder holder, GiftBagBean.DataBean item) {
        holder.setText(TwUtils.addRInfo("id", "eltator_tv_gift_name"), item.getName());
        holder.setText(TwUtils.addRInfo("id", "eltator_tv_gift_content"), item.getContent());
    }

    @Override
    protected void initData() {
        // Only the action is set here; no other parameters are added.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("gift_list")
                .build()
                .execute(new CallBackAdapter<GiftBagBean>(GiftBagBean.class) {
                    @Override
                    protected void onNext(GiftBagBean bean) {
                        // getData must not return null, since showDatas calls isEmpty on it.
                        showDatas(bean.getData());
                    }
                });
    }
}
