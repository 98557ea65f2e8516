/*
 * Lets an unlocker report how an unlock attempt ended, success or error.
 */
package com.lorravio.ble.tool;

public interface OnUnLockingListener {

    void unlockingSuccess();

    void unlockingError();
}
