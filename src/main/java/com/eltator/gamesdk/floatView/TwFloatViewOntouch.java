/*
 * Drags a floating view with touch, docks it to the nearer left or right screen edge on release,
 * and reports taps, drags and the docking side to a handler as message codes. One shared instance
 * must be wired with setTwFloatViewOntouch before touches arrive, because onTouch uses the
 * handler, view and context without null checks. Flags set from outside (small icon, popup shown,
 * start timer) decide what each gesture may do. mScreenX and mScreenY hold the resting position
 * between gestures, so each drag is computed relative to where the last one ended.
 */
package com.eltator.gamesdk.floatView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.eltator.gamesdk.utils.TwUtils;

public class TwFloatViewOntouch implements View.OnTouchListener {
    private Handler mHandler;
    private TwFloatView mFloatLayout;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static TwFloatViewOntouch instance;
    /**
     * The resting position from the last dock or release. Drag offsets are added to it.
     */
    private int mScreenX;
    public int mScreenY;
    private int mStartX;
    private int mStartY;
    /**
     * The position computed by the latest move. On release, dy becomes the new mScreenY.
     */
    private int dx;
    private int dy;
    private boolean mIsFloatSmall = false;
    private boolean mIsPopShow = false;
    private boolean mIsStartTimer = false;
    /**
     * Cleared when a press starts on the small icon, so the following moves are ignored until the
     * release sets it again.
     */
    private boolean mIsSendMsg = true;
    private Context mContext;
    private int[] location = new int[2];

    public static TwFloatViewOntouch getInstance() {
        if (instance == null) {
            instance = new TwFloatViewOntouch();
        }
        return instance;
    }

    /**
     * 标记是否显示大图库
     */
    public void setIsPopShow(boolean isPopShow) {
        this.mIsPopShow = isPopShow;
    }

    /**
     * 标记是否是小图标
     */
    public void setIsFloatSmall(boolean mIsFloatSmall) {
        this.mIsFloatSmall = mIsFloatSmall;
    }

    /**
     * 是否开启计时
     */
    public void isStartTimer(boolean mIsStartTimer) {
        this.mIsStartTimer = mIsStartTimer;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        switch (event.getAction()) {


            case MotionEvent.ACTION_DOWN:
                // 用户按下
                // 记录用户按下的点为起点
                mStartX = (int) event.getRawX();
                mStartY = (int) event.getRawY();

                // 如果是小图标就中断发送
                if (mIsFloatSmall) {
                    // On the small icon, the press posts 10021 with obj false and consumes the
                    // event, and moves are blocked until release.
                    Message msg_interrupt = mHandler.obtainMessage();
                    msg_interrupt.what = 10021;
                    msg_interrupt.obj = false;
                    mHandler.sendMessage(msg_interrupt);
                    Log.i("eltator", "samll icon , interreupt");
                    mIsSendMsg = false;
                    return true;
                }

                // On N and later, the view's current on-screen y replaces the stored mScreenY as
                // the base for this drag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mFloatLayout.getContentView().getLocationOnScreen(location);
                    mScreenY = location[1];
                    dy = mScreenY;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Fires once per isStartTimer(true), before the move guards, so the timer message
                // goes out even when the drag itself is blocked.
                if (mIsStartTimer) {
                    Message msg_to_start_timer = mHandler.obtainMessage();
                    msg_to_start_timer.what = 10023;
                    mHandler.sendMessage(msg_to_start_timer);
                    Log.i("eltator", "timer start");
                    mIsStartTimer = false;
                }
                if (!mIsSendMsg)
                    return false;
                // 如果弹出大的图标了就中断后面的操作
                if (mIsPopShow)
                    return false;

                // 用户移动的点
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // 移动后的位置
                dx = x - mStartX + mScreenX;
                dy = y - mStartY + mScreenY;
                // 移动
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mFloatLayout.getContentView().measure(0, 0);
                    // For a view 100 px tall, half is 50. A dy below 50 snaps to the top (0), and
                    // a dy past screen height minus 100 is held there, so the view stays fully on
                    // screen.
                    int height = mFloatLayout.getContentView().getHeight() / 2;
                    if (dy < height)
                        dy = 0;
                    if (dy >
                            TwUtils.getScreenHeight(mContext) - height * 2)
                        dy = (int) (TwUtils.getScreenHeight(mContext) - height * 2);
                }
                mFloatLayout.update(dx, dy, -1, -1);
                break;

            case MotionEvent.ACTION_UP:
                // Re-enables moves for the next gesture. Storing dy means the next drag starts
                // from where this one stopped.
                mIsSendMsg = true;
                mScreenY = dy;
                Message msg = mHandler.obtainMessage();
                // 抬起
                int ex = (int) event.getRawX();
                int ey = (int) event.getRawY();
                // 小移动看成是用户点击了
                if (Math.abs(ex - mStartX) < 10 && Math.abs(ey - mStartY) < 10) {
                    msg.obj = false;
                    msg.what = 10025;
                    mHandler.sendMessage(msg);
                    break;
                }
                // Any larger movement docks the view. The message code names the side, obj true
                // marks a drag, and the event is consumed.
                msg = floatViewToGo(mFloatLayout.getContentView(), msg);
                msg.obj = true;
                mHandler.sendMessage(msg);
                return true;
        }


