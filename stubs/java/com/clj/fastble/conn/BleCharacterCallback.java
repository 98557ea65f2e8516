/*
 * Stand-in for com.clj.fastble.conn.BleCharacterCallback (FastBle, not served): the result of a
 * characteristic write of the stand-in BleManager.
 */
package com.clj.fastble.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.exception.BleException;

public abstract class BleCharacterCallback {
    public abstract void onSuccess(BluetoothGattCharacteristic characteristic);

    public abstract void onFailure(BleException exception);
}
