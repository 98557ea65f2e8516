/*
 * Stand-in for com.lanvatec.psharelib.BleHelper, the parking-space lock's Bluetooth SDK (a vendor's
 * device library, not to be had). A plain stand-in: no lock is in range, so a connect fails,
 * unless a test's own call puts a lock there (inRange); such a lock is down ("0") after connecting,
 * opens and closes on command. Callbacks come on the main thread.
 */
package com.lanvatec.psharelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class BleHelper {
    /** MAC (bare hex) to the key code the lock takes. */
    private static final Map<String, String> IN_RANGE = new HashMap<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private ConnectCallBack connected;
    private boolean open;

    public BleHelper(Context context) {
    }

    /** A test's call: a lock with this MAC and key code answers from now on. */
    public static synchronized void inRange(String mac, String keyCode) {
        IN_RANGE.put(mac.replace(":", "").toUpperCase(), keyCode);
    }

    public static synchronized void clearRange() {
        IN_RANGE.clear();
    }

    private static synchronized String keyOf(String mac) {
        return mac == null ? null : IN_RANGE.get(mac.replace(":", "").toUpperCase());
    }

    public void connectLock(final String mac, final String keyCode, final ConnectCallBack cb) {
        main.post(new Runnable() {
            @Override
            public void run() {
                String key = keyOf(mac);
                if (key == null) {
                    cb.connectFail("no lock in range");
                } else if (!key.equals(keyCode)) {
                    cb.connectFail("wrong key");
                } else {
                    connected = cb;
                    cb.connectSuccess(open ? "1" : "0", "100");
                }
            }
        });
    }

    public void openLock(final OpenLockCallBack cb) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connected == null) {
                    cb.openFail("not connected");
                } else {
                    open = true;
                    cb.openSuccess();
                }
            }
        });
    }

    public void closeLock(final CloseLockCallBack cb) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connected == null) {
                    cb.closeFail("not connected");
                } else {
                    open = false;
                    cb.closeSuccess();
                }
            }
        });
    }

    public void disconnect() {
        final ConnectCallBack cb = connected;
        connected = null;
        if (cb != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    cb.onDisconnect();
                }
            });
        }
    }

    public interface ConnectCallBack {
        void onDisconnect();

        /** status "0" down/locked, "1" up/open; electry the battery level. */
        void connectSuccess(String status, String electry);

        void connectTimeout();

        void connectFail(String errmsg);
    }

    public interface OpenLockCallBack {
        void openSuccess();

        void openFail(String errmsg);
    }

    public interface CloseLockCallBack {
        void closeSuccess();

        void closeFail(String errmsg);
    }
}
