/*
 * A RelativeLayout that observes a java.util.Observable and shows a red dot when a reported
 * UpdateLocationBadge names the building code set through setBuildingCode. Unlike the image
 * variant it ignores the floor.
 */
package cn.mm.hkairport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.mm.hkairport.map.entity.UpdateLocationBadge;

import java.util.Observable;
import java.util.Observer;

public class LocationBadgeRelativeLayout extends RelativeLayout implements Observer {

    /**
     * Stays 0 until setBuildingCode runs, so until then a report of building 0 matches.
     */
    private int mBuildingCode;
    private boolean isBadgeVisible = false;

    public LocationBadgeRelativeLayout(Context context) {
        super(context);
    }

    public LocationBadgeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocationBadgeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绘制定位红点
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // A ViewGroup runs onDraw only when it draws something, such as a background; the children
        // are drawn afterwards and can cover the dot.
        super.onDraw(canvas);

        if (isBadgeVisible) {
            int width = getWidth();
            int height = getHeight();
            int right = getPaddingRight();

            Paint paint = new Paint();
            paint.setColor(Color.RED);
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Raw pixels again: radius 5 at x 50, centred vertically.
            canvas.drawCircle(50, height / 2,(float) 5,
                    paint);
        }
    }

    /**
     * Shows the badge when the reported building matches this view, then redraws
     */

    @Override
    public void update(Observable observable, Object data) {

        if (data instanceof UpdateLocationBadge) {
            int building = ((UpdateLocationBadge) data).getBuilding();

            isBadgeVisible = building == mBuildingCode;

            invalidate();
        }
    }

    /**
     * A new code takes effect only at the next notice; the current dot stays until then.
     */
    public void setBuildingCode(int buildingCode) {
        mBuildingCode = buildingCode;
    }
}
