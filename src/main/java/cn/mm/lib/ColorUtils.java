package cn.mm.lib;

import android.support.v4.content.ContextCompat;

/**
 * Colours from the app's resources.
 */
public class ColorUtils {

    /**
     * The colour of a resource id, read through the application context (Global).
     */
    public static int getColor(int colorResId) {
        return ContextCompat.getColor(Global.getContext(), colorResId);
    }
}
