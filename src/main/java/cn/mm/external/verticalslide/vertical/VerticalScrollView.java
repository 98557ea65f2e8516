package cn.mm.external.verticalslide.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that tells a listener of each scroll and answers whether it is at its top or bottom
 * edge.
 */
public class VerticalScrollView extends ScrollView implements ObservableView {

    public interface ScrollViewListener {
        void onScrollChanged(VerticalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener scrollViewListener;

    public VerticalScrollView(Context context) {
        this(context, null);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    @Override
    public boolean isTop() {
        return getScrollY() <= 0;
    }

    @Override
    public boolean isBottom() {
        if (getChildCount() == 0) {
            return true;
        }
        View child = getChildAt(0);
        return child.getBottom() <= getHeight() + getScrollY();
    }

    @Override
    public void goTop() {
        scrollTo(0, 0);
    }
}
