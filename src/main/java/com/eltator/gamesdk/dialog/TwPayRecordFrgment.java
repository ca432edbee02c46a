/*
 * Shows the current account's payment orders in a list dialog. The three getters name the dialog
 * layout, the list view and the row layout. initData fetches the orders, and convert fills one row
 * for each order.
 */
package com.eltator.gamesdk.dialog;

import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.net.http.CallBackAdapter;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 功能：当前账号的充值记录
 */
public class TwPayRecordFrgment extends BaseListDialogFragment<PayRecordBean.DataBean> {

    @Override
    public String getLayoutId() {
        return "eltator_dialog_pay_record";
    }

    @Override
    public String getListId() {
        return "eltator_lv_pay_record";
    }

    @Override
    public String getItemLayoutId() {
        return "eltator_item_pay_record";
    }

    @Override
    public void convert(ViewHolder holder, PayRecordBean.DataBean item) {
        holder.setText(TwUtils.addRInfo("id", "eltator_tv_pay_product"), item.getProductname());
        // Money arrives as a string and is shown with the yuan suffix, e.g. "6" becomes "6元".
        holder.setText(TwUtils.addRInfo("id", "eltator_tv_pay_money"), item.getMoney() + "元");
        holder.setText(TwUtils.addRInfo("id", "eltator_tv_pay_time"), item.getTime());
        // Only status 1 counts as paid; any other value, including 0, shows as unpaid.
        holder.setText(TwUtils.addRInfo("id", "eltator_tv_pay_status"), item.getStatus() == 1 ? "已支付" : "未支付");
    }

    @Override
    protected void initData() {
        // No account parameter is added here. build supplies phpsessid from the current session,
        // so with no session no account is sent.
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("pay_record")
                .build()
                .execute(new CallBackAdapter<PayRecordBean>(PayRecordBean.class) {
                    @Override
                    protected void onNext(PayRecordBean bean) {
                        showDatas(bean.getData());
                    }
                });
    }
}
