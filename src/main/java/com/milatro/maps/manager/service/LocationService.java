/*
 * Runs indoor positioning as an Android service and republishes its results as broadcasts limited
 * to this app. A start intent carrying a PlaceInfoItem gets the shared LocationManager, configures
 * it and installs a listener whose three callbacks each send a LOCATION_ACTION broadcast tagged
 * with a LocationCode and the building id. Clients bind to get a LocationBinder, which starts,
 * stops or queries that manager; its null-checked calls do nothing until onStartCommand has set
 * the manager, and again after onDestroy clears it. The static getters decode the same extras on
 * the receiving side, so their keys must stay matched to internalSendBroadcast.
 */
package com.milatro.maps.manager.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.milatro.data.NPLocalPoint;
import cn.milatro.ibeacon.sdk.Region;
import cn.milatro.locationengine.NPLocationManager;

import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.manager.LocationManager;

/**
 * Description: 定位服务
 */

public class LocationService extends Service {

    /**
     * Set only in onStartCommand and nulled by closeLocationManger; the binder methods read it, so
     * they see null before the first start command.
     */
    private LocationManager mLocationManager;
    private LocationBinder mLocationBinder;

    public static final String LOCATION_ACTION = "milatro.intent.action.location";
    public static final String LOCATION_CODE = "code";
    public static final String LOCATION_PLACEINFOITEM = "placeInfoItem";
    public static final String LOCATION_POINT = "point";
    public static final String LOCATION_DEGREE = "degree";
    public static final String BUILDING_ID = "buildingId";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the binder created in onCreate, so every bind gets the same instance.
        return mLocationBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationBinder = new LocationBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Android can deliver a null intent when it restarts a sticky service; with no
        // PlaceInfoItem to read, setup is skipped.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        // 初始化定位
        mLocationManager = LocationManager.getInstance(LocationService.this);
        // The listener below captures placeInfoItem, so its building id is attached to every later
        // broadcast from this start.
        final PlaceInfoItem placeInfoItem = intent.getParcelableExtra(LOCATION_PLACEINFOITEM);

        // Each start command initializes the manager again and replaces the delegate, so the most
        // recent PlaceInfoItem wins.
        mLocationManager.init(placeInfoItem);
        mLocationManager.setRssiThreshold(-100);
        mLocationManager.setLocationEngineDelegate(new NPLocationManager.NPLocationManagerListener() {

            @Override
            public void didUpdateLocation(NPLocationManager locationManager, NPLocalPoint point) {
                // A success carries the point and a zero degree; the receiver reads only the
                // extras that belong to its code.
                internalSendBroadcast(LOCATION_ACTION, LocationCode.UpdateLocationSuccess, placeInfoItem.getBuildingId(), point, 0);
            }

            @Override
            public void didFailUpdateLocation(NPLocationManager locationManager) {
                internalSendBroadcast(LOCATION_ACTION, LocationCode.UpdateLocationFailed, placeInfoItem.getBuildingId(), null, 0);
            }

            @Override
            public void didUpdateDeviceHeading(NPLocationManager locationManager, double trueHeading) {
                internalSendBroadcast(LOCATION_ACTION, LocationCode.UpdateDeviceHeading, placeInfoItem.getBuildingId(), null, trueHeading);
            }

        });

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Packs one event into an intent; point is null and degree is 0 when the event does not use
     * them.
     */
    private void internalSendBroadcast(String action, int code, String buildingId, NPLocalPoint point, double degree) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Restricting the target package keeps the broadcast inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra(LocationService.LOCATION_CODE, code);
        intent.putExtra(LocationService.BUILDING_ID, buildingId);
        intent.putExtra(LocationService.LOCATION_POINT, point);
        intent.putExtra(LocationService.LOCATION_DEGREE, degree);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeLocationManger();
    }

    public class LocationBinder extends Binder {
        /**
         * 初始化beacon Region
         *
         * @param uuid  beacon uuid
         * @param major beacon major
         */
        public void initBeaconRegion(String uuid, String major) {
            // major must be a decimal integer string; Integer.parseInt throws
            // NumberFormatException otherwise.
            Region region = new Region("mm", uuid, Integer.parseInt(major), null);
            mLocationManager.setBeaconRegion(region);
        }

        public void startUpdateLocation() {
            if (mLocationManager != null)
                mLocationManager.startUpdateLocation();
        }

        public void stopUpdateLocation() {
            if (mLocationManager != null)
                mLocationManager.stopUpdateLocation();
        }

        public NPLocalPoint getLastLocation() {
            // Returns null when no manager has been created yet or it has been closed.
            return mLocationManager != null ? mLocationManager.getLastLocation() : null;
        }
    }

    /*
    在UI界面不需要定位时，调用该方法停止定位并释放资源。
    */
    public void closeLocationManger() {
        // Stops the engine and drops the reference; a second call finds null and does nothing.
        if (mLocationManager != null) {
            mLocationManager.stopLocationManager();
            mLocationManager = null;
        }
    }

    /**
     * Values written under LOCATION_CODE; LocationReceiver switches on them.
     */
    public static class LocationCode {
        public static final int UpdateLocationSuccess = 0;
        public static final int UpdateLocationFailed = 1;
        public static final int UpdateDeviceHeading = 2;
    }

    public static int getUpdateLocationCode(Intent intent) {
        // A missing code reads as UpdateLocationFailed, so an intent without extras is treated as
        // a failure.
        return intent.getIntExtra(LOCATION_CODE, LocationCode.UpdateLocationFailed);
    }

    public static NPLocalPoint getUpdateLocationPoint(Intent intent) {
        return intent.getParcelableExtra(LOCATION_POINT);
    }

    public static String getBuildingId(Intent intent) {
        return intent.getStringExtra(BUILDING_ID);
    }

    public static double getMapDegree(Intent intent) {
        // A missing degree reads as 0.
        return intent.getDoubleExtra(LOCATION_DEGREE, 0);
    }
}
