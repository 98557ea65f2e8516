package cn.mm.lib;

import android.content.Context;
import android.content.res.Resources;

/**
 * Conversions between dp and pixels, and the screen size.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int px2dp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
