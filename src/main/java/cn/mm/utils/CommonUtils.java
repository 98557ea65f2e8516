package cn.mm.utils;

import android.os.SystemClock;

/**
 * 通用的辅助方法。
 */
public final class CommonUtils {

    /** 两次点击之间短于此间隔（毫秒）时，算作快速重复点击 */
    private static final long MIN_CLICK_INTERVAL = 500;

    private static long sLastClickTime = -MIN_CLICK_INTERVAL;

    private CommonUtils() {
    }

    /**
     * 是否快速重复点击：距上一次（未被拦下的）点击不到 MIN_CLICK_INTERVAL 时为 true。
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - sLastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
