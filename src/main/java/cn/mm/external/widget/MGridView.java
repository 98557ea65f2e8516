/*
 * A GridView that, while hasScrollBar is true, measures to the full height of all its rows instead
 * of the height its parent offers.
 */
package cn.mm.external.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义GridView, 解决在 ScrollView 里不能显示多行的问题
 */
public class MGridView extends GridView {
    public boolean hasScrollBar = true;

    public MGridView(Context context) {
        this(context, null);
    }

    public MGridView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (hasScrollBar) {
            // Shifted right by two because a MeasureSpec keeps its mode in the top two bits, so
            // the size must fit in 30 bits.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
