package cn.mm.utils;

import android.os.Handler;

/**
 * 线程相关的辅助方法。
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** 与 handler 同一 Looper 上、由 callback 处理消息的新 Handler */
    public static Handler newHandler(Handler handler, Handler.Callback callback) {
        return new Handler(handler.getLooper(), callback);
    }
}
