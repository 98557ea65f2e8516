/*
 * Stand-in for com.clj.fastble.BleManager (FastBle, a Bluetooth LE library, not served): a plain
 * stand-in of the device side. No lock is in range, so a connect fails, unless a test's own call
 * puts one there (inRange). A lock in range connects, answers service discovery and takes writes
 * to its characteristic, which it acknowledges with the value written. Callbacks come on the main
 * thread.
 */
package com.clj.fastble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.bluetooth.BleGattCallback;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private static final Set<String> IN_RANGE = new HashSet<>();
    /** What locks in range were sent, as text, oldest first. */
    private static final List<String> WRITTEN = new ArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothGatt gatt;
    private String connectedMac;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    /** A test's call: the lock with this Bluetooth address is in range from now on. */
    public static synchronized void inRange(String mac) {
        IN_RANGE.add(mac.toUpperCase());
    }

    public static synchronized void clearRange() {
        IN_RANGE.clear();
        WRITTEN.clear();
    }

    /** What was written to locks in range, as text. */
    public static synchronized List<String> written() {
        return new ArrayList<>(WRITTEN);
    }

    private static synchronized boolean isInRange(String mac) {
        return mac != null && IN_RANGE.contains(mac.toUpperCase());
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isConnected() {
        return connectedMac != null;
    }

    public int getBluetoothState() {
        return isConnected() ? BluetoothGatt.STATE_CONNECTED : BluetoothGatt.STATE_DISCONNECTED;
    }

    public void connectDevice(final BluetoothDevice device, final BleGattCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!isInRange(device.getAddress())) {
                    callback.onConnectFailure(new BleException(101, "no device " + device.getAddress() + " in range"));
                    return;
                }
                connectedMac = device.getAddress();
                gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
                });
                final BluetoothGatt g = gatt;
                callback.onConnectSuccess(g, BluetoothGatt.GATT_SUCCESS);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (g == gatt) {
                            callback.onServicesDiscovered(g, BluetoothGatt.GATT_SUCCESS);
                        }
                    }
                });
            }
        });
    }

    public boolean writeDevice(String serviceUuid, final String characteristicUuid, final byte[] data,
                               final BleCharacterCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connectedMac == null) {
                    callback.onFailure(new BleException(102, "not connected"));
                    return;
                }
                synchronized (BleManager.class) {
                    WRITTEN.add(new String(data));
                }
                BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(characteristicUuid),
                        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_WRITE);
                c.setValue(data);
                callback.onSuccess(c);
            }
        });
        return connectedMac != null;
    }

    public boolean stopListenCharacterCallback(String uuid) {
        return true;
    }

    public void closeBluetoothGatt() {
        if (gatt != null) {
            gatt.close();
        }
        gatt = null;
        connectedMac = null;
    }

    public void handleException(BleException exception) {
    }
}
