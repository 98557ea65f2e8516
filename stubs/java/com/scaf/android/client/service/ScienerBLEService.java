/*
 * Stand-in for com.scaf.android.client.service.ScienerBLEService (the Sciener door-lock SDK's
 * Bluetooth service, not to be had): holds the connection the stand-in ScienerAPI makes.
 */
package com.scaf.android.client.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;

public class ScienerBLEService extends Service {
    BluetoothDevice connected;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void connectTo(BluetoothDevice device) {
        connected = device;
    }

    public BluetoothDevice connectedTo() {
        return connected;
    }

    /** Drops the connection to the lock, if any; no callback follows. */
    public void disconnectBle() {
        connected = null;
    }
}
