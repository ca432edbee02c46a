package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.net.http.Callback;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.model.GiftBagBean;
import com.eltator.gamesdk.statistics.util.ToastUtils;
import com.eltator.gamesdk.utils.TwUtils;

/**
 * 功能：礼包列表（服务器为本游戏保存的礼包）
 */
public class TwGiftBagDialog extends BaseDialogFragment {
    private ImageView eltator_iv_close_dia;
    private ListView eltator_lv_gift_bag;
    private TextView eltator_tv_empty;
    private CommonAdapter<GiftBagBean.DataBean> adapter;

    @Override
    public String getLayoutId() {
        return "eltator_dialog_gift_bag";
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
        eltator_lv_gift_bag = (ListView) view.findViewById(TwUtils.addRInfo("id", "eltator_lv_gift_bag"));
        adapter = new CommonAdapter<GiftBagBean.DataBean>(mContext, TwUtils.addRInfo("layout", "eltator_item_gift_bag")) {
            @Override
            public void convert(ViewHolder holder, GiftBagBean.DataBean item, int position, View view) {
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_gift_name"), item.getName());
                holder.setText(TwUtils.addRInfo("id", "eltator_tv_gift_content"), item.getContent());
            }
        };
        eltator_lv_gift_bag.setAdapter(adapter);
        initData();
    }

    private void initData() {
        TwHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("gift_list")
                .build()
                .execute(new Callback<GiftBagBean>(GiftBagBean.class) {
                    @Override
                    protected void onNext(GiftBagBean bean) {
                        adapter.setDatas(bean.getData());
                        // 没有礼包时显示提示
                        eltator_tv_empty.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }
                });
    }
}
