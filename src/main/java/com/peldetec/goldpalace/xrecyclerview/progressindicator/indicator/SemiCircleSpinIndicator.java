/*
 * Draws a 120-degree arc, running from -60 to +60 degrees so it is centred on the right edge of
 * the bounds, and spins it continuously.
 */
package com.peldetec.goldpalace.xrecyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class SemiCircleSpinIndicator extends BaseIndicatorController {

    @Override
    public void draw(Canvas canvas, Paint paint) {
        RectF rectF=new RectF(0, 0, getWidth(), getHeight());
        canvas.drawArc(rectF, -60, 120, false, paint);
    }

    @Override
    public List<Animator> createAnimation() {
        List<Animator> animators=new ArrayList<>();
        // Keyframes 0, 180 and 360 over 600 ms, with a repeat count of -1 meaning infinite, give
        // one full turn every 600 ms. The animator is started here, before it is returned.
        ObjectAnimator rotateAnim= ObjectAnimator.ofFloat(getTarget(), "rotation", 0,180,360);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(-1);
        animators.add(rotateAnim);
        rotateAnim.start();
        return animators;
    }
}
