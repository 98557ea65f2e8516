package cn.mm.external.widget.picker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen measures for the pickers.
 */
public class DisplayUtils {

    /** Height of the screen in pixels. */
    public static int getScreenH(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
