/*
 * Shows a draggable floating button in a PopupWindow over an activity, through one lazily created
 * shared instance. startFloatView stores the activity, inflates and shows the button, and starts a
 * 100 ms timer that swaps in the small icon after about three idle seconds. A touch cancels the
 * timer and restores the normal icon; a drag moves the popup and, on release, snaps it to the
 * nearer screen side, while a tap on the normal icon opens TwUserCenterDialog. mScreenX, mScreenY
 * and isPopInRight carry the position between gestures and are read by the timer's UI runnable.
 */
package com.eltator.gamesdk.floatView;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.eltator.game.sdk.TWSDK;
import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.game.sdk.utils.TWHttpUtils;
import com.eltator.gamesdk.dialog.TwUserCenterDialog;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.TwUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TwFloatView extends PopupWindow implements View.OnTouchListener {
    /**
     * Created lazily by getInstance and shared, so the user center dialog and this class work on
     * the same popup.
     */
    private static TwFloatView mInstance;
    /**
     * 悬浮框是否在右边
     */
    boolean isPopInRight = false;
    /**
     * Top offset of the popup; it is updated when a gesture ends and set to half the screen height
     * by showPop from Android N on.
     */
    public int mScreenY = 0;
    /**
     * Drag origin on the x axis: 0 on the left side and the screen width on the right side.
     */
    private int mScreenX = 0;
    /**
     * Set by the timer thread at tick 28 and read by touch handling on the UI thread, hence
     * volatile.
     */
    private volatile boolean mIsFloatSmall = false;
    private Activity mContext;
    ImageButton mFloatView;
    private View mFloatLayout;
    private View mParentView;
    private Timer mTimer;
    /**
     * Timer ticks since the last start, reset by startTimer and cancelTimer.
     */
    private volatile int mCnt;
    private boolean mIsFloatViewSmall;

    private int downX, downY;
    private int newX, newY;

    public static TwFloatView getInstance() {
        if (mInstance == null) {
            mInstance = new TwFloatView();
        }
        return mInstance;
    }

    /**
     * Activity the float view was started in, for the runnables of this package.
     */
    Activity getActivity() {
        return mContext;
    }

    public void startFloatView(Activity context) {
        // mContext set here, and mParentView set in initView, are used later by showPop,
        // floatViewToGo and the timer runnable.
        mContext = context;
        initView();
        startTimer();
    }

    private void initView() {
        mFloatLayout = LayoutInflater.from(mContext).inflate(TwUtils.addRInfo("layout", "eltator_service_floatwindow"), null, false);

        mFloatView = mFloatLayout.findViewById(TwUtils.addRInfo("id", "img_floatwindows"));
        mFloatView.setBackgroundResource(TwUtils.addRInfo("drawable", getFloatNormal()));
        ViewGroup decorView = (ViewGroup) mContext.getWindow().getDecorView();
        // The first child of the activity's decor view is the anchor passed to showAtLocation.
        mParentView = decorView.getChildAt(0);
        mFloatView.setOnTouchListener(this);
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFloatViewSmall) {
                    // Showing the dialog hides this button, and dismissing it shows the button
                    // again.
                    TwUserCenterDialog twUserCenterDialog = new TwUserCenterDialog();
                    twUserCenterDialog.show(mContext.getFragmentManager(), "twUserCenterDialog");
                }
            }
        });
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);

        // showPop returns at once if the popup is already showing.
        showPop();
    }


    private void startTimer() {

        mIsFloatSmall = false;
        mCnt = 0;
        // Any earlier countdown is cancelled so only one timer ticks; a cancelled Timer cannot
        // take new tasks, hence the fresh one below.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();


        // Ticks start at once and repeat every 100 ms on the Timer's own thread: tick 28, at about
        // 2.7 s, marks the icon small, and tick 30, at about 2.9 s, posts the icon swap to the UI
        // thread and stops the timer.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                if (mCnt == 28) {
                    mIsFloatSmall = true;
                }
                if (mCnt >= 30) {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            mFloatView.setBackgroundResource(TwUtils.addRInfo("drawable", getFloatSmall()));
                            // On the right side the x keeps only part of the small icon on screen:
                            // a 1080 px screen and 162 px wide content give x = 1000.
                            if (isPopInRight) {
                                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                update((int) TwUtils.getScreenWidth(mContext) - getContentView().getMeasuredWidth() * 80 / 162,
                                        mScreenY, -1, -1);
                            }
                        }
                    });
                    // Cancelling from inside the task lets this run finish and stops further
                    // ticks.
                    cancelTimer();
                }
            }
        }, 0, 100);

    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    public void onDestroyFloatView() {
        // Does nothing before startFloatView; the dismiss is posted to the activity's UI thread,
        // and the timer is cancelled whether or not the popup was showing.
        if (mContext != null) {
            if (isShowing()) {
                try {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cancelTimer();
        }
    }


    /**
     * ---------------------------------------- pop
     */

    public void showPop() {
        Log.i("gamesdk", "showPop");
        if (mParentView == null || isShowing()) {
            return;
        }
        // A FLOATVIEWSTATE value of "right" starts the popup at the right edge, with x set to the
        // screen width; any other or missing value keeps the current x, which is 0 at first.
        Object direction = TWHttpUtils.getObjectFromMateData(mContext, "FLOATVIEWSTATE");
        if (direction != null && direction.equals("right")) {
            mScreenX = (int) TwUtils.getScreenWidth(mContext);
            isPopInRight = true;
        }
        // Below Android N the stored y is used with LEFT gravity; from N on, y is reset to half
        // the screen height, 960 on a 1920 px screen, with TOP | LEFT gravity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            showAtLocation(mParentView, Gravity.LEFT, mScreenX, mScreenY);

        } else {
            mScreenY = (int) TwUtils.getScreenHeight(mContext) / 2;
            showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, mScreenX, mScreenY);
        }
    }


    /**
     * These four methods only change the button's visibility, and the popup itself stays showing;
     * onResume shows the button only when a user is logged in, while resumePop shows it in every
     * case.
     */
    public void onPause() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    public void onResume() {
        if (TWSDK.getInstance().getUser() != null && mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void resumePop() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void ondismiss() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * ------------------------------------------  关于icon
     */

    public String getFloatNormal() {
        boolean isEltatorSdkChannel = TwConnectSDK.getInstance().isEltator();
        // The _qudao icons are used unless this is the eltator channel and gEltatorLogo is not "1".
        return (isEltatorSdkChannel && !"1".equals(TwBaseInfo.gEltatorLogo)) ? "eltator_toolbar_normalbtn" : "eltator_toolbar_normalbtn_qudao";
    }

    /**
     * Same rule as getFloatNormal, picking the small-icon drawables.
     */
    public String getFloatSmall() {
        boolean isEltatorSdkChannel = TwConnectSDK.getInstance().isEltator();
        return (isEltatorSdkChannel && !"1".equals(TwBaseInfo.gEltatorLogo)) ? "eltator_toolbar_normalbtn_left" : "eltator_toolbar_normalbtn_left_qudao";
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        int rawX;
        int rawY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping the timer keeps the icon from shrinking in the middle of a gesture.
                cancelTimer();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // A release without a move keeps the current y.
                newY = mScreenY;
                // On a small icon the down only restores the normal drawable and is consumed, so
                // the view's own click handling never sees it and this first tap does not open the
                // dialog; mIsFloatSmall stays true until startTimer runs on release.
                if (mIsFloatSmall) {
                    mFloatView.setBackgroundResource(TwUtils.addRInfo("drawable", getFloatNormal()));
                    mIsFloatViewSmall = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();

                // Offsets are relative to the position at the start of the drag: with mScreenX 0,
                // pressing at x 100 and moving to 250 gives newX 150. On the right side, with
                // mScreenX 1080 and a 120 px wide view, the same move gives 250 - 100 + 1080 - 120
                // = 1110.
                newX = rawX - downX + mScreenX;
                if (isPopInRight) {
                    newX = newX - getContentView().getWidth();
                }
                newY = rawY - downY + mScreenY;
                update(newX, newY, -1, -1);
                break;
            case MotionEvent.ACTION_UP:
                // The y reached while dragging, or the current one after a tap, is kept for later
                // updates.
                mScreenY = newY;
                startTimer();
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                // A release within 10 px of the press on both axes counts as a tap: returning
                // false lets the view's click listener open the dialog, while returning true after
                // a drag keeps the click from firing.
                if (Math.abs(rawX - downX) < 10 && Math.abs(rawY - downY) < 10) {
                    return false;
                }
                floatViewToGo();
                return true;
        }
        return false;
    }

    /**
     * --------------------------------------------  悬浮框的位置移动
     */

    public void floatViewToGo() {
        // The shift halves the screen width, so on a 1080 px screen a left edge below 540 snaps to
        // x 0 and anything else snaps to 1080 minus the content width. Setting mScreenX to the
        // screen width together with isPopInRight makes the next drag start from that same snapped
        // spot.
        if (mFloatLayout != null) {
            int[] location = new int[2];
            getContentView().getLocationOnScreen(location);
            if (location[0] < (int) TwUtils.getScreenWidth(mContext) >> 1) {
                mScreenX = 0;
                update(0, mScreenY, -1, -1);
                isPopInRight = false;
            } else {
                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                mScreenX = (int) TwUtils.getScreenWidth(mContext);
                update((int) TwUtils.getScreenWidth(mContext) - getContentView().getWidth()
                        , mScreenY, -1, -1);
                isPopInRight = true;
            }
        }


    }


}
