package cn.mm.lib;

import android.os.Handler;

/**
 * Thread helpers.
 */
public class ThreadUtils {

    /**
     * A handler on the same thread (looper) as the given one, sending its messages to callback.
     */
    public static Handler newHandler(Handler handler, Handler.Callback callback) {
        return new Handler(handler.getLooper(), callback);
    }
}
