/*
 * Stand-in for com.wunderlist.slidinglayer.SlidingLayer (the sliding-layer library, not served by
 * the registry): a panel that is open (shown) or closed (hidden). It starts closed; sliding by
 * touch is not offered, opening and closing are immediate.
 */
package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
    public static final int STICK_TO_RIGHT = -2;
    public static final int STICK_TO_LEFT = -3;

    private int mStickTo = STICK_TO_RIGHT;
    private boolean mSlidingEnabled = true;
    private boolean mClosed = true;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void setStickTo(int stickTo) {
        mStickTo = stickTo;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
    }

    public void openLayer(boolean smoothAnimation) {
        mClosed = false;
        setVisibility(VISIBLE);
    }

    public void closeLayer(boolean smoothAnimation) {
        mClosed = true;
        setVisibility(INVISIBLE);
    }

    public boolean isClosed() {
        return mClosed;
    }

    public boolean isOpened() {
        return !mClosed;
    }
}
