/*
 * Shares setup across the SDK's dialog fragments. On attach it keeps the host Activity, onCreate
 * drops the title bar, and onCreateView inflates the layout named by the subclass. onCreateView
 * then passes the inflated view to initView before returning it.
 */
package com.eltator.gamesdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltator.gamesdk.utils.TwUtils;

/**
 * SDK 弹框的基类：getLayoutId() 给出布局名，onCreateView 加载它并交给 initView。
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Activity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is set before onCreateView runs and is needed there to turn the layout name
        // into an id.
        mContext = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is built. Theme 0 keeps the
        // default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutId returns a resource name, not an id. addRInfo looks the id up, so a
        // misspelled name fails here rather than at compile time.
        View view = inflater.inflate(TwUtils.addRInfo(mContext, "layout", getLayoutId()), container, false);
        // initView runs while the view is being created, before the dialog is shown.
        initView(view);
        return view;
    }

    /**
     * @return 布局文件名（如 "eltator_dialog_account"）
     */
    public abstract String getLayoutId();

    public abstract void initView(View view);
}
