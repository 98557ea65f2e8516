/*
 * Opens a lock through ScienerAPI by matching scanned devices against the MAC in a BeaconKey, with
 * a 10-second timeout posted on the UI handler. open() creates a fresh ScienerAPI with this as its
 * callback and sets it up. The SDK then reports scan hits, connections, unlock results, errors and
 * disconnects through the ScienerCallBack methods. A shared int status tracks progress: -1 nothing
 * seen yet, 0 some device seen, 1 unlocked, 2 error, 3 destroyed. onDestroy clears the SDK's
 * static callback, service and API references and stops ScienerBLEService.
 */
package tools;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.mm.lib.Global;
import cn.mm.log.Logger;

import com.scaf.android.client.openapi.ScienerAPI;
import com.scaf.android.client.openapi.ScienerCallBack;
import com.scaf.android.client.service.ScienerBLEService;

public class ScienerUnlocker implements Unlocker<BeaconKey>, ScienerCallBack {

    public static final String TAG = ScienerUnlocker.class.getSimpleName();

    private Context mContext;
    private OnUnLockingListener mListener;
    private BeaconKey mKey;
    private ScienerAPI mScienerAPI;

    private int status = -1;

    public ScienerUnlocker(Context context, OnUnLockingListener l) {
        this.mContext = context;
        this.mListener = l;
    }

    @Override
    public void open(BeaconKey key) {
        this.mKey = key;
        status = -1;
        mScienerAPI = new ScienerAPI(mContext, this);
        mScienerAPI.setUp(mContext);
        // Removing the callback before posting means repeated open() calls leave one timeout, due
        // 10000 ms after the latest call.
        Global.getUiHandler().removeCallbacks(delayedRunnable);
        Global.getUiHandler().postDelayed(delayedRunnable, 10000);
    }

    @Override
    public void onDestroy(Context context) {
        if (mScienerAPI != null) {
            // The static callback is cleared first so the SDK stops calling into this instance
            // while it disconnects.
            ScienerAPI.scienerCallBack = null;
            ScienerAPI.scienerBLEService.disconnectBle();
            // Status 3 makes any late scan hit get disconnected instead of connected.
            status = 3;
            mScienerAPI.stopBleScan();
            mScienerAPI = null;
        }
        // The service is stopped and the statics are cleared even when mScienerAPI is null, so a
        // destroy with no earlier open still clears them.
        Intent intent = new Intent(context, ScienerBLEService.class);
        context.stopService(intent);
        ScienerAPI.scienerBLEService = null;
        ScienerAPI.scienerAPI = null;
    }

    @Override
    public void unlockSuccessCallBack(BluetoothDevice bluetoothDevice, int i) {
        // Cancelling the timeout keeps it from reporting an error after success.
        Global.getUiHandler().removeCallbacks(delayedRunnable);
        mScienerAPI.disconnect(bluetoothDevice);
        mScienerAPI.stopBleScan();
        mListener.unlockingSuccess();
        // Set after the listener call; later scan hits then see a status above 0 and are dropped.
        status = 1;

        Logger.error(TAG, "unlock success");
    }

    @Override
    public void errorCallBack(int i) {
        Global.getUiHandler().removeCallbacks(delayedRunnable);
        mScienerAPI.stopBleScan();
        mListener.unlockingError();
        status = 2;
        Logger.error(TAG, "unlock error");
    }

    @Override
    public void foundDeviceCallBack(BluetoothDevice device, int rssi) {
        Logger.error(TAG, "scan locker :" + device.getAddress());
        // Any status above 0 (1 success, 2 error, 3 destroyed) means the attempt is over, so a
        // late hit is disconnected and scanning stops.
        if (status > 0) {
            mScienerAPI.disconnect(device);
            mScienerAPI.stopBleScan();
        } else {
            // Set for any device seen, matching or not, which stops disconnectCallBack from
            // reporting an error.
            status = 0; //搜索到设备
            // A null or empty MAC never matches; otherwise the match ignores case, so
            // aa:bb:cc:dd:ee:ff equals AA:BB:CC:DD:EE:FF.
            if (!TextUtils.isEmpty(mKey.getLockMac()) && device.getAddress().equalsIgnoreCase(mKey.getLockMac())) {
                mScienerAPI.connect(device);
                mScienerAPI.stopBleScan();
                Logger.error(TAG, "found  locker");
            }
        }

    }

    @Override
    public void connectCallBack(BluetoothDevice device) {
        Logger.error(TAG, "connect  locker");
        // The key the program carries (BeaconKey) holds no admin key of the lock, so the lock is
        // let go as one with no key.
        mScienerAPI.disconnect(device);
        mScienerAPI.stopBleScan();
    }

    @Override
    public void disconnectCallBack() {
        // A status still at -1 means no device was ever seen, so the disconnect counts as a failed
        // attempt; once a device has been seen, or after success or an error, the disconnect is
        // only logged.
        if(status<0)
        {
            mListener.unlockingError();
            mScienerAPI.stopBleScan();
        }
        Logger.error(TAG, "disconnect  locker");
    }

    /**
     * This and the callbacks below only log; the unlocker uses none of their results.
     */
    @Override
    public void getLockVersionCallBack(int i) {
        Logger.error(TAG, " locker version : " + i);
    }

    @Override
    public void addAdminSuccessCallBack(String s, BluetoothDevice bluetoothDevice, String s1, String s2, byte[] bytes, byte[] bytes1) {
        Logger.error(TAG, " add admin : " + s1);
    }

    @Override
    public void setAdminKeyboardPasswordSuccessCallBack(BluetoothDevice bluetoothDevice, String s) {
        Logger.error(TAG, " add admin success: " + s);
    }

    @Override
    public void calibationTimeSuccessCallBack() {
        Logger.error(TAG, " calibationTime success: ");
    }

    @Override
    public void setNormalUserPasswordSuccessCallBack() {
        Logger.error(TAG, " setNormalUserPasswordSuccessCallBack");
    }

    @Override
    public void clearNormalUserPasswordSuccessCallBack() {
        Logger.error(TAG, " clearNormalUserPasswordSuccessCallBack");
    }

    @Override
    public void readNormalUserPasswordSuccessCallBack(String s) {
        Logger.error(TAG, " readNormalUserPasswordSuccessCallBack : " +s);
    }

    @Override
    public void removeSingleNormalUserPasswordSuccessCallBack() {
        Logger.error(TAG, " removeSingleNormalUserPasswordSuccessCallBack");
    }

    @Override
    public void synPwdProgressCallBack(int i) {
        Logger.error(TAG, " synPwdProgressCallBack : " +i);
    }

    @Override
    public void synPwdSuccessCallBack(BluetoothDevice bluetoothDevice, String s) {
        Logger.error(TAG, " synPwdSuccessCallBack : " +s);
    }

    @Override
    public void setDeletePasswordSuccessCallBack(String s) {
        Logger.error(TAG, " setDeletePasswordSuccessCallBack : " +s);
    }

    /**
     * Fires 10 s after the latest open() unless a success or error callback removes it. It then
     * stops scanning if an API is still set and reports an error.
     */
    private Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.error(TAG, "timeout");
            if(mScienerAPI != null)
                mScienerAPI.stopBleScan();
            mListener.unlockingError();
        }
    };
}
