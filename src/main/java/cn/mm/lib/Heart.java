package cn.mm.lib;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics captured once at startup; they keep the values from that moment after any later
 * change.
 */
public class Heart {
    public static float density;
    public static float scaledDensity;
    public static int displayWidthPixels;
    public static int displayHeightPixels;

    public static void initialize(Context context, String applicationName){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        displayWidthPixels =dm.widthPixels;
        displayHeightPixels = dm.heightPixels;
        // Storage setup runs here too, so this must be called before any Storage getter is used.
        Storage.initialize(context, applicationName);
    }
}
