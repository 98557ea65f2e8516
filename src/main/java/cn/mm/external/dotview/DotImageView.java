package cn.mm.external.dotview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a red badge in its top right corner showing a count, drawn only while isShow is
 * set and the count is above zero (counts over 99 show "99+").
 */
public class DotImageView extends ImageView implements IDot {

    private int tipsCount;
    private boolean isShow;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DotImageView(Context context) {
        this(context, null);
    }

    public DotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void setTipsCount(int count) {
        tipsCount = count;
        invalidate();
    }

    @Override
    public int getTipsCount() {
        return tipsCount;
    }

    @Override
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
        invalidate();
    }

    @Override
    public void setColor(int color) {
        dotPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isShow || tipsCount <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, dotPaint);
        String text = tipsCount > 99 ? "99+" : String.valueOf(tipsCount);
        canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
