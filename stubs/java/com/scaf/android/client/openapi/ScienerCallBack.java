/*
 * Stand-in for com.scaf.android.client.openapi.ScienerCallBack (the Sciener door-lock SDK, a
 * vendor's device library, not to be had): what the stand-in ScienerAPI reports.
 */
package com.scaf.android.client.openapi;

import android.bluetooth.BluetoothDevice;

public interface ScienerCallBack {
    void unlockSuccessCallBack(BluetoothDevice device, int battery);

    void errorCallBack(int error);

    void foundDeviceCallBack(BluetoothDevice device, int rssi);

    void connectCallBack(BluetoothDevice device);

    void disconnectCallBack();

    void getLockVersionCallBack(int version);

    void addAdminSuccessCallBack(String lockVersion, BluetoothDevice device, String adminPs, String unlockKey,
                                 byte[] aesKey, byte[] password);

    void setAdminKeyboardPasswordSuccessCallBack(BluetoothDevice device, String password);

    void calibationTimeSuccessCallBack();

    void setNormalUserPasswordSuccessCallBack();

    void clearNormalUserPasswordSuccessCallBack();

    void readNormalUserPasswordSuccessCallBack(String password);

    void removeSingleNormalUserPasswordSuccessCallBack();

    void synPwdProgressCallBack(int progress);

    void synPwdSuccessCallBack(BluetoothDevice device, String password);

    void setDeletePasswordSuccessCallBack(String password);
}
