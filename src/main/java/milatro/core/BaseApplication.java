package milatro.core;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Application base of the map module: gives its context and runs work on the main thread.
 */
public class BaseApplication extends Application {

    private static Handler sUiHandler;

    public Context getAppContext() {
        return getApplicationContext();
    }

    /**
     * Posts the runnable to the main thread's queue, from any thread.
     */
    public static void runOnUIThread(Runnable runnable) {
        synchronized (BaseApplication.class) {
            if (sUiHandler == null) {
                sUiHandler = new Handler(Looper.getMainLooper());
            }
        }
        sUiHandler.post(runnable);
    }

    /** Runs the runnable on the main thread after the delay (milliseconds). */
    public static void runOnUIThread(Runnable runnable, long delayMillis) {
        synchronized (BaseApplication.class) {
            if (sUiHandler == null) {
                sUiHandler = new Handler(Looper.getMainLooper());
            }
        }
        sUiHandler.postDelayed(runnable, delayMillis);
    }
}
