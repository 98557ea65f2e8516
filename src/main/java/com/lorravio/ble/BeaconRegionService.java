/*
 * Watches for iBeacon regions built from stored keys, using the AltBeacon library, and records
 * which ones the phone is inside. startScan starts the service. onCreate and onStartCommand bind
 * the BeaconManager and reload regions from KeysDbUtils on a background handler, and
 * onBeaconServiceConnect starts monitoring every region collected so far. Enter and exit callbacks
 * update the static mEnterKeys map, which UnlockingKeyListAdapter reads, post a keysUpdate
 * notification, and either wake the lock screen or show or cancel a system notification. When the
 * user is no longer logged in, an enter or exit callback stops monitoring instead.
 */
package com.lorravio.ble;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.common.log.Logger;
import android.common.utils.AppUtils;
import android.common.utils.NotificationCenter;
import android.common.xutlis.Global;
import android.common.xutlis.ObjectUtils;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.eltevia.KeysDbUtils;
import cn.eltevia.ONCPAccessKeyVO;

import com.lorravio.R;
import com.lorravio.activity.LockScreenActivity;
import com.lorravio.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import mm.core.config.NPDirectoryConfiguration;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.logging.LogManager;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;

public class BeaconRegionService extends Service implements BootstrapNotifier, BeaconConsumer {
    private static final String TAG = BeaconRegionService.class.getSimpleName();
    /**
     * A single id, so each posted notification replaces the previous one and cancel removes
     * whichever is showing.
     */
    private static final int notificationId = 1000;
    private BeaconManager mBeaconManager;
    /**
     * Copy-on-write because refreshRegion adds to it on the background thread while
     * onBeaconServiceConnect or disable may be iterating it; iteration sees a snapshot and does
     * not throw.
     */
    private List<Region> mRegions = new CopyOnWriteArrayList<Region>();
    /**
     * Decides whether addRegion and removeRegion talk to the BeaconManager directly or only update
     * mRegions; it is set once the beacon service connects.
     */
    private boolean serviceConnected = false;
    /**
     * Filled by refreshRegion's background task; notifyWhenAppBackground looks up the entered lock
     * id in it.
     */
    private List<ONCPAccessKeyVO> mKeys = null;
    /**
     * Keyed by region unique id, which refreshRegion sets to the key's lock id, so the adapter can
     * match keys with getLockId. The map is synchronized because beacon callbacks and UI code both
     * use it.
     */
    public static Map<String, Region> mEnterKeys = Collections.synchronizedMap(new HashMap<String, Region>());
    /**
     * The key of the last notification posted; an exit for the same lock id cancels that
     * notification.
     */
    private ONCPAccessKeyVO enterKey = null;
    private Notification notification;
    /**
     * Does nothing for a null context; a repeated call delivers onStartCommand again, which
     * reloads regions.
     */
    public static void startScan(Context context) {
        if (context != null && !TextUtils.isEmpty(context.getPackageName())) {
            Intent intent = new Intent(context, BeaconRegionService.class);
            context.startService(intent);
        }
    }

