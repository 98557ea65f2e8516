package com.peldetec.goldpalace.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the section row of the first visible item drawn at its top while the
 * section's items scroll under it. The adapter tells which view types are section rows.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter whose section rows (by view type) stay pinned. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The section row at or above the position, or -1. */
    private int sectionOf(PinnedSectionListAdapter adapter, int position) {
        for (int p = Math.min(position, adapter.getCount() - 1); p >= 0; p--) {
            if (adapter.isItemViewTypePinned(adapter.getItemViewType(p))) return p;
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter a = getAdapter();
        if (!(a instanceof PinnedSectionListAdapter) || getChildCount() == 0) return;
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) a;
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0) return;
        int section = sectionOf(adapter, first);
        if (section < 0) return;
        // the section row itself at the very top needs no copy over it
        if (section == first && getChildAt(0).getTop() >= getPaddingTop()) return;
        if (section != pinnedPosition || pinnedView == null) {
            pinnedView = adapter.getView(section, pinnedView, this);
            int width = View.MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), View.MeasureSpec.EXACTLY);
            pinnedView.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = section;
        }
        // the next section row pushes the pinned one up
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            int p = first + i;
            if (p < adapter.getCount() && adapter.isItemViewTypePinned(adapter.getItemViewType(p))) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getHeight()) offset = top - pinnedView.getHeight();
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }
}
