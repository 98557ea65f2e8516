package cn.mm.external.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider between RecyclerView rows in one colour and thickness (px), drawn after each row but
 * the last; the subclasses say whether rows are stacked vertically or side by side.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    protected final int mSize;

    protected FlexibleDividerDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        setItemOffsets(outRect);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            c.drawRect(getDividerBound(parent, child), mPaint);
        }
    }

    protected abstract void setItemOffsets(Rect outRect);

    protected abstract Rect getDividerBound(RecyclerView parent, View child);

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder> {

        protected final Context mContext;
        private int mColor = 0xFFDDDDDD;
        private int mSize = 2;

        public Builder(Context context) {
            mContext = context;
        }

        public B color(int color) {
            mColor = color;
            return (B) this;
        }

        public B colorResId(int colorId) {
            return color(ContextCompat.getColor(mContext, colorId));
        }

        public B size(int size) {
            mSize = size;
            return (B) this;
        }
    }
}
