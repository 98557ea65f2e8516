/*
 * A view that, once built, adds itself to the WindowManager as its own small application window
 * and can be dragged around the screen. The touch handler moves the window by the finger's
 * movement in screen coordinates, then on release snaps it to the left or right edge, whichever
 * side of the screen's middle the finger was lifted on. mParams is the layout state shared by
 * every move and snap.
 */
package cn.mm.hkairport.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import cn.mm.hkairport.R;
import cn.mm.lib.DensityUtils;

public class FloatView extends FrameLayout {
    private String TAG = this.getClass().getName();
    //宽度(屏幕宽)与高度
    private int mWidth, mHeight;
    //状态栏的高度
    private int mStatusBarHeight;

    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;

    private int downX;
    private int downY;

    public FloatView(Context context) {
        super(context);
        initView();
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.float_view_layout, this);
        // Screen width, used both as the starting x position and to find the middle for the snap.
        mWidth = DensityUtils.getScreenWidth(getContext());

        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // An application window, as a dialog's, sits above the activity that builds the view;
        // not-focusable plus not-touch-modal lets touches outside it reach the windows below.
        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        //设置透明背景
        mParams.format = PixelFormat.RGBA_8888;
        // 不可聚焦
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //将初始位置设置为左上角
        mParams.gravity = Gravity.LEFT | Gravity.TOP;
        // A fixed 200 by 200 pixel size replaces the WRAP_CONTENT values passed to the
        // constructor.
        mParams.width = 200; //设置初始宽高
        mParams.height = 200;
        // With gravity at the left, x equal to the screen width starts the window at the right
        // edge.
        mParams.x = mWidth;  //设置初始位置
        mParams.y = 200;
        // 添加到窗口上
        mWindowManager.addView(this, mParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are needed because the view moves with the finger; its
                // own local coordinates would shift under it.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Adds only the change since the last event, then resets the reference: down at x
                // 300 and a move to 320 shifts the window 20 pixels.
                mParams.x = (int) (mParams.x + (event.getRawX() - downX));
                mParams.y = (int) (mParams.y + (event.getRawY() - downY));
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                mWindowManager.updateViewLayout(this, mParams);
                break;
            case MotionEvent.ACTION_UP:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                // Tests where the finger was lifted, not the window: with a width of 1080, lifting
                // at x 700 is past 540 and snaps to x 1080, while lifting at 400 snaps to 0.
                if (downX > mWidth / 2) {
                    mParams.x = mWidth;
                } else {
                    mParams.x = 0;
                }
                mWindowManager.updateViewLayout(this, mParams);
                break;
        }
        super.onTouchEvent(event);
        // Returning true keeps move and up events coming to this view after the down.
        return true;
    }
}
