package cn.eltevia;

import android.content.Context;
import android.content.Intent;

/**
 * What the app does with a broadcast of the push service (a message or the device's client id);
 * PushMessageReceiver hands each one on to the callback set on it.
 */
public interface PushMessageCallback {
    void onReceive(Context context, Intent intent);
}
