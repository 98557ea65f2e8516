/*
 * Stand-in for com.iarcuschin.simpleratingbar.SimpleRatingBar (not served by the registry): shows
 * a rating out of five as a row of five squares, the rated part filled.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SimpleRatingBar extends View {
    private static final int STARS = 5;
    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRating;

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFill.setColor(Color.rgb(0xE8, 0xA3, 0x17));
        mBorder.setColor(Color.GRAY);
        mBorder.setStyle(Paint.Style.STROKE);
    }

    public void setRating(float rating) {
        mRating = Math.max(0, Math.min(STARS, rating));
        invalidate();
    }

    public float getRating() {
        return mRating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(side * STARS + side / 4 * (STARS - 1), widthMeasureSpec),
                resolveSize(side, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = getHeight();
        float gap = side / 4;
        for (int i = 0; i < STARS; i++) {
            float left = i * (side + gap);
            float filled = Math.max(0, Math.min(1, mRating - i));
            if (filled > 0) canvas.drawRect(left, 0, left + side * filled, side, mFill);
            canvas.drawRect(left, 0, left + side - 1, side - 1, mBorder);
        }
    }
}
