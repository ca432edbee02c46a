/*
 * Shows a dialog fragment with a title, scrollable content and a left and a right button, sized
 * from the screen in onStart. The chained setters only store values in fields, and initView reads
 * them when the view is built, so they must be called before show. getDefault hands out one shared
 * instance, so values set by one caller stay for the next unless set again. isStart is set by show
 * and cleared in onDestroyView, so the same fragment is not added twice while it is on screen.
 */
package com.eltator.gamesdk.dialog;

import android.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

public class TwCommomDialog extends BaseCustomDialogFragment {
    /**
     * When true, initView hides the right button so only the left one remains.
     */
    private boolean isShowOneBtn = false;
    private TextView eltator_tv_dialog_title;
    private TextView eltator_tv_dialog_content;
    private TextView eltator_tv_dialog_lift;
    private TextView eltator_tv_dialog_right;
    private String title;
    private String content;
    private View.OnClickListener liftClickListener;
    private View.OnClickListener rightClickListener;
    /**
     * Created lazily by getDefault; no method shown here clears the fields of this instance.
     */
    private static TwCommomDialog defaultInstance;
    private View.OnClickListener titleClickListener;

    @Override
    public void onStart() {
        super.onStart();
        // Both sides come from the shorter screen edge, so orientation does not change the size:
        // 1920x1080 landscape and 1080x1920 portrait both give 702 wide and 648 high (1080 times
        // 0.65 and 0.60).
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Skipped when there is no dialog or window yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog()
                        .getWindow()
                        .setLayout((int) (dm.heightPixels * 0.65),
                                (int) (dm.heightPixels * 0.60));
            } else {
                getDialog()
                        .getWindow()
                        .setLayout((int) (dm.widthPixels * 0.65),
                                (int) (dm.widthPixels * 0.60));
            }
        }
    }

    /**
     * Double-checked lazy creation under the class lock, so concurrent first calls end up sharing
     * one instance.
     */
    public static TwCommomDialog getDefault() {
        if (defaultInstance == null) {
            synchronized (TwCommomDialog.class) {
                if (defaultInstance == null) {
                    defaultInstance = new TwCommomDialog();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Delegates to the fragment's setCancelable and returns this so it can be chained with the
     * other setters.
     */
    public TwCommomDialog setDiaCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public TwCommomDialog setShowOneBtn(boolean showOneBtn) {
        this.isShowOneBtn = showOneBtn;
        return this;
    }

    public TwCommomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public TwCommomDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public TwCommomDialog setLiftClickListener(View.OnClickListener liftClickListener) {
        this.liftClickListener = liftClickListener;
        return this;
    }

    public TwCommomDialog setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    @Override
    public String getLayoutId() {
        return "eltator_dialog_commom";
    }

    public TwCommomDialog setClickTitleListern(View.OnClickListener clickListener) {
        // Attached in initView only if it is non-null at that time.
        titleClickListener = clickListener;

        return this;
    }

    @Override
    public void initView(View view) {
        eltator_tv_dialog_title = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_title"));
        // A null or empty title leaves whatever text the layout gives the title view.
        if(!TextUtils.isEmpty(title)){
            eltator_tv_dialog_title.setText(title);
        }
        if(titleClickListener!=null){
            eltator_tv_dialog_title.setOnClickListener(titleClickListener);
        }

        eltator_tv_dialog_content = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_content"));
        // Set unconditionally; TextView shows null as empty text.
        eltator_tv_dialog_content.setText(content);
        // Lets long content scroll inside the fixed window size that onStart sets.
        eltator_tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        eltator_tv_dialog_lift = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_lift"));
        eltator_tv_dialog_lift.setText("确定");
        // A supplied listener replaces the default dismiss, so it must dismiss the dialog itself
        // if it should close.
        if (liftClickListener != null) {
            eltator_tv_dialog_lift.setOnClickListener(liftClickListener);
        } else {
            eltator_tv_dialog_lift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        eltator_tv_dialog_right = view.findViewById(TwUtils.addRInfo("id", "eltator_tv_dialog_right"));
        eltator_tv_dialog_right.setText("取消");
        if (rightClickListener != null) {
            eltator_tv_dialog_right.setOnClickListener(rightClickListener);
        } else {
            eltator_tv_dialog_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        if (isShowOneBtn) {
            eltator_tv_dialog_right.setVisibility(View.GONE);
        }
        // The constant is compared first, so a null gChannelId does not throw and counts as a
        // channel that gets the fixed title colour.
        if(!"1".equals(TwBaseInfo.gChannelId)&&!"68".equals(TwBaseInfo.gChannelId)){
            if(eltator_tv_dialog_title!=null ){
                eltator_tv_dialog_title.setBackgroundColor(0xFF3389EC);
            }
        }

    }

    /**
     * True from show until onDestroyView; repeated show calls in between do nothing.
     */
    private boolean isStart = false;

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isStart) {
            isStart = true;
            try {
                // commitAllowingStateLoss lets show run after the activity has saved its state.
                // A failure is printed and clears isStart, so a later show can try again.
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                isStart = false;
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared here so the shared instance can be shown again once its view is gone.
        isStart = false;
    }
}