        return false;
    }

    // 贴边停靠
    private Message floatViewToGo(View contentView, Message msg) {
        // 获取视图在屏幕上的位置
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);

        // `>>` binds tighter than `<`, so x is compared with half the screen width, for example
        // 540 on a 1080 px screen. Left posts 10026 and right posts 10022.
        if (location[0] < (int) TwUtils.getScreenWidth(mContext) >> 1) { // 向左靠停
            mScreenX = 0;
            mFloatLayout.update(0, mScreenY, -1, -1);
            msg.what = 10026;

        } else { // 向右停靠
            // 获取当前视图的宽和高显示的宽和高
            mFloatLayout.getContentView().measure(0, 0);
            // Places the view's right edge at the screen's right edge.
            mScreenX = (int) TwUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth();
            mFloatLayout.update((int) TwUtils.getScreenWidth(mContext)
                    - mFloatLayout.getContentView().getWidth(), mScreenY, -1, -1);
            msg.what = 10022;
        }
        return msg;
    }


    /**
     * Docks the view outside a gesture without sending a message. It does nothing until a view has
     * been wired.
     */
    public void floatViewToGo() {
        if (mFloatLayout == null) {
            return;
        }
        // 获取视图在屏幕上的位置
        int[] location = new int[2];
        mFloatLayout.getContentView().getLocationOnScreen(location);

        if (location[0] < (int) TwUtils.getScreenWidth(mContext) >> 1) { // 向左靠停
            mScreenX = 0;
            mFloatLayout.update(0, mScreenY, -1, -1);
        } else { // 向右停靠
            // 获取当前视图的宽和高显示的宽和高
            mFloatLayout.getContentView().measure(0, 0);
            mScreenX = (int) TwUtils.getScreenWidth(mContext) - mFloatLayout.getContentView().getWidth();
            mFloatLayout.update((int) TwUtils.getScreenWidth(mContext)
                    - mFloatLayout.getContentView().getWidth(), mScreenY, -1, -1);
        }
    }


    /**
     * 重置
     */
    public void onDestory() {
        // Resets only positions, not flags, so the next drag starts from the origin.
        mStartX = 0;
        mStartY = 0;
        dx = 0;
        dy = 0;
        mScreenX = 0;
        mScreenY = 0;
    }

    public void setTwFloatViewOntouch(Context mContext, Handler mHandler, TwFloatView mFloatLayout) {
        this.mHandler = mHandler;
        this.mFloatLayout = mFloatLayout;
        this.mContext = mContext;
    }
}
