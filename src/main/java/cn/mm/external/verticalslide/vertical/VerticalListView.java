/*
 * A ListView that, on each move, lets its parent take over a drag only at the ends of its content
 * or when the drag is mostly horizontal; isTop and isBottom from ObservableView make that choice,
 * and goTop jumps to the first row.
 */
package cn.mm.external.verticalslide.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class VerticalListView extends ListView implements ObservableView {
    private float downX;
    private float downY;

    public VerticalListView(Context context) {
        this(context, null);
    }

    public VerticalListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public VerticalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start point of the gesture; each later move is measured against it, not against
                // the previous move.
                downX = event.getX();
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true); // 不允许父容器截断View滑动事件
                break;
            case MotionEvent.ACTION_MOVE:
                float changedX = event.getX() - downX;
                float changedY = event.getY() - downY;
                boolean allowTouchEvent;

                // Example: a move of dx 10, dy 30 is vertical and downward, so the parent may
                // intercept only if the list is already at its top; dx 30, dy 10 always lets the
                // parent intercept.
                if (Math.abs(changedY) > Math.abs(changedX)) {
                    if (changedY > 0) {
                        allowTouchEvent = isTop();
                    } else {
                        allowTouchEvent = isBottom();
                    }
                } else {
                    allowTouchEvent = true;
                }

                getParent().requestDisallowInterceptTouchEvent(!allowTouchEvent);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean isTop() {
        if (getChildCount() > 0) {
            int firstChildTop = getChildAt(0).getTop();
            // Top means row 0 is the first visible row and its top edge has not scrolled above the
            // top padding; an empty list is never at the top.
            return getFirstVisiblePosition() == 0 && firstChildTop >= getListPaddingTop();
        }
        return false;
    }

    @Override
    public boolean isBottom() {
        int childCount = getChildCount();
        if (childCount > 0) {
            int listItemCount = getCount();
            int lastVisiblePosition = getFirstVisiblePosition() + childCount;
            int lastChildBottom = getChildAt(childCount - 1).getBottom();
            // Example: 20 items, first visible 15 and 5 children gives 20, so the last row is on
            // screen; it must also end inside the bottom padding.
            return (lastVisiblePosition >= listItemCount) &&
                    (lastChildBottom <= getHeight() - getListPaddingBottom());
        }
        return false;
    }

    @Override
    public void goTop() {
        setSelection(0);
    }
}
