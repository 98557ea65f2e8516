package cn.mm.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 应用级的 Context 与主线程 Handler。Application 启动时 setContext。
 */
public final class Global {

    private static Context sContext;
    private static Handler sUiHandler;

    private Global() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static synchronized Handler getUiHandler() {
        if (sUiHandler == null) {
            sUiHandler = new Handler(Looper.getMainLooper());
        }
        return sUiHandler;
    }
}
