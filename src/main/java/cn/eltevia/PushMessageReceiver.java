package cn.eltevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push service's broadcasts and hands them to the callback the app set
 * (MainActivity sets mm.king88.getui.PushMessageManager); without one they are dropped.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    private static PushMessageCallback sCallback;

    public static void setPushMessageCallback(PushMessageCallback callback) {
        sCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (sCallback != null) {
            sCallback.onReceive(context, intent);
        }
    }
}
