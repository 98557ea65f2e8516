/*
 * An ImageView that observes a java.util.Observable and shows a small red dot when the reported
 * location is on its own building and floor. Both targets come from the building and floorNumber
 * XML attributes. Each UpdateLocationBadge notice sets or clears the dot flag, and onDraw paints
 * the dot over the image while the flag is set.
 */
package cn.mm.hkairport.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.mm.hkairport.R;
import cn.mm.hkairport.map.entity.UpdateLocationBadge;

import java.util.Observable;
import java.util.Observer;

public class LocationBadgeImageView extends ImageView implements Observer {

    /**
     * Defaults to -1 when the attribute is missing, so only a report of building -1 can match.
     */
    private int mBuilding;
    private int mFloorNumber;
    private boolean isBadgeVisible = false;

    /**
     * Built from code, both targets keep the int default 0 and match building 0, floor 0.
     */
    public LocationBadgeImageView(Context context) {
        super(context);
    }

    public LocationBadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LocationBadgeImageView);
        mBuilding = typedArray.getInt(R.styleable.LocationBadgeImageView_building, -1);
        mFloorNumber = typedArray.getInt(R.styleable.LocationBadgeImageView_floorNumber, -1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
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
            // The dot is drawn in raw pixels, radius 5 at x 18, centred vertically, after the
            // image so it sits on top.
            canvas.drawCircle(18, height / 2,(float) 5,
                    paint);
        }

    }

    /**
     * Shows the badge when the reported building and floor match this view, then redraws
     */

    @Override
    public void update(Observable observable, Object data) {
        // Any other notice leaves the dot as it was.
        if (data instanceof UpdateLocationBadge) {
            int building = ((UpdateLocationBadge) data).getBuilding();
            int floor = ((UpdateLocationBadge) data).getFloorNumber();
            // A later report for another building or floor clears the dot again.
            isBadgeVisible = building == mBuilding && floor == mFloorNumber;

            invalidate();
        }
    }
}
