/*
 * Opens a lock over Bluetooth by its MAC address through the shared BleManager. Once services are
 * discovered, it writes the open command to the notify characteristic; 500 ms after that write
 * succeeds, it writes the reset command and reports success to the listener on the main thread. A
 * failed connection or a failed open write makes it call open again until count reaches 10, and
 * then it reports failure. The volatile flags are shared between the caller and the GATT
 * callbacks. onDestroy sets isDestroy so that later callbacks close the link instead of
 * continuing.
 */
package tools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.mm.external.utils.NotificationCenter;

import com.clj.fastble.BleManager;
import com.clj.fastble.bluetooth.BleGattCallback;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;

import java.util.UUID;

/**
 * 使用FastBle开锁
 */
public class FastBleUnlocker implements Unlocker<String> {
    public static final String TAG = "1111111111111111111";

    //相关命令
    public static final String OPEN_COMMAND = "AT+PIO21";                                   //开命令
    public final String CLOSE_COMMAND = "AT+PIO20";                                         //关命令
    /**
     * Written 500 ms after a successful open write; whether it succeeds or fails, the link is
     * closed and success is reported.
     */
    public static final String RESET_COMMAND = "AT+RESET";                                  //重置蓝牙命令
    //返回的命令
    public static final String RESPONSE_OPEN_COMMAND = "OkImageDownLoader+PIO2:1";         //开锁返回“开”
    public final String RESPONSE_CLOSE_COMMAND = "OkImageDownLoader+PIO2:0";                //开锁返回“关”
    public static final String RESPONSE_RESET_COMMAND = "OkImageDownLoader+RESET";          //重置蓝牙返回

    /**
     * BleManager's write and listen calls take these string forms; the UUID objects below are
     * parsed from them once, when the class loads.
     */
    public static final String UUID_NOTIFY_STR = "0000ffe1-0000-1000-8000-00805f9b34fb";   //蓝牙读写特征值
    public static final String UUID_SERVICE_STR = "0000ffe0-0000-1000-8000-00805f9b34fb";   //主服务
    public static final UUID UUID_NOTIFY = UUID.fromString(UUID_NOTIFY_STR);
    public static final UUID UUID_SERVICE = UUID.fromString(UUID_SERVICE_STR);

    private Context mContext;
    private BleManager bleManager;
    private OnUnLockingListener mUnLockingListener;

    /**
     * Bound to the main looper, so listener callbacks and the delayed reset and notification run
     * on the UI thread whatever thread the GATT callback fires on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Incremented at the start of every open call and never reset, so the limit in retryOpen
     * covers the first attempt plus the retries over the whole life of this object.
     */
    private int count = 0;  //重连次数，10次还没连上就放弃
    /**
     * Written by onDestroy on the caller's thread and read inside GATT callbacks on other threads,
     * hence volatile.
     */
    private volatile boolean isDestroy = false; //判断是否退出
    /**
     * Once true, a later onServicesDiscovered skips sending the open command again, and a
     * connection failure no longer retries.
     */
    private volatile boolean isOpenSuccess = false; //是否开锁成功，true - 成功；false-未成功
    /**
     * Set on a connection failure and cleared on the next connection success; onDestroy forwards
     * its value with notification 1117.
     */
    private volatile boolean isBleBroken = false;
    /**
     * BleManager is a singleton, so init runs again on the shared instance with this context each
     * time an unlocker is constructed.
     */
    public FastBleUnlocker(Context context, OnUnLockingListener listener) {
        bleManager = BleManager.getInstance();
        bleManager.init(context);
        mContext = context;
        mUnLockingListener = listener;
    }

    /**
     * 获取蓝牙适配器
     * @return BluetoothAdapter
     */
    private BluetoothAdapter getBluetoochAdapter() {
        // Goes through the application context to reach the system Bluetooth service.
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        return bluetoothAdapter;
    }

