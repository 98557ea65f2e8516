/*
 * Stand-in for KLog (com.socks.library.KLog), a logging library not served by Maven Central at the
 * coordinates the project names: hands what the map module logs to android.util.Log, while
 * init(true) has switched it on.
 */
package com.socks.library;

import android.util.Log;

public final class KLog {
    private static final String TAG = "KLog";
    private static boolean showLog = true;

    private KLog() {
    }

    public static void init(boolean isShowLog) {
        showLog = isShowLog;
    }

    public static void i(Object msg) {
        if (showLog) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
