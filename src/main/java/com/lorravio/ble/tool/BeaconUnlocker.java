/*
 * Opens a BLE lock whose MAC address is the key. It connects through LiteBluetooth and retries
 * failed connections, then discovers services and finds the notify characteristic under
 * BleConstants.UUID_SERVICE. It writes an open command there and waits for a notification reply.
 * The GATT callbacks post messages to myHandler, which calls the OnUnLockingListener and starts
 * the open write. Shared flags steer each callback: isExited after onDestroy, inUnlockingSuccess
 * after a success reply, and connCount for retries. On success, on a failed write, or on exit, a
 * reset command is written, and the connection is closed when the lock answers it or the write
 * fails.
 */
package com.lorravio.ble.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.common.log.Logger;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorravio.ble.BleConstants;
import com.litesuits.bluetooth.LiteBleGattCallback;
import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.conn.BleCharactCallback;
import com.litesuits.bluetooth.conn.LiteBleConnector;
import com.litesuits.bluetooth.exception.BleException;

import java.util.List;

public class BeaconUnlocker extends LiteBleGattCallback implements Unlocker<String> {

    public static final String TAG = BeaconUnlocker.class.getSimpleName();

    public static final int MESSAGE_SUCCESS = 1;
    public static final int MESSAGE_FAILED = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_RESET = 4;


    private LiteBluetooth liteBluetooth;
    private OnUnLockingListener mListener;

    /**
     * Kept by internalOpen so onConnectFailure can reconnect to the same device.
     */
    private String macAddress;
    /**
     * findService enables notifications through this connection.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Stays null until findService matches it; sendResetCommand given null only closes the
     * connection, so onDestroy before discovery skips the reset write.
     */
    private BluetoothGattCharacteristic mNotifyCharacteristic;
    /**
     * Created lazily by getLiteBleConnector and reused by both the open write and the reset write.
     */
    private LiteBleConnector connector;

    /**
     * Reconnect attempts since the last open(), capped at 10 by onConnectFailure.
     */
    private int connCount = 0;

    /**
     * Set on the success reply; afterwards connect callbacks are ignored, so a late failure
     * neither reconnects nor reports an error.
     */
    private boolean inUnlockingSuccess = false;
    /**
     * Set by onDestroy; it stops discovery, reconnects and the open write, and makes in-flight
     * write callbacks send a reset instead.
     */
    private boolean isExited = false;

    public BeaconUnlocker(Activity context, OnUnLockingListener l) {
        liteBluetooth = new LiteBluetooth(context);
        liteBluetooth.enableBluetoothIfDisabled(context, 1);
        this.mListener = l;
    }

    @Override
    public void open(final String key) {
        // Resetting all three state fields lets one instance run another attempt after an earlier
        // one ended or was destroyed.
        connCount = 0;
        isExited = false;
        inUnlockingSuccess = false;
        internalOpen(key);
    }

    /**
     * Shared by open() and the reconnect path, so it leaves connCount to its callers.
     */
    private void internalOpen(String key) {
        if (liteBluetooth != null) {
            macAddress = key;
            BluetoothAdapter mBluetoothAdapter = liteBluetooth.getBluetoothAdapter();
            // getRemoteDevice throws IllegalArgumentException for a malformed address, and nothing
            // here catches it.
            final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(key);
            if (device == null) {
                Log.i(TAG, "Device not found.  Unable to connect.");
                myHandler.sendEmptyMessage(MESSAGE_FAILED);
            } else {
                // Any earlier connecting or connected GATT is closed first, so each retry starts
                // from a single connection.
                closeBluetoothGatt();
                // Passing this routes the results to onConnectSuccess, onConnectFailure and
                // onServicesDiscovered.
                mBluetoothGatt = liteBluetooth.connect(device, false, this);
            }
        }
    }

    @Override
    public void onDestroy(Context context) {
        // The flag is set before the reset, so callbacks already in flight see it and stop the
        // unlock.
        isExited = true;
        sendResetCommand(mNotifyCharacteristic);
    }

    private void closeBluetoothGatt() {
        if (liteBluetooth != null && liteBluetooth.isConnectingOrConnected()) {
            liteBluetooth.closeBluetoothGatt();
        }
    }

