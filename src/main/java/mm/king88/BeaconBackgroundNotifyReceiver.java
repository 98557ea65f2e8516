/*
 * Receives the explicit beacon broadcast from ApplicationLoader and alerts the user. The broadcast
 * carries an entered lock id in id1 or an exited one in id2. With the screen off, it opens
 * LockScreenActivity if any stored lock is in range. With the screen on, it posts or cancels a
 * single notification, and posts only while ApplicationLoader.appStatus says the app is in the
 * background. The notification opens MainActivity with the matching BeaconKey.
 */
package mm.king88;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.util.Log;

import cn.mm.utils.ObjectUtils;

import com.peldetec.goldpalace.utils.BeaconTrigger;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import java.util.List;

import tools.BeaconKey;

public class BeaconBackgroundNotifyReceiver extends BroadcastReceiver {
    private static final String TAG = "ibeacon";
    /**
     * Saved in onReceive for the lookups in isBeaconLiving and getLivingBeacon.
     */
    private Context mContext;
    /**
     * One fixed id, so each notify replaces the previous beacon notification and each cancel
     * removes it.
     */
    private static final int BEACON_NOTIFY_ID = 18;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(TAG, "后台beacon触发");
        mContext = context;
        if (intent != null) {
            String id1 = intent.getStringExtra("id1");// 进
            String id2 = intent.getStringExtra("id2");// 出
            notifyWhenAppBackground(context, id1, id2);
        }
    }

    private void notifyWhenAppBackground(Context context, String in, String out) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        // With the screen off, the lock screen activity is shown if any door is in range. The
        // enter and exit ids are not consulted in that case.
        if (!pm.isScreenOn()) {
            if (isBeaconLiving()) {
                Intent intent = new Intent(context, LockScreenActivity.class);
                // This flag is required because the activity is started from a receiver's context,
                // not from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            NotificationManager mNotificationManager
                    = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // While the app is in front no notification is shown, and any earlier one is removed.
            boolean isAppForeground = ApplicationLoader.appStatus == ApplicationLoader.foreground;
            if (isAppForeground) {
                mNotificationManager.cancel(BEACON_NOTIFY_ID);
            } else {
                // An empty id1 means an exit event, which clears the notification. An entered id
                // that matches no stored key posts nothing.
                if (ObjectUtils.isNotEmpty(in)) {
                    BeaconKey beaconKey = getLivingBeacon(in);
                    if (beaconKey != null) {
                        Notification notification = toNotification(context, beaconKey);
                        mNotificationManager.notify(BEACON_NOTIFY_ID, notification);
                    }
                } else {
                    mNotificationManager.cancel(BEACON_NOTIFY_ID);
                }
            }
        }
    }

    /**
     * 如果有在范围内的beacon
     * @return
     */
    public boolean isBeaconLiving() {
        // isBeaconLiving uses the context saved in onReceive, so it must be called only after
        // onReceive has run.
        // The in-range state is what ApplicationLoader records for each lock's region.
        for (BeaconTrigger b : KeysDaoUtils.getBeaconTriggers(mContext)) {
            if (b.getIsActive()) {
                return true;
            }
        }
        return false;
    }

    private BeaconKey getLivingBeacon(String enterId) {
        List<BeaconKey> beaconKeys = KeysDaoUtils.getAllKeys(mContext);
        // A linear search by lock ID that returns the first match, or null, which makes the caller
        // skip the notification.
        for (BeaconKey beaconKey:beaconKeys) {
            if (enterId.equals(beaconKey.getLockId())) {
                return beaconKey;
            }
        }
        return null;
    }

    private Notification toNotification(Context context, BeaconKey key) {
        // prepare intent which is triggered if the
        // notification is selected

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isInKing88", true);
        intent.putExtra("isFromNotification", true);
        intent.putExtra("key", key);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras. Tapping therefore opens MainActivity with the key from the latest notification.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String tickerTitle = context.getString(R.string.open_lock_notification_ticker_open_lock, key.getGeoName());
        String content_title = context.getResources().getString(R.string.king88_app_name);
        String sub_text = context.getString(R.string.unlocking_notification_sub_text, key.getGeoName());
        String content_info = context.getResources().getString(R.string.open_lock_notification_content_info_open_lock);

        // Sound and vibration come from the system defaults, and auto-cancel removes the
        // notification once it is tapped.
        Notification.Builder builder = new Notification.Builder(context)
                .setTicker(tickerTitle)
                .setContentTitle(content_title)
                .setSubText(sub_text)
                .setContentInfo(content_info)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notification))
                .setContentIntent(pIntent)
                .setAutoCancel(true);

        return builder.build();
    }
}
