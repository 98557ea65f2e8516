/*
 * Holds one process-wide instance that owns at most one NPLocationManager at a time. init must run
 * before the other methods, because they use mNPLocationManager without a null check. init stops
 * and drops any earlier engine, then builds a new one from the beacon database path for the given
 * place. The stored listener lets stopLocationManager detach it before the engine is dropped.
 */
package com.milatro.maps.manager;

import android.content.Context;

import cn.milatro.data.NPLocalPoint;
import cn.milatro.ibeacon.sdk.Region;
import cn.milatro.locationengine.NPLocationManager;

import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.manager.utils.MapUtils;

public class LocationManager {

	private Context mContext;
	private final String TAG = LocationManager.class.getName();
	private static LocationManager instance = null;
	private LocationManager(Context context) {
		mContext = context;
	}
	
	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context they pass.
	 */
	public static LocationManager getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationManager.class) {
				if (instance == null) {
					instance = new LocationManager(context);
				}
			}
		}
		return instance;
	}
	
	private NPLocationManager mNPLocationManager;

	/**
	 * The stored listener is not added to the new engine, so setLocationEngineDelegate must be
	 * called again after each init.
	 */
	public void init(PlaceInfoItem placeInfo) {
		stopLocationManager();
		String beaconDBPath = MapUtils.generateBeaconDBPath(placeInfo);
		mNPLocationManager = new NPLocationManager(mContext, beaconDBPath);
	}

	/**
	 * The delegate is kept so stopLocationManager can remove it later.
	 */
	public void setLocationEngineDelegate(NPLocationManager.NPLocationManagerListener delegate) {
		mNPLocationManagerListener = delegate;
		this.mNPLocationManager.addLocationEngineListener(mNPLocationManagerListener);
	}
	
	public void setBeaconRegion(Region region) {
		mNPLocationManager.setBeaconRegion(region);
	}
	
	public void startUpdateLocation() {
		mNPLocationManager.startUpdateLocation();
	}
	public void start(long sleepTime){
		mNPLocationManager.start(sleepTime);
	}
	/**
	 * Does nothing if no engine exists; afterwards only init makes the other methods usable again.
	 */
	public void stopLocationManager() {
		if (mNPLocationManager != null) {
			this.mNPLocationManager.stop();
			if (mNPLocationManagerListener != null) {
				this.mNPLocationManager.removeLocationEngineListener(mNPLocationManagerListener);
			}
			mNPLocationManager = null;
		}
	}

	private NPLocationManager.NPLocationManagerListener mNPLocationManagerListener;

	public void stopUpdateLocation() {
		mNPLocationManager.stopUpdateLocation();
	}

	/**
	 * Unlike start(long), this only calls startUpdateLocation.
	 */
	public void start() {
		mNPLocationManager.startUpdateLocation();
	}

	public NPLocalPoint getLastLocation() {
		return mNPLocationManager.getLastLocation();
	}
	
	public int getLastLocationFloorNumber() {
		// Expects getLastLocation to return a point, since its result is used directly.
		int floorNumber = getLastLocation().getFloor();
		return floorNumber;
	}

	public void setRssiThreshold(int rssiThreshold) {
		mNPLocationManager.setRssiThreshold(rssiThreshold);
	}
}
