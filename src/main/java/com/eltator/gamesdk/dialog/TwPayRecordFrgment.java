package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.PayRecordBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 功能：当前账号的充值记录
 */
public class TwPayRecordFrgment extends BaseDialogFragment {
    private ImageView eltator_iv_close_dia;
    private ListView eltator_lv_pay_record;
    private TextView eltator_tv_empty;
    private CommonAdapter<PayRecordBean.DataBean> adapter;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_pay_record";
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
        eltator_lv_pay_record = (ListView) view.findViewById(TwUtils.addRInfo("id", "eltator_lv_pay_record"));
        adapter = new CommonAdapter<PayRecordBean.DataBean>(mContext, TwUtils.addRInfo("layout", "eltator_item_pay_record")) {
            @Override
            public void convert(ViewHolder holder, PayRecordBean.DataBean item, int position, View view) {
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_pay_product"), item.getProductname());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_pay_money"), item.getMoney() + "元");
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_pay_time"), item.getTime());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_pay_status"), item.getStatus() == 1 ? "已支付" : "未支付");
            }
        };
        eltator_lv_pay_record.setAdapter(adapter);
        initData();
    }

    private void initData() {
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("pay_record")
                .build()
                .execute(new Callback<PayRecordBean>(PayRecordBean.class) {
                    @Override
                    protected void onNext(PayRecordBean bean) {
                        adapter.setDatas(bean.getData());
                        eltator_tv_empty.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }
                });
    }
}
