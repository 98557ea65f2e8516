/*
 * Acts as a single front object for an indoor map screen, built from one PlaceInfoItem: it derives
 * the floor list, then creates a MapViewManager for drawing, a RouteManager for routing and an
 * SQLiteUtility for POI lookups, and most public methods simply forward to one of these. Location
 * runs on a separate path: setOnLocationListener registers a broadcast receiver, then starts and
 * binds LocationService; once connected, beacon positioning starts if the building's beacon
 * database file exists, and every broadcast is decoded and passed to the OnLocationListener.
 * Routing stores start and end points, draws their markers and hands them to RouteManager.
 * Location teardown uses stopLocationManager, or unbindService plus unregisterReceiver, and map
 * teardown uses recycle.
 */
package com.milatro.maps.manager;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mm.lib.ObjectUtils;
import cn.milatro.data.NPLocalPoint;
import cn.milatro.ibeacon.sdk.BeaconManager;
import cn.milatro.mapsdk.NPMapView;
import cn.milatro.mapsdk.data.NPMapInfo;
import cn.milatro.mapsdk.entity.NPPictureMarkerSymbol;
import cn.milatro.mapsdk.poi.NPPoi;
import cn.milatro.mapsdk.route.NPDirectionalHint;
import cn.milatro.mapsdk.route.NPRouteResult;

