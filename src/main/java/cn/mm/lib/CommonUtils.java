package cn.mm.lib;

import android.os.SystemClock;

/**
 * Click guards.
 */
public class CommonUtils {

    private static final long DOUBLE_CLICK_INTERVAL = 500;

    private static long sLastClickTime;

    /**
     * True when the previous call came less than half a second ago, so a second tap of a double
     * tap can be ignored; every call counts as the latest click.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = sLastClickTime != 0 && now - sLastClickTime < DOUBLE_CLICK_INTERVAL;
        sLastClickTime = now;
        return fast;
    }
}
