/*
 * Stand-in for com.scaf.android.client.openapi.ScienerAPI (the Sciener door-lock SDK, a vendor's
 * device library, not to be had). A plain stand-in: setUp scans, and no lock is in range unless a
 * test's own call puts one there (inRange); a lock in range is found, connects and disconnects.
 * Callbacks come on the main thread.
 */
package com.scaf.android.client.openapi;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.scaf.android.client.service.ScienerBLEService;

import java.util.ArrayList;
import java.util.List;

public class ScienerAPI {
    public static ScienerCallBack scienerCallBack;
    public static ScienerBLEService scienerBLEService;
    public static ScienerAPI scienerAPI;

    private static final List<String> IN_RANGE = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean scanning;

    public ScienerAPI(Context context, ScienerCallBack callBack) {
        scienerCallBack = callBack;
        scienerAPI = this;
    }

    /** A test's call: the lock with this Bluetooth address is in range from now on. */
    public static synchronized void inRange(String mac) {
        IN_RANGE.add(mac.toUpperCase());
    }

    public static synchronized void clearRange() {
        IN_RANGE.clear();
    }

    /** Starts the service and a scan; each lock in range is reported found. */
    public void setUp(Context context) {
        scienerBLEService = new ScienerBLEService();
        scanning = true;
        final List<String> found;
        synchronized (ScienerAPI.class) {
            found = new ArrayList<>(IN_RANGE);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (String mac : found) {
                    ScienerCallBack cb = scienerCallBack;
                    if (!scanning || cb == null) return;
                    cb.foundDeviceCallBack(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), -60);
                }
            }
        });
    }

    public void stopBleScan() {
        scanning = false;
    }

    public void connect(final BluetoothDevice device) {
        main.post(new Runnable() {
            @Override
            public void run() {
                ScienerCallBack cb = scienerCallBack;
                if (cb == null || scienerBLEService == null) return;
                scienerBLEService.connectTo(device);
                cb.connectCallBack(device);
            }
        });
    }

    public void disconnect(BluetoothDevice device) {
        if (scienerBLEService == null || scienerBLEService.connectedTo() == null) return;
        scienerBLEService.disconnectBle();
        main.post(new Runnable() {
            @Override
            public void run() {
                ScienerCallBack cb = scienerCallBack;
                if (cb != null) cb.disconnectCallBack();
            }
        });
    }
}
