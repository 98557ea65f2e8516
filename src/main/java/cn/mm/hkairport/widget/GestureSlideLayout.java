/*
 * A FrameLayout that overrides onTouchEvent and reads the touch position for down, move and up,
 * yet leaves the outcome to FrameLayout's own handling.
 */
package cn.mm.hkairport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 手势布局
 */
public class GestureSlideLayout extends FrameLayout {
    /**
     * The three constructors cover creation from code, from XML and from XML with a default style.
     */
    public GestureSlideLayout(Context context) {
        super(context);
    }

    public GestureSlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureSlideLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                double downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                double downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                double moveY = event.getY();
                break;
        }
        // Whatever FrameLayout returns here decides whether later events of the gesture reach this
        // view.
        return super.onTouchEvent(event);
    }
}
