package cn.mm.external.widget.picker;

import android.util.Log;

/**
 * Debug log of the pickers, written under AppConfig.DEBUG_TAG only while AppConfig.DEBUG_ENABLE
 * is set.
 */
public class LogUtils {

    public static void error(Throwable e) {
        if (AppConfig.DEBUG_ENABLE) {
            Log.e(AppConfig.DEBUG_TAG, Log.getStackTraceString(e));
        }
    }
}
