/*
 * Receives the result of an unlock attempt as either success or failure; FastBleUnlocker posts
 * both to the main thread.
 */
package tools;

public interface OnUnLockingListener {
    void unlockingSuccess();//解锁成功
    void unlockingError();//解锁失败
}
