package tools;

import android.content.Context;

/**
 * Opens a door lock; the result goes to the OnUnLockingListener the unlocker was made with.
 *
 * @param <T> what names the lock: its Bluetooth address, or the whole key
 */
public interface Unlocker<T> {
    void open(T key);

    /** Releases the connection; no result is reported after it. */
    void onDestroy(Context context);
}
