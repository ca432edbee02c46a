package com.eltator.gamesdk.dialog;

/**
 * 自定义大小的弹框（TwCommomDialog）的基类：与 BaseDialogFragment 相同，窗口大小由子类在 onStart 设置。
 */
public abstract class BaseCustomDialogFragment extends BaseDialogFragment {
}
