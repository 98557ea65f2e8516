package cn.mm.external.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal lines between rows stacked top to bottom.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setItemOffsets(Rect outRect) {
        outRect.set(0, 0, 0, mSize);
    }

    @Override
    protected Rect getDividerBound(RecyclerView parent, View child) {
        int top = child.getBottom() + (int) child.getTranslationY();
        return new Rect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mSize);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
