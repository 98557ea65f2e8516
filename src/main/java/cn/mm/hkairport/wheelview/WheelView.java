package cn.mm.hkairport.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.mm.hkairport.wheelviewadapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: shows a few items of its adapter around the current one (in the middle
 * row); a drag up or down moves the current item by one per row height dragged, round the ends when
 * cyclic. Scrolling listeners hear the start and the end of a drag, changing listeners each change
 * of the current item.
 */
public class WheelView extends LinearLayout {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean cyclic;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private float lastY;
    private float dragged;
    private boolean scrolling;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Makes the item current (wrapped round when cyclic, else kept in range) and tells the changing listeners. */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
        }
        rebuild();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** Lays out the visible rows, the current item in the middle. */
    private void rebuild() {
        removeAllViews();
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        int half = visibleItems / 2;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            int index = cyclic ? ((i % count) + count) % count : i;
            View v = index >= 0 && index < count
                    ? viewAdapter.getItem(index, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            if (v != null) {
                v.setAlpha(i == currentItem ? 1f : 0.4f);
                addView(v);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rowHeight = getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight() : 1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        l.onScrollingStarted(this);
                    }
                }
                dragged += lastY - event.getY();
                lastY = event.getY();
                int rows = (int) (dragged / rowHeight);
                if (rows != 0) {
                    dragged -= rows * rowHeight;
                    setCurrentItem(currentItem + rows);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
                        l.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