    @Override
    public void onConnectSuccess(BluetoothGatt gatt, int status) {
        // Discovery starts only while the attempt is live and has not yet succeeded.
        if (!isExited && !inUnlockingSuccess) {
            gatt.discoverServices();
            Logger.error(TAG, "连接蓝牙成功: " + status);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if (!isExited && status == BluetoothGatt.GATT_SUCCESS) {
            Logger.error(TAG, "找到锁的蓝牙服务: " + status);
            List<BluetoothGattService> list = gatt.getServices();
            findService(list);
        }
    }

    @Override
    public void onConnectFailure(BleException exception) {
        Logger.error(TAG, "连接蓝牙失败: " + exception.getDescription());
        if (!isExited && !inUnlockingSuccess) {
            // connCount starts at 0, so failures 1 to 10 each reconnect and raise it to 1 through
            // 10; the 11th failure finds 10, reports MESSAGE_FAILED and closes the connection.
            if (connCount < 10) {
                internalOpen(macAddress);
                connCount++;
                Logger.error(TAG, "重连" + connCount);
            } else {
                myHandler.sendEmptyMessage(MESSAGE_FAILED);
                closeBluetoothGatt();
            }
        }
    }

    /**
     * UUIDs are compared as strings, ignoring case. The first characteristic matching UUID_NOTIFY
     * inside a matching service is used and the method returns. If none matches, no message is
     * posted.
     */
    public void findService(List<BluetoothGattService> gattServices) {
        Logger.error(TAG, "Count is:" + gattServices.size());
        for (BluetoothGattService gattService : gattServices) {
            Logger.error(TAG, gattService.getUuid().toString());
            Logger.error(TAG, BleConstants.UUID_SERVICE.toString());
            if (gattService.getUuid().toString().equalsIgnoreCase(BleConstants.UUID_SERVICE.toString())) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                Logger.error(TAG, "Count is:" + gattCharacteristics.size());
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(BleConstants.UUID_NOTIFY.toString())) {
                        Logger.error(TAG, gattCharacteristic.getUuid().toString());
                        Logger.error(TAG, BleConstants.UUID_NOTIFY.toString());
                        // Turns on local notification delivery for this characteristic so the
                        // lock's replies reach onCharacteristicChanged.
                        mBluetoothGatt.setCharacteristicNotification(gattCharacteristic, true);
                        mNotifyCharacteristic = gattCharacteristic;
                        // The write is posted to myHandler instead of made here, so it runs on the
                        // handler's thread after this discovery callback returns.
                        myHandler.sendEmptyMessage(MESSAGE_WRITE);
                        return;
                    }
                }
            }
        }
    }

    /**
     * A Handler built with no Looper argument binds to the thread that constructs this object;
     * listener calls and the open write run there.
     */
    @SuppressLint("HandlerLeak")
    private final Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_FAILED:
                    mListener.unlockingError();
                    break;
                case MESSAGE_SUCCESS:
                    mListener.unlockingSuccess();
                    break;
                case MESSAGE_WRITE:
                    // Checked again because onDestroy may run between discovery and this message
                    // being handled.
                    if (!isExited) {
                        sendOpenCommand();
                    }
                    break;
                case MESSAGE_RESET:
                    closeBluetoothGatt();
                    break;
            }
        }
    };

    /**
     * The command goes to the same characteristic that notifies, so the lock's reply arrives as a
     * change on it.
     */
    private synchronized void sendOpenCommand() {
        LiteBleConnector connector = getLiteBleConnector();
        connector.setCharacteristic(mNotifyCharacteristic);
        connector.writeCharacteristic(mNotifyCharacteristic, "AT+PIO21".getBytes(), new BleCharactCallback() {

            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                // If onDestroy ran while the write was in flight, the lock is reset at once.
                if (isExited) {
                    sendResetCommand(characteristic);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt,
                                                BluetoothGattCharacteristic characteristic) {
                if (isExited) {
                    sendResetCommand(characteristic);
                } else {
                    byte[] data = characteristic.getValue();
                    String rec = new String(data);
                    // Only a reply equal to this text, ignoring case, counts; any other reply is
                    // just logged and the attempt keeps waiting.
                    if ("OK+PIO2:1".equalsIgnoreCase(rec)) {
                        // Set before posting success, so a connection failure that arrives later
                        // neither reconnects nor reports an error.
                        inUnlockingSuccess = true;
                        myHandler.sendEmptyMessage(MESSAGE_SUCCESS);
                        sendResetCommand(characteristic);
                    }
                    Logger.error(TAG, "开锁获取的data:" + new String(data));
                }
            }

            @Override
            public void onFailure(BleException exception) {
                Logger.error(TAG, "开锁onFailure");
                // The failure is reported first, then a reset is tried on the stored
                // characteristic.
                myHandler.sendEmptyMessage(MESSAGE_FAILED);
                sendResetCommand(mNotifyCharacteristic);
            }

        });
    }

    public LiteBleConnector getLiteBleConnector() {
        if (connector == null) {
            connector = new LiteBleConnector(liteBluetooth);
        }
        return connector;
    }

    /**
     * A null characteristic means discovery never finished, so there is nothing to write and the
     * connection is just closed. Otherwise it writes the reset command and closes the connection
     * on a reply equal to OK+RESET, ignoring case, or on a failed write.
     */
    private synchronized void sendResetCommand(BluetoothGattCharacteristic characteristic) {
        if (characteristic == null) {
            closeBluetoothGatt();
        } else {
            LiteBleConnector connector = getLiteBleConnector();
            connector.setCharacteristic(characteristic);
            // This overload takes no characteristic; the setCharacteristic call just before it
            // picks the target.
            connector.writeCharacteristic("AT+RESET".getBytes(), new BleCharactCallback() {

                @Override
                public void onSuccess(BluetoothGattCharacteristic characteristic) {
                    // A successful write only logs; the connection stays open until the lock's
                    // reply or a failure closes it.
                    byte[] data = characteristic.getValue();
                    Logger.error(TAG, "重置成功的data:" + new String(data));
                }

                @Override
                public void onCharacteristicChanged(BluetoothGatt gatt,
                                                    BluetoothGattCharacteristic characteristic) {
                    byte[] data = characteristic.getValue();
                    String rec = new String(data);
                    if ("OK+RESET".equalsIgnoreCase(rec)) {
                        // Any pending MESSAGE_RESET is dropped before the close, so the connection
                        // is not closed a second time from the handler.
                        myHandler.removeMessages(MESSAGE_RESET);
                        closeBluetoothGatt();
                    }
                    Logger.error(TAG, "重置获取的data:" + new String(data));
                }

                @Override
                public void onFailure(BleException exception) {
                    myHandler.removeMessages(MESSAGE_RESET);
                    closeBluetoothGatt();
                    Logger.error(TAG, "重置onFailure");
                }

            });
        }
    }

}