    /**
     * 开锁
     * @param key BT MAC
     */
    @Override
    public void open(final String key) {
        //判断是否有正在连接中的蓝牙，有的话，断开连接
        if(bleManager.isConnected()){
            // Drops the previous listener and GATT before a new attempt, so a retry does not run
            // on top of an old link.
            bleManager.stopListenCharacterCallback(UUID_NOTIFY_STR);
            bleManager.closeBluetoothGatt();
        }
        // Posts notification 1116 before every attempt, retries included.
        NotificationCenter.getInstance().postNotificationName(1116);
        // Counted before connecting, so the first call makes count 1.
        count ++;
        Log.e(TAG,"开始连接蓝牙");
        BluetoothAdapter bluetoothAdapter = getBluetoochAdapter();
        // The key must be a valid Bluetooth MAC string; otherwise getRemoteDevice throws
        // IllegalArgumentException before any connection starts.
        final BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(key);    //蓝牙的MAC地址
        Handler handler = new Handler(Looper.getMainLooper());
        // The connection is started from the main thread by posting to a main-looper handler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //连接设备
                if (bluetoothDevice != null) {
                    bleManager.connectDevice(bluetoothDevice, new BleGattCallback() {
                        @Override
                        public void onConnectSuccess(BluetoothGatt gatt, int status) {
                            Log.e(TAG, "连接成功！");
                            isBleBroken = false;
                            // If onDestroy ran while the connection was pending, the new link is
                            // closed at once instead of being used.
                            if (isDestroy) {
                                bleManager.stopListenCharacterCallback(UUID_NOTIFY_STR);
                                bleManager.closeBluetoothGatt();
                                return;
                            }
                            // Writes to the characteristic need discovered services; the result
                            // arrives in onServicesDiscovered below.
                            gatt.discoverServices();

                        }

                        @Override
                        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                            Log.e(TAG, "服务被发现！");
                            bleManager.getBluetoothState();
                            if (isDestroy) {
                                bleManager.stopListenCharacterCallback(UUID_NOTIFY_STR);
                                bleManager.closeBluetoothGatt();
                                return;
                            }

                            if(!isOpenSuccess) {
                                // Sends the open command's bytes, encoded with the platform
                                // default charset, to the UUID_NOTIFY_STR characteristic of the
                                // UUID_SERVICE_STR service.
                                bleManager.writeDevice(UUID_SERVICE_STR, UUID_NOTIFY_STR, OPEN_COMMAND.getBytes(), new BleCharacterCallback() {
                                    @Override
                                    public void onFailure(BleException exception) {
                                        bleManager.handleException(exception);
                                        Log.e(TAG, "发送开锁命令失败 :" + exception.toString());
                                        if (isDestroy) {
                                            bleManager.stopListenCharacterCallback(UUID_NOTIFY_STR);
                                            bleManager.closeBluetoothGatt();
                                            return;
                                        }
                                        // Retries through open, which first closes the current
                                        // link; when count has already reached 10, failure is
                                        // reported instead.
                                        retryOpen(key);
                                        isOpenSuccess = false;

                                    }

                                    @Override
                                    public void onSuccess(BluetoothGattCharacteristic characteristic) {
                                        // The returned value is decoded with the default charset
                                        // only so it can be logged.
                                        String str = new String(characteristic.getValue());
                                        Log.e(TAG, "发送开锁命令成功 ：" + str);
                                        //如果蓝牙收到 “ OkImageDownLoader+PIO2:1”表示开锁成功，收到“ OkImageDownLoader+PIO2:0”表示关锁成功。
                                        if (isDestroy) {
                                            bleManager.stopListenCharacterCallback(UUID_NOTIFY_STR);
                                            bleManager.closeBluetoothGatt();
                                            return;
                                        }

                                        // Set before the delayed reset, so later discovery or
                                        // connection-failure callbacks neither resend the open
                                        // command nor retry.
                                        isOpenSuccess = true;

                                        //延迟500ms后重置蓝牙
                                        mHandler.postDelayed(new Runnable() {
                                            // The reset runs 500 ms after the open write succeeds.
                                            @Override
                                            public void run() {
                                                //重置蓝牙，重置。
                                                resetBluetooch();
                                            }
                                        }, 500);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onConnectFailure(BleException exception) {
                            Log.e(TAG, "连接蓝牙失败：\n" + exception.toString());
                            // Marks the link as broken; onDestroy reports this flag.
                            isBleBroken = true;
                            bleManager.handleException(exception);
                            // The GATT is closed before retrying, so the next open starts with no
                            // leftover link.
                            bleManager.stopListenCharacterCallback(UUID_NOTIFY_STR);
                            bleManager.closeBluetoothGatt();
                            if (isDestroy) {
                                return;
                            }
                            // Retries only while the open has not succeeded; a connection failure
                            // after a successful open ends without a retry or a failure report.
                            if (!isOpenSuccess){
                                retryOpen(key);
                            }
                        }

                    });
                }
            }
        });
    }

    //重置蓝牙
    private void resetBluetooch() {
        // Both outcomes close the link and call unlockComplete, so success is reported once the
        // open write has gone through, even when the reset fails.
        bleManager.writeDevice(UUID_SERVICE_STR, UUID_NOTIFY_STR, RESET_COMMAND.getBytes(), new BleCharacterCallback() {
            @Override
            public void onFailure(BleException exception) {
                bleManager.handleException(exception);
                Log.e(TAG, "重置蓝牙失败\n" + exception.toString());
                bleManager.stopListenCharacterCallback(UUID_NOTIFY_STR);
                bleManager.closeBluetoothGatt();
                unlockComplete();
            }

            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                String str = new String(characteristic.getValue());
                Log.e(TAG, "重置蓝牙成功 :" + str);
                bleManager.stopListenCharacterCallback(UUID_NOTIFY_STR);
                bleManager.closeBluetoothGatt();
                unlockComplete();
            }
        });
    }



    /**
     * 重新连接
     * @param key 蓝牙MAC
     */
    private void retryOpen(String key) {
        // Example: the tenth open makes count 10; a failure on that attempt finds count < 10
        // false, so unlockFailure is posted instead of an eleventh attempt.
        if (count < 10) {
            Log.e(TAG, "重连 No：" + count);
            open(key);
        } else {
           unlockFailure();
        }
    }

    /**
     * 释放资源
     * @param context 上下文
     */
    @Override
    public  void onDestroy(Context context) {
        // The link is closed before isDestroy is set; callbacks still in flight then see the flag
        // and close instead of moving on.
        bleManager.stopListenCharacterCallback(UUID_NOTIFY_STR);
        bleManager.closeBluetoothGatt();
        isDestroy = true;
        // Posts notification 1117 with isBleBroken on the main thread after a 500 ms delay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationCenter.getInstance().postNotificationName(1117,isBleBroken);
            }
        },500);
        Log.e(TAG, "资源释放");
    }

    /**
     * 开锁成功
     */
    private void unlockComplete() {
        // The listener is called on the main thread and must not be null.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUnLockingListener.unlockingSuccess();
            }
        });
    }

    /**
     * 开锁失败
     */
    private void unlockFailure() {
        // The listener is called on the main thread and must not be null.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUnLockingListener.unlockingError();
            }
        });
    }

}
