package cn.mm.hkairport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that does not scroll itself: it measures tall enough for all its items, so it can sit
 * in a list header or a scrolling parent.
 */
public class DisableNoScrollGridView extends GridView {

    public DisableNoScrollGridView(Context context) {
        super(context);
    }

    public DisableNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableNoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
