/*
 * Receives LocationService broadcasts and dispatches them by LocationCode to an
 * OnLocationListener. The caller sets the listener and registers the receiver on a context for
 * LOCATION_ACTION, and later unregisters it on that same context; events that arrive while no
 * listener is set are dropped.
 */
package com.milatro.maps.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.milatro.data.NPLocalPoint;

import com.milatro.maps.manager.OnLocationListener;
import com.milatro.maps.manager.service.LocationService;

/**
 * Description: 定位广播接收器
 */

public class LocationReceiver extends BroadcastReceiver {

    public OnLocationListener mOnLocationListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing code decodes as a failure, so an intent without extras reaches
        // onFailUpdateLocation.
        int code = LocationService.getUpdateLocationCode(intent);
        String buildingId = LocationService.getBuildingId(intent);

        // Codes other than the three known values match no case and trigger no callback.
        switch (code) {
            case LocationService.LocationCode.UpdateLocationSuccess:
                NPLocalPoint point = LocationService.getUpdateLocationPoint(intent);
                if (mOnLocationListener != null)
                    mOnLocationListener.onUpdateLocation(buildingId, point);
                break;
            case LocationService.LocationCode.UpdateLocationFailed:
                if (mOnLocationListener != null)
                    mOnLocationListener.onFailUpdateLocation(buildingId);
                break;
            case LocationService.LocationCode.UpdateDeviceHeading:
                double degree = LocationService.getMapDegree(intent);
                if (mOnLocationListener != null)
                    mOnLocationListener.onUpdateDeviceHeading(buildingId, degree);
                break;
        }
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.mOnLocationListener = onLocationListener;
    }
    
    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationService.LOCATION_ACTION);
        context.registerReceiver(this, filter);
    }

    public void unregisterReceiver(Context context) {
        // Android throws IllegalArgumentException if this receiver is not registered on the given
        // context.
        context.unregisterReceiver(this);
    }
}
