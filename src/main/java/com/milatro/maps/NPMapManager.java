/*
 * Keeps one shared manager that loads an indoor building and its map infos from a versioned
 * directory, draws the building on a map view, and runs a beacon location engine for it.
 * configBuildingInfo is the entry point: it parses the building, initialises the view, then either
 * drops the engine and reports failure, or reuses or rebuilds the engine for the building's beacon
 * database. Engine callbacks arrive through one inner listener, which passes them to every
 * registered delegate. That listener also updates lastPlaceInfoItem, the building isSameBuildingId
 * compares against. stopLocationManager clears the singleton and releases the engine.
 */
package com.milatro.maps;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.milatro.data.NPLocalPoint;
import cn.milatro.ibeacon.sdk.Region;
import cn.milatro.locationengine.NPLocationManager;
import cn.milatro.mapsdk.NPMapEnvironment;
import cn.milatro.mapsdk.NPMapLanguage;
import cn.milatro.mapsdk.NPMapView;
import cn.milatro.mapsdk.NPRenderingScheme;
import cn.milatro.mapsdk.data.NPBuilding;
import cn.milatro.mapsdk.data.NPMapInfo;
import cn.milatro.mapsdk.datamanager.NPMapFileManager;

import com.milatro.maps.entity.PlaceInfoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NPMapManager {
	private static final String TAG = NPMapManager.class.getName();

	private static final boolean DBG = false;
	private static NPMapManager sInstance = null;

	static {
		// Loads the native location engine library when the class is first initialised, before any
		// engine can be built.
		System.loadLibrary("BLELocationEngine");
	}


	/**
	 * Static and overwritten by every getInstance call, so the last context passed in is the one
	 * used for engines, the DB helper and building parsing.
	 */
	private static Context mContext;
	private NPLocationManager mNPLocationManager;
	private NPBuilding mNPBuilding;
	private List<NPMapInfo> mNPMapInfos;
	private PlaceInfoItem lastPlaceInfoItem; // 保存上次定位的building信息
	private PlaceInfoItem currentPlaceInfoItem; // 保存当前地图的building信息

	/**
	 * Gives the file id for a building id, which names the versioned directory under the root;
	 * both the map root and the beacon database path are built from it.
	 */
	private static MapVersionDBHelper mapVersionDBHelper;
	/**
	 * With 0, configBuildingInfo calls startUpdateLocation; any other value is passed to
	 * start(scan_rate).
	 */
	private int scan_rate = 0;
	private int upload_rate = 1;

	public NPLocationManager getNPLocationManager() {
		return mNPLocationManager;
	}

	public int getScan_rate() {
		return scan_rate;
	}

	public void setScanRate(int scan_rate) {
		this.scan_rate = scan_rate;
	}

	public int getUploadRate() {
		return upload_rate;
	}

	public void setUploadRate(int upload_rate) {
		this.upload_rate = upload_rate;
	}

	public NPBuilding getCurrentBuilding() {
		return mNPBuilding;
	}

	public List<NPMapInfo> getNPMapInfos() {
		return mNPMapInfos;
	}

	private NPMapManager() {
	}

	/**
	 * The context is stored before the null check, so every call replaces it even when the
	 * instance already exists; the DB helper is created only on a call that finds no instance,
	 * under the class lock.
	 */
	public static NPMapManager getInstance(Context context) {
		mContext = context;
		if (sInstance == null) {
			synchronized (NPMapManager.class) {
				if (sInstance == null) {
					sInstance = new NPMapManager();
				}
				if (mapVersionDBHelper == null) {
					mapVersionDBHelper = new MapVersionDBHelper(mContext);
				}
			}
		}
		return sInstance;
	}

	/**
	 * Builds an engine for the given database path only when none exists; otherwise the path is
	 * ignored and the existing engine is returned.
	 */
	public NPLocationManager getNPLocationManager(String path) {
		if (mNPLocationManager == null) {
			synchronized (NPMapManager.class) {
				if (mNPLocationManager == null) {
					mNPLocationManager = new NPLocationManager(mContext, path);
				}
			}
		}
		return mNPLocationManager;
	}

	/**
	 * Builds a rendering scheme from the building's scheme file and hands it with the building to
	 * the view, so the building must already be parsed.
	 */
	private void displayMap(NPBuilding mNPBuilding, NPMapView mNPMapView) {
		NPRenderingScheme mNPRenderingScheme = new NPRenderingScheme(mContext,
				NPMapFileManager.getRenderingScheme(mNPBuilding));
		mNPMapView.init(mNPRenderingScheme, mNPBuilding);
	}

	/**
	 * @param placeInfoItem
	 *            placeInfoItem
	 * @param mapView
	 *            mapView
	 * @param listener
	 *            listener
	 * @param isLocaton
	 *            是否开启定位
	 */
	public void configBuildingInfo(PlaceInfoItem placeInfoItem,
			NPMapView mapView, NPLocationManagerDelegate listener,
			boolean isShowMap, boolean isLocaton) {
		// Stored before any check, so didUpdateLocation can copy it into lastPlaceInfoItem once a
		// fix arrives.
		this.currentPlaceInfoItem = placeInfoItem;
		if (placeInfoItem != null) {
			// Runs first so the map environment and root directory it sets are already in place
			// when the map infos are parsed next.
			this.mNPBuilding = initBuilding(mContext, placeInfoItem);
			this.mNPMapInfos = initMapInfos(mContext, placeInfoItem);
			// The view is initialised only when the building parsed and a view was given; location
			// setup below runs either way.
			if (mNPBuilding != null && mapView != null) {

				if (mNPLocationManager != null) {
					displayMap(mNPBuilding, mapView);
				} else {
					displayMap(mNPBuilding, mapView);
				}

			}

			// The helper must exist here because generateBeaconDBPath looks up the building's file
			// id through it.
			if (mapVersionDBHelper == null) {
				mapVersionDBHelper = new MapVersionDBHelper(mContext);
			}
			String NPEngineBeaconDataBaseFileName = generateBeaconDBPath(placeInfoItem);

			// A missing beacon database and disabled location are handled alike: the engine is
			// stopped and dropped, the last building is forgotten, and listeners get a
			// failure callback.
			if (!new File(NPEngineBeaconDataBaseFileName).exists()
					|| !isLocaton) {
				Log.i(TAG, NPEngineBeaconDataBaseFileName + " not found");
				if (mNPLocationManager != null) {
					mNPLocationManager.stopUpdateLocation();
					mNPLocationManager.stop();
					mNPLocationManager = null;
				}

				this.lastPlaceInfoItem = null;
				notifyAllFailUpdateLocation();
				return;
			}
			try {
				// Same building with a live engine: the running engine is kept, and only the inner
				// listener and the caller's delegate are attached before returning.
				if (isSameBuildingId(placeInfoItem)) {
					mNPLocationManager = getNPLocationManager(NPEngineBeaconDataBaseFileName);
					mNPLocationManager
							.addLocationEngineListener(mLocationManagerListener);
					addLocationEngineDelegate(listener);
					return;
				}
				// Different or unknown building: the old engine is stopped and released before one
				// is made for the new database.
				if (mNPLocationManager != null) {
					mNPLocationManager.stopUpdateLocation();
					mNPLocationManager.stop();
					mNPLocationManager = null;
				}
				String beaconServiceUUID = placeInfoItem.getBeaconServiceUuid();
				String major = placeInfoItem.getBeaconRegionMajor();
				// With no beacon UUID or major, no engine is built and the method returns without
				// any failure callback.
				if (TextUtils.isEmpty(beaconServiceUUID)
						|| TextUtils.isEmpty(major)) {
					return;
				}
				mNPLocationManager = new NPLocationManager(mContext,
						NPEngineBeaconDataBaseFileName);
				// A non-numeric major makes parseInt throw, and the catch below only prints it;
				// the engine created just above then stays assigned but is not started.
				Region beaconRegion = new Region("milatro",
						beaconServiceUUID, Integer.parseInt(major), null);
				mNPLocationManager.setBeaconRegion(
						beaconRegion);
				mNPLocationManager
						.addLocationEngineListener(mLocationManagerListener);
				addLocationEngineDelegate(listener);
				if (scan_rate == 0) {
					mNPLocationManager.startUpdateLocation();
				} else {
					mNPLocationManager.start(scan_rate);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.lastPlaceInfoItem = null;
		}
	}

	// 获取Beacon数据库文件的路径
	private String generateBeaconDBPath(PlaceInfoItem placeInfoItem) {
		// Produces root + fileId/cityId/buildingId/buildingId_Beacon.db, with the file id appended
		// straight after the root; file id v2, city 1 and building 7 give
		// <root>v2/1/7/7_Beacon.db.
		StringBuffer beaconDBPathSb = new StringBuffer();
		String buildingVersion = mapVersionDBHelper.getFileIdByBuidingId(
				mContext, placeInfoItem.getBuildingId());
		beaconDBPathSb.append(FileManager.getRootDir() + buildingVersion);
		beaconDBPathSb.append("/");
		beaconDBPathSb.append(placeInfoItem.getCityId());
		beaconDBPathSb.append("/");
		beaconDBPathSb.append(placeInfoItem.getBuildingId());
		beaconDBPathSb.append("/");
		beaconDBPathSb.append(placeInfoItem.getBuildingId());
		beaconDBPathSb.append("_Beacon.db");
		return beaconDBPathSb.toString();
	}

	/**
	 * A call with no prior building, no engine or a different building stores this item and
	 * reports "not same", so a new engine is created; a later call for the same building reuses it.
	 */
	private boolean isSameBuildingId(PlaceInfoItem placeInfoItem) {
		boolean same = false;
		if (lastPlaceInfoItem == null) {
			lastPlaceInfoItem = placeInfoItem;
		} else if (mNPLocationManager != null && lastPlaceInfoItem.getBuildingId().equals(
				placeInfoItem.getBuildingId())) {
			same = true;
		} else {
			lastPlaceInfoItem = placeInfoItem;
		}
		return same;
	}

	private NPBuilding initBuilding(Context context, PlaceInfoItem placeInfoItem) {

		return initBuilding(context, placeInfoItem.getCityId(),
				placeInfoItem.getBuildingId());
	}

	/**
	 * Resets the global map environment, sets English labels and points the map root at the
	 * building's versioned directory, then parses that building from the city's building JSON.
	 */
	private NPBuilding initBuilding(Context context, String cityID,
			String buildingID) {
		NPMapEnvironment.initMapEnvironment();

		String buildingVersion = mapVersionDBHelper.getFileIdByBuidingId(
				context, buildingID);

		String rootDirectoryForMapFile = FileManager.getRootDir()
				+ buildingVersion;

		NPMapEnvironment.setMapLanguage(NPMapLanguage.NPEnglish);
		NPMapEnvironment.setRootDirectoryForMapFiles(rootDirectoryForMapFile);
		String npBuildingPath = NPMapFileManager.getBuildingJsonPath(cityID);

		NPBuilding mBuilding = NPBuilding.parseBuildingFromFilesById(context,
				npBuildingPath, cityID, buildingID);
		return mBuilding;
	}

	private List<NPMapInfo> initMapInfos(Context context,
			PlaceInfoItem placeInfoItem) {
		return initMapInfos(context, placeInfoItem.getCityId(),
				placeInfoItem.getBuildingId());
	}

	/**
	 * Returns null, not an empty list, when the map info file is absent.
	 */
	private List<NPMapInfo> initMapInfos(Context context, String cityId,
			String buildingId) {
		List<NPMapInfo> mNPMapInfos = null;
		String npMapInfoPath = NPMapFileManager.getMapInfoJsonPath(cityId,
				buildingId);
		if (new File(npMapInfoPath).exists()) {
			mNPMapInfos = NPMapInfo.parseMapInfoFromFiles(context,
					npMapInfoPath, buildingId);
		}
		return mNPMapInfos;
	}

	/**
	 * The singleton is cleared first, so the next getInstance makes a new manager; delegates and
	 * the last building are cleared only when an engine exists.
	 */
	public void stopLocationManager() {
		sInstance = null;
		if (this.mNPLocationManager != null) {
			mNPLocationManager.stopUpdateLocation();
			mNPLocationManager.stop();
			locationDelegates.clear();
			mNPLocationManager = null;
			if (lastPlaceInfoItem != null) {
				lastPlaceInfoItem = null;
			}

		}
	}

	/**
	 * Receives every engine callback; the contains check in addLocationEngineDelegate keeps one
	 * entry per delegate, so repeated configBuildingInfo calls with the same delegate do not
	 * repeat callbacks.
	 */
	private List<NPLocationManagerDelegate> locationDelegates = new ArrayList<NPLocationManagerDelegate>();;

	public void addLocationEngineDelegate(NPLocationManagerDelegate listener) {
		if (!locationDelegates.contains(listener)) {
			locationDelegates.add(listener);
		}
	}

	public void removeLocationEngineDelegate(NPLocationManagerDelegate listener) {
		if (locationDelegates.contains(listener)) {
			locationDelegates.remove(listener);
		}
	}

	/**
	 * The single listener attached to whichever engine is current.
	 */
	NPLocationManager.NPLocationManagerListener mLocationManagerListener = new NPLocationManager.NPLocationManagerListener() {

		@Override
		public void didFailUpdateLocation(NPLocationManager locationManager) {
			// Forgetting the last building makes the next configBuildingInfo, for any building,
			// stop the current engine and build a fresh one.
			notifyAllFailUpdateLocation();
			lastPlaceInfoItem = null;
		}

		@Override
		public void didUpdateDeviceHeading(NPLocationManager manager,
				double newHeading) {
			Log.d(TAG, "didUpdateDeviceHeading...");
			System.out.println(TAG + " didUpdateDeviceHeading...");

			notifyAllHeadingUpdated(manager, newHeading);
		}

		@Override
		public void didUpdateLocation(NPLocationManager locationManager, NPLocalPoint lp) {

			// A fix marks the shown building as the located one, so a later configBuildingInfo for
			// the same building reuses this engine.
			lastPlaceInfoItem = currentPlaceInfoItem;

			notifyAllLocationUpdated(locationManager, lp);
		}

	};

	private void notifyAllLocationUpdated(NPLocationManager npLocationManager,
			NPLocalPoint lp) {
		for (Iterator<NPLocationManagerDelegate> iterator = locationDelegates
				.iterator(); iterator.hasNext();) {
			NPLocationManagerDelegate listener = iterator.next();
			listener.didUpdateLocation(npLocationManager, lp);
		}
	}

	/**
	 * Passes the current engine, which is null when called from configBuildingInfo after the
	 * engine has been dropped.
	 */
	private void notifyAllFailUpdateLocation() {
		for (Iterator<NPLocationManagerDelegate> iterator = locationDelegates
				.iterator(); iterator.hasNext();) {
			NPLocationManagerDelegate listener = iterator.next();
			listener.didFailUpdateLocation(mNPLocationManager);
		}
	}

	private void notifyAllHeadingUpdated(NPLocationManager manager,
			double newHeading) {
		for (Iterator<NPLocationManagerDelegate> iterator = locationDelegates
				.iterator(); iterator.hasNext();) {
			NPLocationManagerDelegate listener = iterator.next();
			listener.didUpdateDeviceHeading(manager, newHeading);
		}
	}

}
