/*
 * Builds list dialogs on top of BaseDialogFragment. initView wires the close icon, finds the empty
 * hint and the list, attaches an adapter that forwards each row to convert, and only then calls
 * initData. A subclass issues its request in initData and passes the reply to showDatas. showDatas
 * swaps the adapter's data and shows the hint exactly when the list is empty.
 */
package com.eltator.gamesdk.dialog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltator.gamesdk.adapter.CommonAdapter;
import com.eltator.gamesdk.adapter.ViewHolder;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.List;

/**
 * 列表弹框（礼包、充值记录、公告）的基类：关闭按钮、getListId() 的列表和空提示；
 * 每行用 getItemLayoutId() 的布局，由 convert 填数据。initData 请求列表，应答交给 showDatas。
 */
public abstract class BaseListDialogFragment<T> extends BaseDialogFragment {
    /**
     * mListView and adapter are null until initView has run.
     */
    protected ListView mListView;
    protected CommonAdapter<T> adapter;
    private TextView eltator_tv_empty;

    public abstract String getListId();

    public abstract String getItemLayoutId();

    public abstract void convert(ViewHolder holder, T item);

    protected abstract void initData();

    @Override
    public void initView(View view) {
        view.findViewById(TwUtils.addRInfo("id", "eltator_iv_close_dia")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        eltator_tv_empty = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_empty"));
        mListView = view.findViewById(TwUtils.addRInfo("id", getListId()));
        // The anonymous adapter drops position and row view and forwards only holder and item to
        // this fragment's convert.
        adapter = new CommonAdapter<T>(mContext, TwUtils.addRInfo("layout", getItemLayoutId())) {
            @Override
            public void convert(ViewHolder holder, T item, int position, View view) {
                BaseListDialogFragment.this.convert(holder, item);
            }
        };
        mListView.setAdapter(adapter);
        // initData comes last so requests can rely on the list and adapter. A subclass that
        // overrides initView and calls super first starts its request before its own extra setup.
        initData();
    }

    /** 显示请求到的列表，空时显示提示 */
    protected void showDatas(List<T> datas) {
        // datas must not be null, because isEmpty is called on it.
        adapter.setDatas(datas);
        eltator_tv_empty.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