    public static void stopScan(Context context) {
        if (context != null && !TextUtils.isEmpty(context.getPackageName())) {
            Intent intent = new Intent(context, BeaconRegionService.class);
            context.stopService(intent);
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startBLE();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startBLE runs here too, so a start request after an unbind binds again; refreshRegion
        // then picks up keys stored since the last start.
        startBLE();
        refreshRegion();
        return super.onStartCommand(intent, 1, startId);
    }

    private void refreshRegion() {
        Global.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because it queries the key database.
                BeaconRegionService.this.mKeys = KeysDbUtils.queryKeys();
                for (ONCPAccessKeyVO key : mKeys) {
                    // Only keys with all four of lock id, uuid, major and minor can form a region;
                    // others are skipped. Regions are only added here, never removed.
                    if (!TextUtils.isEmpty(key.getLockId()) && !TextUtils.isEmpty(key.getUuid()) && !TextUtils.isEmpty(key.getMajor()) && !TextUtils.isEmpty(key.getMinor())) {
                        Region region = new Region(key.getLockId(), Identifier.parse(key.getUuid()), Identifier.parse(key.getMajor()), Identifier.parse(key.getMinor()));
                        if (!mRegions.contains(region)) {
                            addRegion(region);
                        }
                    }

                }
            }
        });


    }

    private void startBLE() {
        // Skips setup while already bound, so repeated start requests neither add another parser
        // nor bind twice.
        if (mBeaconManager == null || !mBeaconManager.isBound(BeaconRegionService.this)) {
            // iBeacon layout
            mBeaconManager = BeaconManager.getInstanceForApplication(getApplicationContext());
            mBeaconManager.getBeaconParsers().add(new BeaconParser().
                    setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
            // The foreground cycle is 3100 ms of scanning plus 3000 ms idle, about 6.1 s; the
            // background cycle below is 2100 ms plus 20000 ms, about 22.1 s.
            mBeaconManager.setForegroundScanPeriod(3100);//扫描时间3100
            mBeaconManager.setForegroundBetweenScanPeriod(3000);//扫描时间间隔3000
            mBeaconManager.setBackgroundScanPeriod(2100);//扫描时间2100
            mBeaconManager.setBackgroundBetweenScanPeriod(20000);//扫描时间间隔20000
            BeaconManager.setAndroidLScanningDisabled(true);
            BeaconManager.setDebug(true);
            BeaconManager.setUseTrackingCache(false);
            // Constructing it is enough; it switches the manager between the foreground and
            // background periods as the app moves between them.
            new BackgroundPowerSaver(this);

            // Binding is asynchronous; monitoring begins only in onBeaconServiceConnect.
            mBeaconManager.bind(BeaconRegionService.this);
        }
    }


    @Override
    public void didEnterRegion(Region region) {
        Logger.error(TAG, "didEnterRegion");
        // A logged-out user stops all monitoring, and mEnterKeys is left unchanged.
        if (!NPDirectoryConfiguration.isLoginIn(BeaconRegionService.this)) {
            disable();
            return;
        }

        mEnterKeys.put(region.getUniqueId(),region);
        notifyWhenAppBackground(region.getUniqueId(),"");
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.keysUpdate);
    }

    @Override
    public void didExitRegion(Region region) {
        if (!NPDirectoryConfiguration.isLoginIn(BeaconRegionService.this)) {
            disable();
            return;
        }
        Logger.error(TAG, "didExitRegion");
        mEnterKeys.remove(region.getUniqueId());
        notifyWhenAppBackground("",region.getUniqueId());
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.keysUpdate);
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        Logger.error(TAG, "didDetermineStateForRegion :" + region.toString());
        // Only INSIDE adds an entry; an OUTSIDE state does not remove one, and no notification is
        // posted either way.
        if (state == MonitorNotifier.INSIDE) {
            mEnterKeys.put(region.getUniqueId(),region);
        }
    }

    @Override
    public void onDestroy() {
        disable();
        super.onDestroy();
    }

    @Override
    public void onBeaconServiceConnect() {
        LogManager.d(TAG, "Activating background region monitoring");
        // Removing before adding keeps this service registered only once if the connection is set
        // up again.
        mBeaconManager.removeMonitorNotifier(this);
        mBeaconManager.addMonitorNotifier(this);
        serviceConnected = true;

        try {
            // Starts monitoring for regions added before the connection; a RemoteException ends
            // the loop, so later regions stay unmonitored.
            for (Region region : mRegions) {
                LogManager.d(TAG, "Background region monitoring activated for region %s", region);
                mBeaconManager.startMonitoringBeaconsInRegion(region);
                // Puts the manager in foreground mode only the first time, leaving later switches
                // to the power saver.
                if (mBeaconManager.isBackgroundModeUninitialized()) {
                    mBeaconManager.setBackgroundMode(false);
                }
            }
        } catch (RemoteException e) {
            LogManager.e(e, TAG, "Can't set up bootstrap regions");
        }
    }

    //禁用区域监听服务
    public void disable() {
        // Stops each region and unbinds, but keeps the regions in mRegions; the service itself
        // keeps running.
        try {
            // Stop all beacons regions
            for (Region s : mRegions) {
                mBeaconManager.stopMonitoringBeaconsInRegion(s);
            }
        } catch (RemoteException ex) {
            LogManager.e(ex, TAG, "Can't stop bootstrap regions");
        }
        mBeaconManager.unbind(this);
    }


    //    移除监听区域
    public void removeRegion(Region s) {
        // The region leaves mRegions even when stopping fails or the service is not yet connected.
        if (mRegions.contains(s)) {

            if (serviceConnected) {
                try {
                    mBeaconManager.stopMonitoringBeaconsInRegion(s);
                } catch (RemoteException e) {
                    LogManager.e(e, TAG, "Can't add bootstrap region");
                }
            } else {
                LogManager.w(TAG, "Adding a region: service not yet Connected");
            }
            mRegions.remove(s);
        }
    }


    //    添加监听区域
    public void addRegion(Region s) {

        // Don't add a region we're already running
        if (mRegions.contains(s)) {
            return;
        }

        // Before the connection the region is only recorded; onBeaconServiceConnect starts
        // monitoring it later.
        if (serviceConnected) {
            try {
                mBeaconManager.startMonitoringBeaconsInRegion(s);
            } catch (RemoteException e) {
                LogManager.e(e, TAG, "Can't add bootstrap region");
            }
        } else {
            LogManager.w(TAG, "Adding a region: service not yet Connected");
        }
        mRegions.add(s);
    }

    private void notifyWhenAppBackground(String enterId,String exitId) {
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");
        // With the screen off, the lock screen activity is opened; the new-task flag is needed to
        // start an activity from a service.
        if(!pm.isScreenOn()){
            Intent intent = new Intent(this, LockScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }else{
            final NotificationManager notificationManager=(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            // 当前app不在前台 才发送通知
            boolean isForeGround = AppUtils.isActivityForeground(this,getResources().getString(R.string.main_app_name));
            // When AppUtils reports the app in front, any showing notification is removed and
            // nothing new is posted.
            if(isForeGround) {
                notificationManager.cancel(notificationId);
            }else {
                // Callers pass one id and an empty string for the other, so only one of the two
                // branches applies. For example, entering L1 in the background posts a
                // notification for L1; exiting L2 leaves it, while exiting L1 cancels it.
                if(ObjectUtils.isNotEmpty(enterId)){
                    // If no key matches, no notification is posted and enterKey keeps the key from the previous entry.
                    ONCPAccessKeyVO matchedKey = null;
                    for (ONCPAccessKeyVO key : mKeys) {
                        if(enterId.equals(key.getLockId())){
                            matchedKey = key;
                            break;
                        }
                    }
                    if (matchedKey != null) {
                        enterKey = matchedKey;
                        notification = generateNotification(this, enterKey);
                        notificationManager.cancel(notificationId);
                        notificationManager.notify(notificationId, notification);
                    }
                }
                if(ObjectUtils.isNotEmpty(exitId) && enterKey != null && exitId.equals(enterKey.getLockId())){
                    notificationManager.cancel(notificationId);
                }

            }

        }
    }


    private Notification generateNotification(Context context, ONCPAccessKeyVO key) {

        // Tapping opens MainActivity with the key and an isFromNotification flag as extras.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isFromNotification",true);
        intent.putExtra("key",key);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, so tapping an older notification would carry the latest key.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setTicker(context.getString(R.string.open_lock_notification_ticker_open_lock,key.getGeoName()));
        builder.setContentTitle(getResources().getString(R.string.main_app_name));
        builder.setSubText(context.getString(R.string.unlocking_notification_sub_text,key.getGeoName()));
        builder.setContentInfo(getResources().getString(R.string.open_lock_notification_content_info_open_lock));
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setSmallIcon(R.drawable.notification);
        builder.setContentIntent(pendingIntent);
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        final Notification notification = builder.getNotification();
        return notification;
    }
}