import com.esri.core.geometry.Point;
import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.entity.PoiItem;
import com.milatro.maps.manager.db.SQLiteUtility;
import com.milatro.maps.manager.service.LocationService;
import com.milatro.maps.manager.utils.MapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MapManager {

    private static final String TAG = MapManager.class.getName();
    private static final boolean DBG = false;
    private MapViewManager mMapViewManager;
    private RouteManager mRouteManager;
    private SQLiteUtility sqLiteUtility;
    private Context mContext;

    private LocationService.LocationBinder mLocationBinder;

    private OnLocationListener mOnLocationListener;

    /**
     * Supplies the building id, the beacon UUID and major, and the beacon database path, and is
     * passed to every helper and to the service intent.
     */
    private PlaceInfoItem mPlaceInfoItem;
    /**
     * Holds one NPMapInfo per floor, in the order MapUtils returns them. The index-based getters
     * use this order. The list stays null when the constructor returns early.
     */
    private List<NPMapInfo> mMapInfoList;
    /**
     * Only the coordinate overloads of setRouteStartPoint and setRouteEndPoint write these;
     * requestRoute() with no arguments reads them and passes null for any point that was never set
     * that way.
     */
    private NPLocalPoint startLocalPoint, endLocalPoint;
    /**
     * Starts true and becomes false only when the constructor gets a null PlaceInfoItem.
     */
    private boolean isInitMapSuccessful = true;

    /**
     * The floor list must be built before initMap. With a null PlaceInfoItem the constructor
     * returns early, so the map, route and database helpers are never created. Because most
     * methods below use them without a null check, callers should test checkInitMapSuccessful
     * before calling anything else.
     */
    public MapManager(Context context, NPMapView mapView, PlaceInfoItem placeInfoItem) {
        this.mContext = context;
        this.mPlaceInfoItem = placeInfoItem;
        if (mPlaceInfoItem == null) {
            isInitMapSuccessful = false;
            return;
        }
        mMapInfoList = MapUtils.generateMapInfoList(mContext, mPlaceInfoItem);
        initMap(mapView);
        initDb();

    }

    public List<NPMapInfo> getNPMapInfoList() {
        return mMapInfoList;
    }

    /**
     * Valid indexes for getFloorName and getFloorNumber run from 0 to this count minus one; any
     * other index makes List.get throw IndexOutOfBoundsException.
     */
    public int getFloorCount() {
        return mMapInfoList.size();
    }

    /**
     * The argument is a list position, not a floor number. For example, if the list holds floors
     * numbered -1 and 1 in that order, getFloorName(0) returns the name of floor -1.
     */
    public String getFloorName(int index) {
        return mMapInfoList.get(index).getFloorName();
    }

    public int getFloorNumber(int index) {
        return mMapInfoList.get(index).getFloorNumber();
    }
    
    /**
     * 依樓層號碼取得該樓層名稱
     * @param floorNumber : 該樓層號碼
     * @return 找得到樓層回傳該樓層名稱 , 否則為空字串
     */
    public String getFloorNameByFloorNumber(int floorNumber){
    	// Reuses the linear search in getNPMapInfo. An unknown floor number gives an empty string
    	// rather than null, so callers can display the result directly.
    	NPMapInfo npMapInfo = getNPMapInfo(floorNumber);
    	return npMapInfo == null ? "" : npMapInfo.getFloorName();
    }

    /**
     * Calling this again replaces both managers. A route listener registered on the old
     * RouteManager is not copied to the new one, which refreshRouteManager does do.
     */
    public void initMap(NPMapView mapView) {
        mMapViewManager = new MapViewManager(mContext, mapView, mPlaceInfoItem);
        mRouteManager = new RouteManager(mContext, mPlaceInfoItem);
    }

    private void initDb() {
        sqLiteUtility = new SQLiteUtility();
    }

    public PlaceInfoItem getPlaceInfoItem() {
        return mPlaceInfoItem;
    }

    /**
     * Has three outcomes: without Bluetooth Low Energy it shows a toast; with the adapter switched
     * off it asks the user in a dialog; when Bluetooth is already on it does nothing. The dialog
     * is built on mContext, so that context must be able to show windows, such as an Activity.
     */
    public void checkBluetooth() {

        BeaconManager beaconManager = new BeaconManager(mContext);
        if (!beaconManager.hasBluetooth()) {
            Toast.makeText(mContext, "Device does not have Bluetooth Low Energy",
                    Toast.LENGTH_LONG).show();
        } else if (!beaconManager.isBluetoothEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Blutooth permisson request");
            builder.setMessage("We are requesting permission to use Bluetooth. Allow?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Choosing Yes switches the default adapter on directly through
                    // BluetoothAdapter.enable instead of opening the system prompt.
                    BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    mBluetoothAdapter.enable();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    // User cancelled the dialog
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }

    public boolean checkInitMapSuccessful() {
        return isInitMapSuccessful;
    }

    /**
     * Does more than store the listener. It registers the receiver, creates the service
     * connection, and starts and binds LocationService. Each call creates a new receiver and a new
     * connection and overwrites the fields, so the teardown methods reach only the most recent
     * pair; call it once per manager.
     */
    public void setOnLocationListener(OnLocationListener onLocationListener) {
        mOnLocationListener = onLocationListener;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("milatro.intent.action.location");

        locationReceiver = new LocationReceiver();
        // From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering this action to the receiver. Older releases have no flag parameter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(locationReceiver, intentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(locationReceiver, intentFilter);
        }

        serviceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is stored first because startUpdateLocation, called a few lines
                // below, does nothing while mLocationBinder is null.
                mLocationBinder = (LocationService.LocationBinder) service;
                String path = MapUtils.generateBeaconDBPath(mPlaceInfoItem);
                File beaconDBFile = new File(path);
                if (beaconDBFile.exists()) {
                    try {
                        String uuid = mPlaceInfoItem.getBeaconServiceUuid();
                        String major = mPlaceInfoItem.getBeaconRegionMajor();
                        // When either the UUID or the major is empty, the region is not set up and
                        // updates do not start, and no failure callback is sent in that case.
                        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(major)) {
                            mLocationBinder.initBeaconRegion(uuid, major);
                            startUpdateLocation();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing beacon database file is reported right away as a failed update for
                    // this building.
                    if (mOnLocationListener != null) {
                        mOnLocationListener.onFailUpdateLocation(mPlaceInfoItem
                                .getBuildingId());
                    }
                }

            }
        };

        // The service is started before it is bound, so it keeps running after unbinding until
        // stopLocationManager calls stopService. BIND_AUTO_CREATE creates the service if it is not
        // already running.
        Intent intent = new Intent(mContext, LocationService.class);
        intent.putExtra("placeInfoItem", mPlaceInfoItem);
        mContext.startService(intent);
        mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Does nothing until onServiceConnected has stored the binder.
     */
    public void startUpdateLocation() {
        if (mLocationBinder != null) {
            mLocationBinder.startUpdateLocation();
        }
    }

    /**
     * Only unbinds the connection. The started service keeps running.
     */
    public void unbindService() {
        if (mContext != null && serviceConnection != null) {
            mContext.unbindService(serviceConnection);
        }
    }

    /**
     * Android throws IllegalArgumentException when a receiver that is not registered is
     * unregistered, so do not combine this method with stopLocationManager, which also
     * unregisters.
     */
    public void unregisterReceiver() {
        if (mContext != null && locationReceiver != null) {
            mContext.unregisterReceiver(locationReceiver);
        }
    }

    /**
     * Runs only when a RouteManager exists. The listener is removed from the old instance before
     * it is dropped so that instance stops calling back, and the saved listener is then attached
     * to the new one.
     */
    public void refreshRouteManager() {
        if (mRouteManager != null) {
            mRouteManager.removeRouteManagerListener();
            mRouteManager = null;
            mRouteManager = new RouteManager(mContext, mPlaceInfoItem);

            if (onRouteManagerListener != null) {
                mRouteManager.setOnRouteManagerListener(onRouteManagerListener);
            }
        }
    }

    public void stopUpdateLocation() {
        if (mLocationBinder != null) {
            mLocationBinder.stopUpdateLocation();
        }
    }

    /**
     * Runs only after setOnLocationListener has created both the connection and the receiver. In
     * order, it unbinds, stops the service and unregisters the receiver. Using unbindService or
     * unregisterReceiver before it would unbind or unregister twice.
     */
    public void stopLocationManager() {

        if (serviceConnection != null && locationReceiver != null) {

            mContext.unbindService(serviceConnection);
            Intent intent = new Intent(mContext, LocationService.class);
            mContext.stopService(intent);
            mContext.unregisterReceiver(locationReceiver);
        }
    }

    /**
     * Selects the first floor whose number matches. An unknown number or an empty list is silently
     * ignored. Unlike setFloor, it does not call checkLabels first.
     */
    public void setFloorNumber(int floorNum) {

        if (mMapInfoList == null || mMapInfoList.size() == 0) {
            return;
        }

        for (int i = 0; i < mMapInfoList.size(); i++) {
            NPMapInfo map = mMapInfoList.get(i);
            int number = map.getFloorNumber();
            if (number == floorNum) {
                mMapViewManager.setFloor(map);
                return;
            }

        }
    }

    public void setLocationSymbol(Drawable bitmap, float width, float height) {
        mMapViewManager.setLocationSymbol(bitmap, width, height);
    }

    /**
     * Loads the resource through Resources.getDrawable and passes it to the Drawable overload, so
     * both forms produce the same symbol.
     */
    public void setLocationSymbol(int resId, float width, float height) {
        Drawable locationdDrawable = mContext.getResources().getDrawable(resId);
        mMapViewManager.setLocationSymbol(locationdDrawable, width, height);
    }

    public NPPictureMarkerSymbol generateNPPictureMarkerSymbol(Drawable locationdDrawable,
            float width, float height, float offsetX, float offsetY) {
        return mMapViewManager.generateNPPictureMarkerSymbol(locationdDrawable, width, height,
                offsetX, offsetY);
    }

    /**
     * Resolves the resource and reuses the Drawable overload. The route-symbol int overloads below
     * follow the same pattern.
     */
    public NPPictureMarkerSymbol generateNPPictureMarkerSymbol(int resoureId, float width,
            float height, float offsetX, float offsetY) {
        Drawable locationdDrawable = mContext.getResources().getDrawable(resoureId);

        return generateNPPictureMarkerSymbol(locationdDrawable, width, height, offsetX, offsetY);
    }

    public void setRouteStartSymbol(Drawable evacuationPointDrawable, float width, float height,
            float offsetX, float offsetY) {
        mMapViewManager.setRouteStartSymbol(evacuationPointDrawable, width, height, offsetX,
                offsetY);
    }

    public void setRouteStartSymbol(int resId, float width, float height, float offsetX,
            float offsetY) {
        Drawable evacuationPointDrawable = mContext.getResources().getDrawable(resId);
        setRouteStartSymbol(evacuationPointDrawable, width, height, offsetX, offsetY);
    }

    public void setRouteEndSymbol(Drawable endDrawable, float width, float height, float offsetX,
            float offsetY) {
        mMapViewManager.setRouteEndSymbol(endDrawable, width, height, offsetX, offsetY);
    }

    public void setRouteEndSymbol(int resId, float width, float height, float offsetX,
            float offsetY) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        setRouteEndSymbol(drawable, width, height, offsetX, offsetY);
    }

    public void setRouteStartSwitchSymbol(Drawable evacuationPointDrawable, float width,
            float height, float offsetX, float offsetY) {
        mMapViewManager.setRouteStartSwitchSymbol(evacuationPointDrawable, width, height, offsetX,
                offsetY);
    }

    public void setRouteStartSwitchSymbol(int resId, float width, float height, float offsetX,
            float offsetY) {
        Drawable evacuationPointDrawable = mContext.getResources().getDrawable(resId);
        setRouteStartSwitchSymbol(evacuationPointDrawable, width, height, offsetX, offsetY);
    }

    public void setRouteEndSwitchSymbol(Drawable endDrawable, float width, float height,
            float offsetX, float offsetY) {
        mMapViewManager.setRouteEndSwitchSymbol(endDrawable, width, height, offsetX, offsetY);
    }

    public void setRouteEndSwitchSymbol(int resId, float width, float height, float offsetX,
            float offsetY) {
        Drawable drawable = mContext.getResources().getDrawable(resId);
        setRouteEndSwitchSymbol(drawable, width, height, offsetX, offsetY);
    }

    /**
     * Stored here so refreshRouteManager can attach it again to a newly created RouteManager.
     */
    private OnRouteManagerListener onRouteManagerListener;

    public void setOnRouteManagerListener(OnRouteManagerListener routeManagerListener) {
        onRouteManagerListener = routeManagerListener;
        // Needs a RouteManager, so the constructor must have succeeded.
        mRouteManager.setOnRouteManagerListener(onRouteManagerListener);
    }

    public void clearHighLight() {
        if (mMapViewManager != null) {
            mMapViewManager.clearHighLight();
        }
    }

    // mapviewmanager funciton[start]----------------------

    /**
     * 目前樓層號碼
     */
    public int getCurrentFloorNumber() {
        return mMapViewManager.getCurrentFloorNumber();
    }
    
    public String getCurrentFloorName(){
        // Reads the name from the current NPMapInfo instead of searching mMapInfoList.
        return mMapViewManager.getCurrentMapInfo().getFloorName();
    }

    public void setMapMode(NPMapView.NPMapViewMode mode) {
        mMapViewManager.setMapMode(mode);
    }

    public void checkLabels() {
        mMapViewManager.checkLabels();
    }

    public void setDefaultMapMode() {
        mMapViewManager.setDefaultMapMode();
    }

    public void setMapViewListener(NPMapView.NPMapViewListenser listener) {
        mMapViewManager.setMapViewListener(listener);
    }

    public NPDirectionalHint getRouteDirectionalHintForLocation(NPRouteResult routeResult,
            NPLocalPoint npLocalPoint) {
        // A null route or null point returns null without asking RouteManager.
        if (routeResult == null || npLocalPoint == null)
            return null;

        return mRouteManager.getRouteDirectionalHintForLocation(routeResult, npLocalPoint);
    }

    public List<NPDirectionalHint> getRouteDirectionalHints(NPRouteResult routeResult, int floorNum) {
        // Any negative floor number returns null without asking RouteManager. For example, floor
        // -1 always gives null here.
        if (routeResult == null || floorNum < 0)
            return null;
        return mRouteManager.getRouteDirectionalHints(routeResult, floorNum);
    }

    /**
     * 標記 POI List 中的標記類型
     * 
     * @param poiItemList : PoiItem List
     * @param pictureMarkerSymbol : 標記的圖案
     */
    public void highlightAndMarkPOIs(List<PoiItem> poiItemList,
            NPPictureMarkerSymbol pictureMarkerSymbol) {
        mMapViewManager.highlightAndMarkPOIs(poiItemList, pictureMarkerSymbol);
    }

    public void showFacilityOnCurrentWithCategory(int categoryID) {
        mMapViewManager.showFacilityOnCurrentWithCategory(categoryID);
    }

    /**
     * 依 poiList 中各 POI 的標籤座標 , 將地圖置中於該區域
     * 
     * @param poiList : POI 清單
     * @param offset : 取得中心後位移
     */
    public void centerMapAtRegion(ArrayList<PoiItem> poiList, int offset) {
        // Each POI adds one Point built from its label coordinates. An empty list passes an empty
        // point list, and a null list throws.
        List<Point> points = new ArrayList<Point>();
        for (int i = 0; i < poiList.size(); i++) {
            PoiItem currentPoi = poiList.get(i);
            Point tempPoint = new Point();
            tempPoint.setX(currentPoi.getLabel_x());
            tempPoint.setY(currentPoi.getLabel_y());
            points.add(tempPoint);
        }
        mMapViewManager.centerMapAtRegion(points, offset);

    }

    /**
     * Returns early when ObjectUtils reports the list empty. Each hint adds both its start and its
     * end point, so three hints give six points to centre on.
     */
    public void centerMapAtRegion(List<NPDirectionalHint> npDirectionalHint, int offset) {
        if (ObjectUtils.isEmpty(npDirectionalHint)) {
            return;
        }
        List<Point> points = new ArrayList<Point>();
        for (int i = 0; i < npDirectionalHint.size(); i++) {
            NPDirectionalHint dir = npDirectionalHint.get(i);
            Point startPointTemp = new Point();
            startPointTemp.setX(dir.getStartPoint().getX());
            startPointTemp.setY(dir.getStartPoint().getY());
            points.add(startPointTemp);
            
            Point endPointTemp = new Point();
            endPointTemp.setX(dir.getEndPoint().getX());
            endPointTemp.setY(dir.getEndPoint().getY());
            points.add(endPointTemp);
        }
        mMapViewManager.centerMapAtRegion(points, offset);
    }

    /**
     * 加入點點擊位置標記
     * 
     * @param point : 點擊座標
     * @param pictureMaker : 標記圖案
     */
    public void addClickedMark(Point point, NPPictureMarkerSymbol pictureMaker) {
        mMapViewManager.addClickedMark(point, pictureMaker);
    }

    public void addMark(PoiItem poiItem, NPPictureMarkerSymbol npPictureMarkerSymbol) {
        mMapViewManager.addMark(poiItem, npPictureMarkerSymbol);
    }

    /**
     * 清除所有標記
     */
    public void clearMark(){
        mMapViewManager.clearMark();
    }
    
    /**
     * 清除點點擊標記
     */
    public void clearClickedMark(){
        mMapViewManager.clearClickedMark();
    }

    /**
     * 清路徑起點Item圖
     */
    public void clearRouteStartMakerLayer() {
        mMapViewManager.clearRouteStartMakerLayer();
    }

    /**
     * 清路徑終點Item圖
     */
    public void clearRuoteEndMakerLayer() {
        mMapViewManager.clearRouteEndMakerLayer();
    }

    public void clearRouteStartSwitchMakerLayer() {
        mMapViewManager.clearRouteStartSwitchMakerLayer();
    }

    public void clearRouteEndSwitchMakerLayer() {
        mMapViewManager.clearRouteEndSwitchMakerLayer();
    }

    public void displayWholeCurrentFloorMap() {
        mMapViewManager.displayWholeCurrentFloorMap();
    }

    public int getLastLocationFloorNumber() {
        // Needs a connected service that has a last location; the floor comes from that point, not
        // from the floor currently displayed.
        NPLocalPoint localPoint = mLocationBinder.getLastLocation();
        return localPoint.getFloor();
    }

    /**
     * 依據樓層號碼 , 取得地圖樓層資訊
     * 
     * @param floorNum :目標樓層號碼
     * @return null 找不到目標樓層 , 非null 目標樓層地圖資訊
     */
    public NPMapInfo getNPMapInfo(int floorNum) {
        // Returns the first floor with a matching number. It returns null when the list is null or
        // empty, or when no floor matches.
        NPMapInfo targetMapinfo = null;
        if (ObjectUtils.isNotEmpty(mMapInfoList)) {
            for (NPMapInfo temp : mMapInfoList) {
                if (temp.getFloorNumber() != floorNum) {
                    continue;
                }
                targetMapinfo = temp;
                break;
            }
        }

        return targetMapinfo;
    }
    
    public void routeAdsorption(NPLocalPoint npLocalPoint) {
    }
    
    /**
     * 顯示定位點
     * @param npLocalPoint 定位點資料
     */
    public void showLocation(NPLocalPoint npLocalPoint) {
        mMapViewManager.showLocation(npLocalPoint);
    }
    
    /**
     * 由給定點取得目前樓層區域POI 
     * @param x 點的x
     * @param y 點的y
     */
    public NPPoi getAreaPoiOnCurrentFloor(double x, double y) {
        return mMapViewManager.getAreaPoiOnCurrentFloor(x, y);
    }
    
    /**
     * 由指定點 , 取得該點所在設施資料
     * @param x 點的x
     * @param y 點的y
     */
    public NPPoi getFacilityPoiOnCurrentFloor(double x, double y) {
        return mMapViewManager.getFacilityPoiOnCurrentFloor(x, y);
    }
    
    /**
     * 由指定點 , 取得該點所在房間資料
     * @param x 點的x
     * @param y 點的y
     */
    public NPPoi getRoomPoiOnCurrentFloor(double x, double y) {
        return mMapViewManager.getRoomPoiOnCurrentFloor(x, y);
    }
    
    /**
     * 由指定點 , 取得該點附近設施資料
     * @param x 點的x
     * @param y 點的y
     */
    public NPPoi getFacilityPoiOnCurrentFloorWithNear(double x, double y) {
        return mMapViewManager.getFacilityPoiOnCurrentFloorWithNear(x, y);
    }
    
    /**
     * 依裝置方位角校正地圖
     * @param deviceDegree 裝置方位角
     */
    public void processDeviceRotation(double deviceDegree) {
        mMapViewManager.processDeviceRotation(deviceDegree);
    }
    
    public void recycle(){
        // The null guard lets this be called even when the constructor returned early.
        if(mMapViewManager != null){
            mMapViewManager.recycle();
        }
    }
    
    public void hideCallout() {
        mMapViewManager.hideCallout();
    }
    
    public void highlightPoi(NPPoi area) {
        mMapViewManager.highlightPoi(area);
    }

    public void showRouteResultOnCurrentFloor() {
        mMapViewManager.showRouteResultOnCurrentFloor();
    }

    public void showRouteHint(NPDirectionalHint directionalHint, boolean isShowHint) {
        mMapViewManager.showRouteHint(directionalHint, isShowHint);
    }

    public void zoomOut() {
        mMapViewManager.zoomOut();
    }

    public NPLocalPoint setRouteStartPoint(double x, double y) {
        // Uses the floor currently displayed as the start floor.
        return setRouteStartPoint(x, y, getCurrentFloorNumber());
    }

    public NPLocalPoint setRouteStartPoint(double x, double y, int floor) {
        // Saved in the field so that requestRoute() without arguments can use it. The marker is
        // drawn through the current-floor method with only x and y, whatever floor is passed.
        startLocalPoint = new NPLocalPoint(x, y, floor);
        mMapViewManager.setRouteStart(startLocalPoint);
        showRouteStartSymbolOnCurrentFloor(new Point(startLocalPoint.getX(),
                startLocalPoint.getY()));
        return startLocalPoint;
    }

    /**
     * The parameter hides the field, so startLocalPoint is not updated; requestRoute() without
     * arguments still uses the last point set by coordinates.
     */
    public void setRouteStartPoint(NPLocalPoint startLocalPoint) {
        mMapViewManager.setRouteStart(startLocalPoint);
        showRouteStartSymbolOnCurrentFloor(new Point(startLocalPoint.getX(),
                startLocalPoint.getY()));
    }

    /**
     * Like the start overload, this leaves endLocalPoint unchanged and only draws the marker from
     * x and y.
     */
    public void setRouteEndPoint(NPLocalPoint endLocalPoint) {

        mMapViewManager.setRouteEnd(endLocalPoint);
        showRouteEndSymbolOnCurrentFloor(new Point(endLocalPoint.getX(), endLocalPoint.getY()));
    }

    public NPLocalPoint setRouteEndPoint(double x, double y) {
        return setRouteEndPoint(x, y, getCurrentFloorNumber());
    }

    public NPLocalPoint setRouteEndPoint(double x, double y, int floor) {
        // Saved for requestRoute(), with the same current-floor marker drawing as the start
        // overload.
        endLocalPoint = new NPLocalPoint(x, y, floor);
        mMapViewManager.setRouteEnd(endLocalPoint);
        showRouteEndSymbolOnCurrentFloor(new Point(endLocalPoint.getX(), endLocalPoint.getY()));
        return endLocalPoint;
    }

    public void requestRoute() {
        // Passes null for any point never set through a coordinate overload.
        requestRoute(startLocalPoint, endLocalPoint);
    }

    /**
     * 請求路徑
     * 
     * @param start 起點
     * @param end : 終點
     */
    public void requestRoute(NPLocalPoint start, NPLocalPoint end) {
        mRouteManager.requestRoute(start, end);
    }

    public void clearRouteLayer() {
        // Removes the route line and the start and end markers. The floor-switch markers stay
        // until their own clear methods are called.
        mMapViewManager.clearRouteLayer();

        mMapViewManager.clearRouteStartMakerLayer();
        mMapViewManager.clearRouteEndMakerLayer();
    }

    public void setRouteResult(NPRouteResult reouteResult) {
        mMapViewManager.setRouteResult(reouteResult);
    }

    public void setFloor(NPMapInfo nPMapInfo) {
        // Labels are checked before the floor changes, which setFloorNumber does not do.
        mMapViewManager.checkLabels();
        mMapViewManager.setFloor(nPMapInfo);
    }

    public void showRouteEndSymbolOnCurrentFloor(Point endPoint) {
        mMapViewManager.showRouteEndSymbolOnCurrentFloor(endPoint);
    }

    public void showRouteStartSymbolOnCurrentFloor(Point startPoint) {
        mMapViewManager.showRouteStartSymbolOnCurrentFloor(startPoint);
    }

    public void showRouteStartSwitchSymbolOnCurrentFloor(Point startSwitchFloor) {

        mMapViewManager.showRouteStartSwitchSymbolOnCurrentFloor(startSwitchFloor);

    }

    public void showRouteEndSwitchSymbolOnCurrentFloor(Point endSwitchFloor) {
        mMapViewManager.showRouteEndSwitchSymbolOnCurrentFloor(endSwitchFloor);
    }

    public void setRouteRotationAngle(boolean isRotationOn) {
        mMapViewManager.setRouteRotationAngle(isRotationOn);
    }

    // mapviewmanager funciton[end]------------------------

    /**
     * Zooming function.
     * 
     * @param animated - Whether the zoom is animated.
     */
    public void zoomOut(boolean animated) {
        mMapViewManager.zoomOut(animated);
    }

    /**
     * Sets the center of the view to a new point, without changing the
     * scale.
     * 
     * @param centerPt - The Point at the center to set.
     */
    public void centerAt(Point centerPt, boolean animation) {
        mMapViewManager.centerAt(centerPt, animation);
    }

    public PoiItem getPoiItemByPoiId(String poiId) {
        return sqLiteUtility.getPoiDataByPoiId(poiId);
    }

    public PoiItem getPoiItemByCategoryId(int categoryId) {
        // Delegates to SQLiteUtility.getColorIdByCategoryId, so the contents of the returned
        // PoiItem are decided there.
        return sqLiteUtility.getColorIdByCategoryId(categoryId);
    }

    public ArrayList<PoiItem> getPoiDataByPoiItem(PoiItem poiItem) {
        return sqLiteUtility.getPoiDataByPoiItem(poiItem);
    }

    public void removeAll() {
        mMapViewManager.removeAll();
    }

    /**
     * Each broadcast carries a code and a building id, and both are read with LocationService
     * helpers before the switch. Code 0 delivers a new point, code 1 reports a failure and code 2
     * delivers the map heading; any other code is ignored. Because no Handler is passed at
     * registration, onReceive runs on the main thread.
     */
    private class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            int code = LocationService.getUpdateLocationCode(intent);
            String buildingId = LocationService.getBuildingId(intent);
            switch (code) {
                case 0: // location updated
                    NPLocalPoint npLocalPoint = LocationService.getUpdateLocationPoint(intent);
                    // The listener can be replaced with null after registration, so each branch
                    // checks it before calling.
                    if (mOnLocationListener != null) {

                        mOnLocationListener.onUpdateLocation(buildingId, npLocalPoint);
                    }
                    break;
                case 1: // location update failed
                    if (mOnLocationListener != null) {

                        mOnLocationListener.onFailUpdateLocation(buildingId);
                    }
                    break;
                case 2: // device heading updated
                    double heading = LocationService.getMapDegree(intent);
                    if (mOnLocationListener != null) {

                        mOnLocationListener.onUpdateDeviceHeading(buildingId, heading);
                    }
                    break;
            }

        }
    }

    /**
     * Both stay null until setOnLocationListener runs, and the null checks in unbindService,
     * unregisterReceiver and stopLocationManager rely on that.
     */
    private ServiceConnection serviceConnection;
    private LocationReceiver locationReceiver;

}
