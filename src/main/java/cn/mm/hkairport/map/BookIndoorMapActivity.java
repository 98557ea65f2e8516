/*
 * Shows an indoor map for booking a parking space: it marks the space named by the incoming poiId,
 * lets the user pick an arrival time, book or cancel the space over HTTP, and open the space's
 * lock over Bluetooth. Startup runs through onAfterViewCreated: getData fills the place info,
 * initView and initBookView bind the views, and initMapVersion loads the map files in the
 * background and then calls initMap. initMap builds the MapManager and, once the map is ready,
 * wires the listeners, timers and promotion query. Route guidance keeps its state in shared fields
 * (startPoint, endPoint, routeResult, isRouting, currentRoutePart, the step pager's adapter).
 * Route requests and solver callbacks write that state; floor switches, step pages, map taps and a
 * ten-second timer read it. Search results arrive through four NotificationCenter observers, which
 * are added when the views are created and removed in onDestroy.
 */
package cn.mm.hkairport.map;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mm.external.http.BossResponse;
import cn.mm.external.http.Convert;
import cn.mm.external.http.HttpEngine;
import cn.mm.hkairport.MapApplication;
import cn.mm.hkairport.R;
import cn.mm.hkairport.map.adapter.RouteGuideAdapter;
import cn.mm.hkairport.map.entity.PreferentialPushEntity;
import cn.mm.hkairport.map.entity.SearchCategoryEntity;
import cn.mm.hkairport.map.entity.Shop;
import cn.mm.hkairport.map.invokeitem.PreferentialPushItem;
import cn.mm.hkairport.map.search.CategoryPImpl;
import cn.mm.hkairport.map.search.ICategoryV;
import cn.mm.hkairport.map.search.SearchSinglePoi;
import cn.mm.hkairport.map.shopdetails.IShopDetailsV;
import cn.mm.hkairport.utils.DataLoadViewUtils;
import cn.mm.hkairport.utils.IntentConstance;
import cn.mm.hkairport.utils.WheelViewUtil;
import cn.mm.hkairport.widget.PopupWindow.PoiDetailsPopWindow;
import cn.mm.hkairport.widget.PopupWindow.SelectFloorPopupWindow;
import cn.mm.hkairport.widget.PopupWindow.model.Floor;
import cn.mm.hkairport.widget.SaleView;
import cn.mm.json.JsonUtility;
import cn.mm.lib.AppConstants;
import cn.mm.lib.ColorUtils;
import cn.mm.lib.CommonUtils;
import cn.mm.lib.DensityUtils;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.lib.NotificationCenter;
import cn.mm.lib.ObjectUtils;
import cn.mm.lib.Spanny;
import cn.mm.lib.ViewFinder;
import cn.mm.lib.http.HttpEngineCallback;
import cn.mm.lib.http.config.HttpFactory;
import cn.mm.lib.log.Logger;
import cn.mm.lib.receiver.ConnectivityChangedReceiver;
import cn.mm.lib.toastor.Toaster;
import cn.mm.utils.Prefs;
import cn.milatro.data.NPLocalPoint;
import cn.milatro.mapsdk.NPMapLanguage;
import cn.milatro.mapsdk.NPMapView;
import cn.milatro.mapsdk.data.NPMapInfo;
import cn.milatro.mapsdk.entity.NPPictureMarkerSymbol;
import cn.milatro.mapsdk.poi.NPPoi;
import cn.milatro.mapsdk.route.NPDirectionalHint;
import cn.milatro.mapsdk.route.NPRouteManager;
import cn.milatro.mapsdk.route.NPRoutePart;
import cn.milatro.mapsdk.route.NPRouteResult;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Point;
import com.lzy.okgo.callback.StringCallback;
import com.milatro.maps.MapFileController;
import com.milatro.maps.MapsInitializer;
import com.milatro.maps.datamodel.NPLocalRegion;
import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.entity.PoiItem;
import com.milatro.maps.manager.MapManager;
import com.milatro.maps.manager.OnLocationListener;
import com.milatro.maps.manager.OnRouteManagerListener;
import com.lanvatec.psharelib.BleHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import mvp.LazyPresenter;
import mvp.MvpPresenter;

import milatro.core.BaseActivity;
import milatro.core.utils.MarqueeView;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 预约车位室内地图
 */

public class BookIndoorMapActivity extends BaseActivity implements View.OnClickListener, NPMapView.NPMapViewListenser
        , OnRouteManagerListener, ViewPager.OnPageChangeListener, ICategoryV, IShopDetailsV, NotificationCenter.NotificationCenterDelegate {
    /**
     * Log tag; the class's simple name, used by the DEBUG-guarded and plain Log calls below.
     */
    private static final String TAG = BookIndoorMapActivity.class.getSimpleName();
    /**
     * Request code checked first in onActivityResult; neither of its two result-code branches
     * acts.
     */
    private static final int ACTIVITY_REQUEST = 1815;
    /**
     * Request code for the coarse-location permission prompt in initMap;
     * onRequestPermissionsResult matches it before starting location updates.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1817;
    /**
     * Gates the connectivity log lines in initMap's receiver listener; nothing else reads it.
     */
    private boolean DEBUG = true;
    /**
     * POIs from a keyword search that are waiting to be drawn; onFinishLoadingFloor draws them
     * when the list is non-empty and highlightView clears it after drawing, so each batch is shown
     * once.
     */
    private ArrayList<PoiItem> items = new ArrayList<>();

    /**
     * The two states goOverView toggles between: overView means the next tap shows the route
     * overview, _continue means the next tap resumes real-time navigation.
     */
    interface OverViewCode {
        int overView = 0;
        int _continue = 1;
    }

    /**
     * Kept from initAppBar so the toolbar helpers can later swap its navigation icon; they skip
     * their work while it is null.
     */
    private Toolbar mToolbar;
    /**
     * Created in initMap only after the map files finish loading, so code that runs before that
     * callback must not rely on it.
     */
    private MapManager mMapManager;
    private NPMapView mMapView;
    /**
     * 当前位置
     */
    private Point currentLocationPoint;
    /**
     * Latest fix in map-local coordinates with its floor; the timer and route-step lookups read
     * it, and reset() sets it back to null.
     */
    private NPLocalPoint currentLocationLocalPoint;
    /**
     * 起点
     */
    private NPLocalPoint startPoint;
    /**
     * 终点
     */
    private NPLocalPoint endPoint;
    /**
     * 当前选择点
     */
    private Point currentPoint;
    /**
     * 当前选择的poi；是指点击地图上的一点时的poi
     */
    NPPoi currentPoi;
    /**
     * 当前路线
     */
    private NPRoutePart currentRoutePart;
    /**
     * The route part after currentRoutePart; the floor pickers use it to choose
     * setMapInfoAndRoutePart when the picked floor is where the route continues, and reset()
     * clears it.
     */
    private NPRoutePart nPRoutePartNext;
    /**
     * 路线结果
     */
    private NPRouteResult routeResult;
    /**
     * 是否正在路线导航
     */
    private boolean isRouting = false;
    /**
     * Marker used for taps and search results; built in initSymbols on each floor load, so it is
     * null before the first floor finishes loading.
     */
    private NPPictureMarkerSymbol psMark;
    private int priorFloor = 0;
    /**
     * 是否开启实时导航
     */
    private boolean isRealTimeNavigation = false;
    /**
     * 实时导航时恢复路线旋转的定时器
     */
    private Timer realTimeNavigationTimer;
    private TimerTask realTimeNavigationTimerTask;
    /**
     * 当前定位是否有效
     */
    private boolean isMyLocationValid = false;

    /**
     * Holds one of the OverViewCode values; starts at overView, so the first overview tap zooms to
     * the route.
     */
    private int overViewCode = 0;

    /**
     * Floor of the last valid fix, or -1 when there is none; callers put the current position into
     * Intents only when it is not -1.
     */
    private int locationFloorNumber = -1;

    /**
     * When false, setSubTitleCurrentFloorName leaves the subtitle alone so the route distance and
     * time shown by showMarqueeTitleView stay visible.
     */
    private boolean isShowFloorName = true;

    /**
     * Whether location updates and floor loads should recentre on the user; picking a floor or a
     * POI clears it, and the centre button sets it again.
     */
    private boolean isFollowLoc = true;

    /**
     * Start and end labels from the navigation search, shown in the marquee title as "From <start>
     * to <end>".
     */
    private String inputStart = "";
    private String inputEnd = "";

    /**
     * Built by getData from the AppConstants values and handed to the map file controller and
     * MapManager.
     */
    private PlaceInfoItem mPlaceInfoItem;

    /**
     * Initial floor for initMapConfig; getData sets it to -2 before the map is built.
     */
    private int floorNumber;

    /**
     * POI behind the details pop-up; it is sent to POIDetailsActivity and NavigationSearchActivity
     * and refreshed from currentPoi when one is selected.
     */
    private PoiItem poiItem;

    /**
     * Drives the lock's Bluetooth connect and open calls; created in onCreate with this activity.
     */
    BleHelper bleHelper;

    /**
     * Map-local position of the parking space found by poiCanvas; it is drawn as the location
     * symbol.
     */
    private NPLocalPoint spacePoint;

    /**
     * Booking status from the "status" extra: initBookView treats 0 as not booked and 2 as booked.
     */
    private int bookedFlag=0;
    private String lockName;
    private String lockId;
    private String lockMac;
    private String password;
    /**
     * 1 after a successful lock connection and 0 after a disconnect, failure or timeout; the shown
     * code only writes it.
     */
    private int connectFlag=0;
    /**
     * Arrival time sent with the booking request; initBookView replaces any extra value with the
     * current time, and the time picker replaces it again with its second value.
     */
    private String lockTime;
    private String poiId;
    private String geoName;

    /**
     * Controls for floor picking, route stepping and real-time navigation; initView finds them and
     * registers this activity as the click listener where needed.
     */
    View floorSelectView;
    LinearLayout indoor_floor_count_layout;
    TextView indoor_floor_count_tv;
    ImageView lastStepIv;
    ImageView nextStepIv;
    ImageView makeCenter;
    ImageView red_point_img;
    TextView msgView;
    View navigationIv;
    View navigationView;
    TextView realTimeNavigationTv;
    ViewPager route_guid_viewpager;
    /**
     * Replaced with a fresh adapter on every route floor switch, so code that holds a step index
     * must read it again after setMapInfo or setMapInfoAndRoutePart.
     */
    private RouteGuideAdapter routeGuideAdapter;
    /**
     * Declared here but written only through routeGuideAdapter.setLastPollyLine in onPageSelected.
     */
    private RouteGuideAdapter.PollyLine mLastPollyLine;
    private TextView searchTitle;

    /**
     * Forwards the manager's three location callbacks to the delegate methods, which update the
     * shared position fields and the map.
     */
    private OnLocationListener onLocationListener = new OnLocationListener() {
        @Override
        public void onUpdateLocation(String buildingId, NPLocalPoint localPoint) {
            didUpdateLocationDelegate(localPoint);
        }

        @Override
        public void onFailUpdateLocation(String buildingId) {
            didFailUpdateLocationDelegate();
        }

        @Override
        public void onUpdateDeviceHeading(String buildingId, double heading) {
            didUpdateDeviceHeadingDelegate(heading);
        }
    };

    /**
     * Returns the map to its default mode and refreshes the labels.
     */
    public void onCompassViewClicked(View view) {
        mMapManager.setDefaultMapMode();
        mMapManager.checkLabels();
    }

    /**
     * Reads all booking and lock extras before the layout is set, so later setup can use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookedFlag=getIntent().getIntExtra("status",0);
        lockId=getIntent().getStringExtra("lockId");
        lockTime=getIntent().getStringExtra("bookTime");
        poiId=getIntent().getStringExtra("poiId");
        geoName=getIntent().getStringExtra("geoName");
        lockMac=getIntent().getStringExtra("lockMac");
        password=getIntent().getStringExtra("password");
        lockName=getIntent().getStringExtra("lockName");
        // The layout must be inflated before BleHelper and the view lookups in onAfterViewCreated
        // can find their views.
        setContentView(R.layout.activity_book_indoor_map);
        bleHelper=new BleHelper(this);
        // Removes the colon separators from the lock address, so six colon-separated hex pairs
        // become one twelve-character string for connectLock.
        if (!TextUtils.isEmpty(lockMac)) {
            lockMac=lockMac.replaceAll(":","");
        }
        Log.i("info", "mac地址==" + lockMac);
    }


    /**
     * Left empty; the extras are read in onCreate instead.
     */
    @Override
    protected void readBundle(Bundle savedInstanceState) {

    }

    /**
     * Fills the building's place info from AppConstants and registers it, with its city, on the
     * shared MapFileController so map downloads and MapManager use the same building.
     */
    private void getData() {
        mPlaceInfoItem=new PlaceInfoItem();
        mPlaceInfoItem.setBeaconRegionMajor(AppConstants.BEACON_REGION_MAJOR);

        mPlaceInfoItem.setBeaconServiceUuid(AppConstants.BEACON_SERVICE_UUID);
        mPlaceInfoItem.setCityId(AppConstants.CITY_ID);

        mPlaceInfoItem.setBuildingId(AppConstants.BUILDING_ID);

        // -2 is the floor number initMapConfig later asks the manager to show first.
        floorNumber=-2;
        if (mPlaceInfoItem != null || floorNumber != -1) {
            MapFileController.getInstance().setCityId(mPlaceInfoItem.getCityId());
            MapFileController.getInstance().setPlaceInfoItem(mPlaceInfoItem);
        }
    }

    /**
     * Runs only after the map files finish loading. It asks for coarse location when it is
     * missing, or starts location right away when it is granted. The manager setup then runs only
     * if checkInitMapSuccessful reports success.
     */
    private void initMap() {
        mMapManager = new MapManager(mActivity, mMapView, mPlaceInfoItem);
        // Location starts here or, after the user grants the prompt, from
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
        } else {
            startLocation();
        }
        // Everything that touches the loaded map (floor, listeners, presenters, timers,
        // promotions) waits for a successful init, so none of it runs on a failed load.
        if (mMapManager.checkInitMapSuccessful()) {
            initMapConfig();
            initMapListener();
            mCategoryPImpl = new CategoryPImpl(this);
            mPoiDetailsImpl = new PoiDetailsImpl(this);
            initTimer();
            initRealTimeNavigationTimer();
            initPreferentialPush();
            // On reconnect the route manager is refreshed so route requests work again; a
            // disconnect is only logged.
            mConnectivityChangedReceiver.setOnConnectivityChangedListener(new ConnectivityChangedReceiver.OnConnectivityChangedListener() {

                @Override
                public void onConnect() {
                    if (DEBUG)
                        Log.i(TAG, "network connect");
                    mMapManager.refreshRouteManager();
                }

                @Override
                public void onDisconnect() {
                    if (DEBUG)
                        Log.i(TAG, "network disconnect");
                }
            });
        }
    }

    /**
     * Finds the parking space's POI by poiId, takes the label point of the first item and draws it
     * with a 30x30 marker as the map's location symbol. Which floor counts as first depends on the
     * HashMap iterator order, not on floor numbers.
     */
    private void poiCanvas() {
        SearchSinglePoi poi=new SearchSinglePoi(mMapView);
        // The result maps floor number to the POIs on that floor that match the id.
        HashMap<Integer, ArrayList<PoiItem>> poiData= poi.searchPoiByPoiId(poiId);

        Iterator<Integer> it=poiData.keySet().iterator();
        int key;
        ArrayList<PoiItem> poiItems = null;
        // 只取第一个楼层的结果
        if(it.hasNext()){
            key=it.next();
            poiItems = poiData.get(key);
        }
        // The label coordinates and floor index of the first match become the space point.
        double x = poiItems.get(0).getLabel_x();
        double y = poiItems.get(0).getLabel_y();
        int floorIndex= poiItems.get(0).getFloor_index();
        spacePoint = new NPLocalPoint(x, y, floorIndex);
        NPPictureMarkerSymbol locationSymbol = new NPPictureMarkerSymbol(getResources().getDrawable(R.drawable.indoor_search_mark1));
        locationSymbol.setWidth(30);
        locationSymbol.setHeight(30);

        // The space marker is shown through the location symbol, so it is drawn where the map
        // shows a location.
        mMapView.setLocationSymbol(locationSymbol);

        mMapView.showLocation(spacePoint);
    }
    
    /**
     * Starts location only when the first result for the coarse-location request is a grant; a
     * denial or an empty result leaves location off.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                }
                return;
            }
        }
    }

    /**
     * Registers a wrapper that passes each callback to onLocationListener.
     */
    private void startLocation() {
        mMapManager.setOnLocationListener(new OnLocationListener() {
            @Override
            public void onUpdateLocation(String mapID, NPLocalPoint localPoint) {
                onLocationListener.onUpdateLocation(mapID, localPoint);
            }

            @Override
            public void onFailUpdateLocation(String mapID) {
                onLocationListener.onFailUpdateLocation(mapID);
            }

            @Override
            public void onUpdateDeviceHeading(String mapID, double heading) {
                onLocationListener.onUpdateDeviceHeading(mapID, heading);
            }
        });
    }

    /**
     * Checks Bluetooth for beacon positioning, shows the initial floor and puts its name in the
     * subtitle.
     */
    private void initMapConfig() {
        mMapManager.checkBluetooth();
        mMapManager.setFloorNumber(floorNumber);
        setSubTitle(mMapManager.getFloorNameByFloorNumber(floorNumber));
    }

    /**
     * Location, route-solver and map-view callbacks all come back to this activity; initMap
     * registers them only after a successful init.
     */
    private void initMapListener() {
        mMapManager.setOnLocationListener(onLocationListener);
        mMapManager.setOnRouteManagerListener(this);
        mMapManager.setMapViewListener(this);
    }


    /**
     * 蓝牙连接
     *
     * @param mac
     * @param key
     */
    private void blueConnect(String mac, final String key) {
        DataLoadViewUtils.show(this, "连接中...");
        Toaster.toast("连接参数：mac==" + mac);
        // All four outcomes update the text log in msgView and the loading view. Only
        // connectSuccess, which receives two values logged as status and battery, goes on to open
        // the lock.
        bleHelper.connectLock(mac, key, new BleHelper.ConnectCallBack() {
            @Override
            public void onDisconnect() {
                Log.e("LanvatecLib", "断开连接");
                msgView.append("连接断开" + "\n");

                // Any non-success outcome resets connectFlag to 0.
                connectFlag=0;
                DataLoadViewUtils.show(BookIndoorMapActivity.this, "连接断开");
                DataLoadViewUtils.dismiss();
            }

            @Override
            public void connectSuccess(String s, String s1) {
                Log.e("LanvatecLib", s + "---状态");
                Log.e("LanvatecLib", s1 + "---电量");
                msgView.append("连接成功 " + "状态--" + s + "    电量" + s1 + "\n");
                connectFlag=1;

                DataLoadViewUtils.show(BookIndoorMapActivity.this,"连接成功");
                DataLoadViewUtils.dismiss();

                // Opening starts right after the connection succeeds, so one tap on the unlock
                // button both connects and opens.
                open();
            }

            @Override
            public void connectFail(String s) {
                msgView.append(s + "---连接异常" + "\n");
                Log.e("LanvatecLib", s + "---连接异常");

                connectFlag=0;
                DataLoadViewUtils.show(BookIndoorMapActivity.this,"连接异常");
                DataLoadViewUtils.dismiss();
            }

            @Override
            public void connectTimeout() {
                msgView.append("---连接超时" + "\n");
                connectFlag=0;
                DataLoadViewUtils.show(BookIndoorMapActivity.this,"连接超时");
                DataLoadViewUtils.dismiss();
            }
        });
    }
    /**
     * Sends the close command on the connected lock and reports success or failure in msgView and
     * the loading view; the shown code never calls it.
     */
    private void close() {
        DataLoadViewUtils.show(BookIndoorMapActivity.this,"关锁");
        bleHelper.closeLock(new BleHelper.CloseLockCallBack() {
            @Override
            public void closeSuccess() {
                Log.e("LanvatecLib", "关锁成功");
                msgView.append("关锁成功" + "\n");

                DataLoadViewUtils.show(BookIndoorMapActivity.this,"关锁成功");
                DataLoadViewUtils.dismiss();
            }

            @Override
            public void closeFail(String s) {
                Log.e("LanvatecLib", "关锁失败---" + s);
                msgView.append("关锁失败" + "\n");

                DataLoadViewUtils.show(BookIndoorMapActivity.this,"关锁失败");
                DataLoadViewUtils.dismiss();
            }
        });
    }

    /**
     * 开锁
     */
    private void open() {

        // Assumes blueConnect has just connected; it is called only from connectSuccess.
        DataLoadViewUtils.show(BookIndoorMapActivity.this,"开锁...");
        bleHelper.openLock(new BleHelper.OpenLockCallBack() {
            @Override
            public void openSuccess() {
                Log.e("LanvatecLib", "开锁成功");
                msgView.append("开锁成功" + "\n");

                DataLoadViewUtils.show(BookIndoorMapActivity.this,"开锁成功");
                DataLoadViewUtils.dismiss();
            }

            @Override
            public void openFail(String s) {
                Log.e("LanvatecLib", "开锁失败" + s);
                msgView.append("开锁失败" + "\n");

                DataLoadViewUtils.show(BookIndoorMapActivity.this,"开锁失败");
                DataLoadViewUtils.dismiss();
            }
        });
    }

    /**
     * Downloads or checks the building's map files in the background and calls initMap when done.
     * It needs a place info with a building id, and initMap never runs on failure or when the id
     * is empty.
     */
    private void initMapVersion() {

        if (mPlaceInfoItem != null && !TextUtils.isEmpty(mPlaceInfoItem.getBuildingId())) {
            String buildId = mPlaceInfoItem.getBuildingId();
            String versionUrl = cn.mm.lib.http.Urls.local("http://203.0.113.9:18088/BOSS/services");
            String downloadUrl = cn.mm.lib.http.Urls.local("http://203.0.113.9:18088/BOSS/services/MapDownload");
            LoadViewUtils.show(this, "init maps...");
            // Map labels are requested in Simplified Chinese; the listener dismisses the loading
            // view before either outcome is handled.
            new MapsInitializer.Builder().buildingId(buildId).url(versionUrl, downloadUrl).language(NPMapLanguage.NPSimplifiedChinese).listener(new MapsInitializer.OnMapInitListener() {

                @Override
                public void onInitFinish(String s) {
                    LoadViewUtils.dismiss();

                    initMap();
                }

                @Override
                public void onInitFailure() {
                    LoadViewUtils.dismiss();
                }
            }).build();
        }
    }

    /**
     * Presenter callback for a category query; a non-empty result replaces categoryData and
     * refreshes the floor counts, and an empty or null one only shows a toast.
     */
    @Override
    public void onCategoryResult(HashMap<Integer, ArrayList<PoiItem>> data) {
        if (data != null && !data.isEmpty()) {
            categoryData = data;
            updateFloorPop();
        } else {
            Toaster.toast(R.string.empty_search_result);
        }
    }

    /**
     * Repeating timer built in initTimer and cancelled in onDestroy.
     */
    private java.util.Timer timer;

    /**
     * Each run looks up the route step for the last fix and moves the step pager to it; it does so
     * only during real-time navigation, and a negative step index from the adapter leaves the
     * pager where it is.
     */
    private void initTimer() {

        //定时器，每隔10秒钟根据当前位置刷新导航步骤

        timer = new java.util.Timer();

        //定时任务
        TimerTask timerTask = new TimerTask() {
            // The task runs on the timer's thread, so the view work is posted to the UI thread.
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs every 10 seconds from time 0 until the activity is destroyed,
                        // when the timer is cancelled.
                        NPDirectionalHint hint = mMapManager.getRouteDirectionalHintForLocation(routeResult, currentLocationLocalPoint);
                        // getRouteDirectionalHintForLocation is called even when routeResult is
                        // null, and a null hint leaves the pager unchanged.
                        if (isRealTimeNavigation && route_guid_viewpager != null && hint != null) {
                            int index = routeGuideAdapter.getCurrentStep(hint);
                            if (index >= 0) {
                                route_guid_viewpager.setCurrentItem(index);
                            }
                        }
                    }
                });
            }
        };

        //开启
        timer.schedule(timerTask, 0, 10000);
    }

    /**
     * Promotion entries for this building; null before the query returns or after it fails, and
     * didUpdateLocationDelegate skips promotions while it is empty or null.
     */
    private List<PreferentialPushEntity> pushEntities;

    /**
     * Fetches the building's promotions asynchronously; the callback stores the result list or
     * null.
     */
    private void initPreferentialPush() {
        PreferentialPushItem preferentialPushItem = new PreferentialPushItem(mPlaceInfoItem.getBuildingId());
        HttpFactory.getHKPushHttpEngine().invokeAsync(preferentialPushItem, 3, new HttpEngineCallback<PreferentialPushItem>() {
            @Override
            public void handleSuccess(PreferentialPushItem preferentialPushItem, boolean b) {

                pushEntities = (List<PreferentialPushEntity>) preferentialPushItem.getResultObject();

            }

            @Override
            public void handleFailure(PreferentialPushItem preferentialPushItem, boolean b) {
                pushEntities = null;
            }
        });
    }

    /**
     * 更新地图楼层弹窗数据
     */
    private void updateFloorPop() {
        // Builds the floor list for the picker, adds the result count of each floor that has
        // category results, and sums the counts of floors other than the current one. Example:
        // current floor 1, with 2 hits on floor 1 and 3 on floor 2, gives count 3 and the text "3
        // search results on other floor.".
        floorCategoryList = new ArrayList<>();
        int count = 0;
        //添加有搜到结果的楼层
        Iterator<Map.Entry<Integer, ArrayList<PoiItem>>> entries = categoryData.entrySet().iterator();
        //获取地图的楼层
        List<Floor> list = getFloors();
        // floorCategoryList and list are the same object, so the remove and add below change the
        // list the loop is reading; the break straight after keeps the index valid.
        floorCategoryList = list;
        while (entries.hasNext()) {
            Map.Entry<Integer, ArrayList<PoiItem>> entry = entries.next();
            int floorIndex = entry.getKey();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Floor floor = list.get(i);
                if (floorIndex == floor.getFloorNumber()) {
                    int listsize = entry.getValue().size();
                    floor.setResultNum("" + listsize);
                    //只在非当前楼层显示有搜到结果的楼层数量
                    if (mMapManager.getCurrentFloorNumber() != floorIndex) {
                        // Hits on the current floor are drawn on the map, so they are left out of
                        // the "other floor" total.
                        count = count + listsize;
                    }
                    //重新排序
                    floorCategoryList.remove(i);
                    // The matched floor is moved to the end; the sort below restores floor-number
                    // order.
                    floorCategoryList.add(floor);
                    break;
                }
            }
        }
        //按楼层索引排序
        Collections.sort(floorCategoryList, new SortByIndex());

        // With no hits on other floors the banner and red dot are hidden; otherwise they show the
        // total and a tap on the text opens the floor list through refreshCount.
        indoor_floor_count_tv.setVisibility(View.VISIBLE);
        indoor_floor_count_layout.setVisibility(View.VISIBLE);
        if (count == 0) {
            indoor_floor_count_layout.setVisibility(View.GONE);
            red_point_img.setVisibility(View.GONE);
        } else {
            indoor_floor_count_layout.setVisibility(View.VISIBLE);
            red_point_img.setVisibility(View.VISIBLE);
            indoor_floor_count_tv.setText(count + " search results on other floor.");
            indoor_floor_count_tv.setOnClickListener(this);
        }
        markCurrentFloorCommunalFacility();
    }

    /**
     * Clears the highlight, then marks the category results for the floor now shown and, when a
     * colour was found, colours that category's facilities; it does nothing while there are no
     * results.
     */
    private void markCurrentFloorCommunalFacility() {
        if (null != categoryData && categoryData.size() > 0) {
            mMapManager.clearHighLight();
            final Iterator<Map.Entry<Integer, ArrayList<PoiItem>>> entries = categoryData.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, ArrayList<PoiItem>> entry = entries.next();
                int floorIndex = entry.getKey();
                if (floorIndex == mMapManager.getCurrentFloorNumber()) {
                    highlightedCommunalFacilityPOI(entry.getValue());
                }
            }
            // colorId stays -1 until a category search finds a POI of that category.
            if (-1 != colorId) {
                mMapManager.showFacilityOnCurrentWithCategory(colorId);
            }
        }
    }

    /**
     * @Description: 地图加POI图标
     */

    private void highlightedCommunalFacilityPOI(ArrayList<PoiItem> poiItems) {
        // Marks the given POIs with psMark and, when a category colour exists, colours the
        // facilities and fits the view to the POIs with a 50 dp margin.
        mMapManager.clearHighLight();
        //设置POI点图标
        mMapManager.highlightAndMarkPOIs(poiItems, psMark);
        if (-1 != colorId) {
            mMapManager.showFacilityOnCurrentWithCategory(categoryID);
            mMapManager.centerMapAtRegion(poiItems, DensityUtils.dp2px(50));
        }
    }

    /**
     * 清空所有搜索结果
     */
    private void cleanCategory() {
        // Drops both search kinds (keyword item and category data) and hides the other-floor
        // banner; categoryID returns to -1, which the next category search sets again.
        searchResultPoiItem = null;
        mMapManager.clearHighLight();
        categoryID = -1;
        indoor_floor_count_tv.setVisibility(View.INVISIBLE);
        red_point_img.setVisibility(View.INVISIBLE);
        indoor_floor_count_layout.setVisibility(View.INVISIBLE);
        if (null != categoryData) {
            categoryData.clear();
        }
        if (null != floorCategoryList) {
            floorCategoryList.clear();
        }
    }

    /**
     * 重新设置楼层弹窗数据
     */
    private void refreshFloorData() {
        // Shows the floor picker built from the category-annotated list. Picking the floor already
        // shown only closes it; another floor stops location-follow, moves the selection mark and
        // switches floors, then hides the other-floor banner.
        final SelectFloorPopupWindow popupWindow = new SelectFloorPopupWindow(mActivity);
        popupWindow.setData(floorCategoryList);
        popupWindow.setFloorSelectListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter item is the Floor object from floorCategoryList, so setSelected
                // changes the list the pop-up shows.
                Floor floorItem = (Floor) adapterView.getItemAtPosition(i);
                if (floorItem.getFloorNumber() == mMapManager.getCurrentFloorNumber()) {
                    isFollowLoc = false;
                    popupWindow.dismiss();
                } else {
                    isFollowLoc = false;
                    mMapManager.clearHighLight();
                    for (Floor floor : floorCategoryList) {
                        floor.setSelected(false);
                    }
                    floorItem.setSelected(true);
                    // While routing, when the route's next part lies on the picked floor,
                    // setMapInfoAndRoutePart makes that part current; any other floor only
                    // switches the map.
                    if (isRouting) {
                        if (null == nPRoutePartNext) {
                            for (NPMapInfo mapInfo : mMapManager.getNPMapInfoList()) {
                                if (mapInfo.getFloorNumber() == floorItem.getFloorNumber()) {
                                    setMapInfo(mapInfo);
                                    break;
                                }
                            }
                        } else {
                            if (nPRoutePartNext.getMapInfo().getFloorNumber() != floorItem
                                    .getFloorNumber()) {
                                for (NPMapInfo mapInfo : mMapManager.getNPMapInfoList()) {
                                    if (mapInfo.getFloorNumber() == floorItem
                                            .getFloorNumber()) {
                                        setMapInfo(mapInfo);
                                        break;
                                    }
                                }
                            } else {
                                for (NPMapInfo mapInfo : mMapManager.getNPMapInfoList()) {
                                    if (mapInfo.getFloorNumber() == floorItem
                                            .getFloorNumber()) {
                                        setMapInfoAndRoutePart(mapInfo, nPRoutePartNext);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        for (NPMapInfo mapInfo : mMapManager.getNPMapInfoList()) {
                            if (mapInfo.getFloorNumber() == floorItem.getFloorNumber()) {
                                setMapInfo(mapInfo);
                                break;
                            }
                        }
                    }
                    popupWindow.dismiss();
                    indoor_floor_count_tv.setVisibility(View.GONE);
                    red_point_img.setVisibility(View.GONE);
                    indoor_floor_count_layout.setVisibility(View.GONE);
                }
            }
        });
        popupWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * This screen uses a presenter with no behaviour of its own; the details and category
     * presenters are built in initMap.
     */
    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new LazyPresenter();
    }

    /**
     * Sets the title, white background, search menu and back arrow. Searching clears all marks and
     * the search bar and opens SearchActivity, whose results come back through NotificationCenter.
     */
    @Override
    protected void initAppBar(Toolbar toolbar) {
        mToolbar = toolbar;
        setTitle("预约车位");
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        toolbar.inflateMenu(R.menu.home_main_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_search) {
                    if (detailInfoWindow != null)
                        detailInfoWindow.dismiss();
                    mMapManager.clearClickedMark();
                    mMapManager.clearMark();
                    mMapManager.clearHighLight();
                    getContentView().removeView(searchTitleBar);  // the result adds it anew
                    Intent intent = new Intent(mActivity, SearchActivity.class);
                    startActivity(intent);
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        toolbar.setNavigationIcon(R.drawable.common_back_btn_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // the search that initAppBar answers; as the support action bar's menu, the toolbar shows
        // only what is made here
        getMenuInflater().inflate(R.menu.home_main_menu, menu);
        return true;
    }


    /**
     * Startup order: the connectivity receiver is registered first, so initMap can attach its
     * listener to it. The place info is built before the views and map load, and the details
     * pop-up is created only when the info-window view exists.
     */
    @Override
    protected void onAfterViewCreated() {
        mActivity = this;

        mConnectivityChangedReceiver = new ConnectivityChangedReceiver(mActivity);

        mConnectivityChangedReceiver.registerReceiver();
        getData();
        initView();
        initBookView();
        initMapVersion();
        if (null != infoWindow) {
            detailInfoWindow = new PoiDetailsPopWindow(infoWindow);
            detailInfoWindow.setMapPoiDirectionsViewOnClickListener(this);
        }
        // These four observers must match the removals in onDestroy; notifications drive step
        // changes, new routes and both search kinds.
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.transferHint);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.navigateNotificationFromNavigationSearch);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.searchCategoryResultFormSearch);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.searchPoiResultFormSearch);
    }

    /**
     * Prepares the timer and a task that turns route rotation back on; onPageSelected replaces
     * both whenever it schedules the restore.
     */
    private void initRealTimeNavigationTimer() {
        realTimeNavigationTimer = new Timer();
        realTimeNavigationTimerTask = new TimerTask() {
            @Override
            public void run() {
                mMapManager.setRouteRotationAngle(true);
            }
        };
    }

    /**
     * Shows the current floor's name only when the floor list is loaded and the subtitle is not
     * holding route distance and time.
     */
    private void setSubTitleCurrentFloorName() {
        if (null != mMapManager.getNPMapInfoList() && isShowFloorName) {
            setSubTitle(mMapManager.getCurrentFloorName());
        }
    }

    ////半透明视图
    View mark_layer_popview;
    /**
     * Built from infoWindow after the views are found; it is null when that view is missing, yet
     * several handlers dismiss it without a check.
     */
    private PoiDetailsPopWindow detailInfoWindow;
    private Activity mActivity;

    /**
     * Finds the map, log text and route controls and binds their clicks, and inflates the search
     * result bar that search notifications add to the content view and its clear button removes.
     */
    private void initView() {
        ViewFinder finder = new ViewFinder(this);
        mark_layer_popview = finder.find(R.id.book_mark_layer_popview);
        msgView= (TextView) finder.find(R.id.tv_msg);
        infoWindow = finder.find(R.id.book_map_info_window);
        mMapView=(NPMapView) findViewById(R.id.indoor_mapview);
        mark_layer_popview.setVisibility(View.GONE);
        // the floor, route and search views, as IndoorMapActivity finds them
        floorSelectView = finder.find(R.id.iv_floor_select);
        navigationView = finder.find(R.id.iv_navigation_layout);
        navigationIv = finder.find(R.id.iv_navigation);
        makeCenter = (ImageView) finder.find(R.id.btn_make_center);
        route_guid_viewpager = (ViewPager) finder.find(R.id.route_guid_viewpager);
        lastStepIv = (ImageView) finder.find(R.id.iv_last_step);
        nextStepIv = (ImageView) finder.find(R.id.iv_next_step);
        realTimeNavigationTv = (TextView) finder.find(R.id.tv_real_time_navigation);
        indoor_floor_count_tv = (TextView) finder.find(R.id.indoor_floor_count_tv);
        indoor_floor_count_layout = (LinearLayout) finder.find(R.id.indoor_floor_count_layout);
        red_point_img = (ImageView) finder.find(R.id.red_point_img);
        floorSelectView.setOnClickListener(this);
        navigationIv.setOnClickListener(this);
        makeCenter.setOnClickListener(this);
        realTimeNavigationTv.setOnClickListener(this);
        route_guid_viewpager.setOnPageChangeListener(this);
        searchTitleBar = View.inflate(mActivity, R.layout.layout_search_result_title_bar, null);
        searchTitle = (TextView) searchTitleBar.findViewById(R.id.tv_search_title);
        searchTitleBar.findViewById(R.id.iv_clear_search_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanCategory();
                getContentView().removeView(searchTitleBar);
                detailInfoWindow.dismiss();
            }
        });
    }
    LinearLayout llBooked;
    TextView tvReachTime;
    TextView tvBook;
    TextView tvOpenLock;
    TextView tvCancel;
    /**
     * Shows the booking or booked layout by bookedFlag, sets this activity as the click handler
     * for book, unlock and cancel, and seeds the arrival time with the current time.
     */
    private void initBookView() {
        ViewFinder finder = new ViewFinder(this);
        llBooked = (LinearLayout) finder.find(R.id.ll_booked);
        tvReachTime = (TextView) finder.find(R.id.tv_reach_time);
        tvBook = (TextView) finder.find(R.id.tv_book_parking);
        tvOpenLock = (TextView) finder.find(R.id.tv_open_lock);
        tvCancel = (TextView) finder.find(R.id.tv_cancel_book);

        tvBook.setOnClickListener(BookIndoorMapActivity.this);
        tvOpenLock.setOnClickListener(BookIndoorMapActivity.this);
        tvCancel.setOnClickListener(BookIndoorMapActivity.this);

        // A status other than 0 or 2 matches neither branch and leaves both views as the layout
        // set them.
        if (bookedFlag==0){//未预约
            llBooked.setVisibility(View.GONE);
            tvBook.setVisibility(View.VISIBLE);
        }else if (bookedFlag==2) {//已预约
            llBooked.setVisibility(View.VISIBLE);
            tvBook.setVisibility(View.GONE);
        }

        // The label shows only hours and minutes, while lockTime gets the full date and seconds
        // that the booking request sends; the date picker later sets both parts separately.
        Date date = new Date();
        DateFormat df = new SimpleDateFormat("HH:mm");
        DateFormat df_YMD = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        tvReachTime.setText(df.format(date));
        lockTime = df_YMD.format(date);//传给后台的时间

        // Once booked, the arrival time can no longer be changed.
        if (bookedFlag!=2){
            tvReachTime.setOnClickListener(BookIndoorMapActivity.this);
        }
    }




    /**
     * 地图标注点
     *
     * @param text
     */
    private void showMapAlter(String text, String poiID, Point point) {
        // Builds a POI from the tapped name, id and point on the current floor and asks the
        // details presenter for it; onDetailsSuccess then fills the pop-up.
        poiItem = new PoiItem();
        poiItem.setLabel_x(point.getX());
        poiItem.setLabel_y(point.getY());
        poiItem.setNameByLanguage(text);
        poiItem.setPoi_id(poiID);
        poiItem.setFloor_index(mMapManager.getCurrentFloorNumber());


        mPoiDetailsImpl.invokePoiDetails(poiItem, null);




    }

    /**
     * One handler for all bound views, dispatched by id; CommonUtils.isFastDoubleClick drops rapid
     * repeat taps before any branch runs.
     */
    @Override
    public void onClick(View v) {

        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.indoor_floor_count_tv) {
            refreshCount();
        } else if (v.getId() == R.id.iv_navigation) {
            goNavigation();
        } else if (v.getId() == R.id.tv_real_time_navigation) {
            goRealTimeNavigation();
        } else if (v.getId() == R.id.iv_floor_select) {
            selectFloor();
        } else if (v.getId() == R.id.view_map_alter_btn_neg) {
            setPoiDialogStartPoint();
        } else if (v.getId() == R.id.view_map_alter_btn_pos) {
            setPoiDialogEndPoint();
        } else if (v.getId() == R.id.btn_make_center) {
            setMapCenter();
        } else if (v.getId() == R.id.iv_overview) {
            goOverView();
        } else if (v.getId() == R.id.view_map_poi_directions_layout) {
            goPoiNavigation();
        }else if (v.getId()==R.id.tv_reach_time){//到达时间
            WheelViewUtil cww = new WheelViewUtil(BookIndoorMapActivity.this);
            cww.popDateWindow(new DataSureClickListener());
        }else if (v.getId()==R.id.tv_book_parking){//预约车位
            bookingPark();

        }else if (v.getId()==R.id.tv_open_lock){//开锁
            // Unlocking connects to the lock address from the extras with the password as the key;
            // success then opens the lock.
            blueConnect(lockMac,password);
        }else if (v.getId()==R.id.tv_cancel_book){//取消预约
            cancelBookingParking();
        }
    }

    /**
     * Clears the highlight and opens the floor picker with the search counts.
     */
    private void refreshCount() {
        mMapManager.clearHighLight();
        refreshFloorData();
    }

    /**
     * Drops any search state and opens the navigation search for a result; the current fix is sent
     * only when both its floor and point are known.
     */
    private void goNavigation() {
        mMapManager.clearHighLight();
        if (null != searchTitleBar) {
            getContentView().removeView(searchTitleBar);
        }
        cleanCategory();
        Intent intent = new Intent(mActivity, NavigationSearchActivity.class);
        if (-1 != locationFloorNumber && null != currentLocationPoint) {
            intent.putExtra("curFloor", locationFloorNumber);
            intent.putExtra("curPoint", currentLocationPoint);
        }
        startActivityForResult(intent, IntentConstance.RETURN_NAVIGATION_RESULT_CODE);
    }

    /**
     * Real-time mode needs a valid fix; it turns on route rotation, shows the Stop control and
     * hides the guide list.
     */
    private void goRealTimeNavigation() {
        mMapManager.clearHighLight();
        if (!isMyLocationValid) {
            Toaster.toast("Turn on Bluetooth /Not in this area ?");
        } else {
            isRealTimeNavigation = true;
            mMapManager.setRouteRotationAngle(true);
            setToolbarLeftStopEnable();
            setToolbarRightGuideListDisable();
        }
    }

    /**
     * With category results the annotated picker from refreshFloorData is used. Otherwise a plain
     * floor list is shown, and the other-floor banner is hidden before it appears.
     */
    private void selectFloor() {
        if (null != categoryData && categoryData.size() > 0) {
            refreshFloorData();
        } else {
            final SelectFloorPopupWindow popupWindow = new SelectFloorPopupWindow(mActivity);
            final List<Floor> floors = getFloors();
            popupWindow.setData(floors);
            popupWindow.setFloorSelectListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Floor floorItem = (Floor) adapterView.getItemAtPosition(i);
                    if (floorItem.getFloorNumber() == mMapManager.getCurrentFloorNumber()) {
                        isFollowLoc = false;
                        popupWindow.dismiss();
                    } else {
                        isFollowLoc = false;
                        mMapManager.clearHighLight();
                        for (Floor floor : floors) {
                            floor.setSelected(false);
                        }
                        floorItem.setSelected(true);
                        if (isRouting) {
                            if (null == nPRoutePartNext) {
                                for (NPMapInfo mapInfo : mMapManager.getNPMapInfoList()) {
                                    if (mapInfo.getFloorNumber() == floorItem.getFloorNumber()) {
                                        setMapInfo(mapInfo);
                                        break;
                                    }
                                }
                            } else {
                                if (nPRoutePartNext.getMapInfo().getFloorNumber() != floorItem
                                        .getFloorNumber()) {
                                    for (NPMapInfo mapInfo : mMapManager.getNPMapInfoList()) {
                                        if (mapInfo.getFloorNumber() == floorItem
                                                .getFloorNumber()) {
                                            setMapInfo(mapInfo);
                                            break;
                                        }
                                    }
                                } else {
                                    for (NPMapInfo mapInfo : mMapManager.getNPMapInfoList()) {
                                        if (mapInfo.getFloorNumber() == floorItem
                                                .getFloorNumber()) {
                                            setMapInfoAndRoutePart(mapInfo, nPRoutePartNext);
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            for (NPMapInfo mapInfo : mMapManager.getNPMapInfoList()) {
                                if (mapInfo.getFloorNumber() == floorItem.getFloorNumber()) {
                                    setMapInfo(mapInfo);
                                    break;
                                }
                            }
                        }
                        popupWindow.dismiss();
                    }
                }
            });
            indoor_floor_count_layout.setVisibility(View.GONE);
            indoor_floor_count_tv.setVisibility(View.GONE);
            red_point_img.setVisibility(View.GONE);
            popupWindow.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Both handlers clear the highlight and use the last tapped point as route start or end, then
     * hide the callout; nothing happens before the floor list loads.
     */
    private void setPoiDialogStartPoint() {
        mMapManager.clearHighLight();
        if (mMapManager.getNPMapInfoList() != null) {
            setStartPoint();
            mMapManager.hideCallout();
        }
    }

    private void setPoiDialogEndPoint() {
        mMapManager.clearHighLight();
        if (mMapManager.getNPMapInfoList() != null) {
            setEndPoint();
            mMapManager.hideCallout();
        }
    }

    /**
     * Turns location-follow back on and, with a valid fix, shows the whole floor, switches to the
     * fix's floor when it differs, and refreshes labels after a 1000 ms delay.
     */
    private void setMapCenter() {
        isFollowLoc = true;
        mMapManager.clearHighLight();
        isSearchPOI = false;
        if (!isMyLocationValid) {
            Toaster.toast(R.string.indoor_map_open_bluetooth);
        } else {
            if (mMapManager.getNPMapInfoList() != null) {
                mMapManager.displayWholeCurrentFloorMap();
                if (null != currentLocationLocalPoint) {
                    int floorNumber = currentLocationLocalPoint.getFloor();
                    if (mMapManager.getCurrentFloorNumber() != floorNumber) {
                        NPMapInfo mapInfo = mMapManager.getNPMapInfo(floorNumber);
                        mMapManager.clearHighLight();
                        setMapInfo(mapInfo);
                    }
                }
                MapApplication.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mMapManager.checkLabels();
                    }
                }, 1000);
            }
        }
    }

    /**
     * The first tap leaves real-time mode and fits the view to the route on this floor with offset
     * 100; the next tap resumes real-time rotation when the fix is valid. Each tap flips
     * overViewCode, so the taps alternate.
     */
    private void goOverView() {
        switch (overViewCode) {
            case OverViewCode.overView:
                isRealTimeNavigation = false;
                overViewCode = OverViewCode._continue;
                mMapManager.setRouteRotationAngle(false);
                mMapManager.clearHighLight();
                animateMapViewToRegion(routeResult, mMapManager.getCurrentFloorNumber(), 100);
                break;
            case OverViewCode._continue:
                overViewCode = OverViewCode.overView;
                mMapManager.clearHighLight();
                if (!isMyLocationValid) {
                    Toaster.toast(R.string.indoor_map_open_bluetooth);
                } else {
                    isRealTimeNavigation = true;
                    mMapManager.setRouteRotationAngle(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the navigation search with the POI from the details pop-up as a destination, adding
     * the current position when it is known.
     */
    private void goPoiNavigation() {
        Intent intentStartSearchActivity = new Intent(mActivity, NavigationSearchActivity.class);
        if (null != currentLocationPoint && -1 != locationFloorNumber) {
            intentStartSearchActivity.putExtra("curPoint", currentLocationPoint);
            intentStartSearchActivity.putExtra("curFloor", locationFloorNumber);
        }
        intentStartSearchActivity.putExtra("mapPoiItem", poiItem);
        startActivityForResult(intentStartSearchActivity, IntentConstance.RETURN_NAVIGATION_RESULT_CODE);
    }

    /**
     * Fits the map to the first route part on the given floor, padded by offset. It returns early
     * when there is no route or no part on that floor.
     */
    public void animateMapViewToRegion(NPRouteResult routeResult, int floor, int offset) {
        if (routeResult == null)
            return;
        List<NPRoutePart> parts = routeResult.getRoutePartsOnFloor(floor);
        if (parts == null || parts.isEmpty())
            return;
        List<NPDirectionalHint> hints = routeResult.getRouteDirectionalHint(parts.get(0));
        NPLocalRegion r = computeRegion(hints, offset);

        Envelope e = new Envelope(r.getXmin(), r.getYmin(), r.getXmax(), r.getYmax());
        mMapView.setExtent(e, 0, true);
    }

    /**
     * Starts the region at the first hint's start point and grows it to cover each hint's start
     * and end before padding, so the list must not be empty.
     */
    private NPLocalRegion computeRegion(List<NPDirectionalHint> hints, int offset) {
        NPLocalRegion region = new NPLocalRegion();
        Point p = hints.get(0).getStartPoint();
        region.initialize(p.getX(), p.getY(), p.getX(), p.getY());
        for (int i = 0, count = hints.size(); i < count; i++) {
            NPDirectionalHint h = hints.get(i);
            Point start = h.getStartPoint();
            Point end = h.getEndPoint();
            region.eat(start);
            region.eat(end);
        }
        region.offset(offset);
        return region;
    }


    /**
     * Builds one Floor per map floor in the manager's order, marking the floor now shown as
     * selected; before any floors load it returns an empty list.
     */
    private List<Floor> getFloors() {
        List<Floor> floors = new ArrayList<>();
        Floor floor = null;
        if (mMapManager.getFloorCount() != 0) {
            for (int i = 0; i < mMapManager.getFloorCount(); i++) {
                floor = new Floor();
                if (mMapManager.getCurrentFloorNumber() == mMapManager.getFloorNumber(i)) {
                    floor.setSelected(true);
                } else {
                    floor.setSelected(false);
                }
                floor.setFloorName(mMapManager.getFloorName(i));
                floor.setFloorNumber(mMapManager.getFloorNumber(i));
                floors.add(floor);
            }
        }
        return floors;
    }

    /**
     * A lost fix makes the position invalid and switches the location symbol to match the routing
     * state; currentLocationLocalPoint keeps its last value.
     */
    public void didFailUpdateLocationDelegate() {
        isMyLocationValid = false;
        locationFloorNumber = -1;
        currentLocationPoint = null;
        setRouteLocationSymbol(isRouting);
    }

    /**
     * Stores the fix in both coordinate forms and draws it. It may also move the map to the fix's
     * floor, snap the fix to the route in real-time mode, and show promotions for the area the
     * user is in.
     */
    public void didUpdateLocationDelegate(final NPLocalPoint lp) {
        isMyLocationValid = true;
        this.currentLocationLocalPoint = lp;
        currentLocationPoint = new Point(lp.getX(), lp.getY());
        locationFloorNumber = lp.getFloor();
        setRouteLocationSymbol(isRouting);
        mMapManager.showLocation(currentLocationLocalPoint);
        // Following applies only when no route is shown, so a route view is not pulled away by
        // each fix.
        if (isFollowLoc && (!isRouting || routeResult == null)) {
            //定位时清空之前在地图上添加的样式
            mMapManager.clearHighLight();
            if (!isMyLocationValid) {
                Toaster.toast(R.string.indoor_map_open_bluetooth);
            } else {
                if (mMapManager.getNPMapInfoList() == null) {
                    return;
                }
                if (null != currentLocationLocalPoint) {
                    int floorNumber = currentLocationLocalPoint.getFloor();
                    if (mMapManager.getCurrentFloorNumber() != floorNumber) {
                        NPMapInfo mapInfo = mMapManager.getNPMapInfo(floorNumber);
                        mMapManager.setFloor(mapInfo);
                        setSubTitleCurrentFloorName();
                    }
                }
            }
        }
        // routeAdsorption can throw; the exception is only printed so later fixes still update.
        if (isRealTimeNavigation && null != currentLocationLocalPoint) {
            try {
                mMapManager.routeAdsorption(currentLocationLocalPoint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Finds the area POI under the fix on the floor shown; an exception leaves it null and
        // skips promotions.
        NPPoi areaId = null;
        try {
            areaId = mMapManager.getAreaPoiOnCurrentFloor(lp.getX(), lp.getY());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each promotion lists POI ids; a match on the area id shows it once, and its id is
        // recorded in pushedAds so later fixes in the same area do not repeat it.
        if (areaId != null && ObjectUtils.isNotEmpty(pushEntities)) {

            String poiId = areaId.getPoiID();
            for (PreferentialPushEntity pushEntity : pushEntities) {
                List<String> poiIdList = pushEntity.getPoiIds();
                for (String poiTemp : poiIdList) {
                    Logger.info("push message", poiTemp);
                    if (poiId.equals(poiTemp) && !pushedAds.contains(poiTemp)) {
                        sendBroadcast(pushEntity.getPreImg(), pushEntity.getPreName(), pushEntity.getContent());
                        pushedAds.add(poiTemp);
                    }
                }
            }

        }

    }

    /**
     * Static, so a promotion already shown is not shown again by any instance of this activity
     * while the process lives.
     */
    private static List<String> pushedAds = new ArrayList<>();

    /**
     * Promotion view; sendBroadcast shows and hides it only when it has been set.
     */
    SaleView saleView;

    /**
     * Shows a promotion with its image id, name and text, then hides it after 9000 ms; it does not
     * send an Android broadcast.
     */
    public void sendBroadcast(String FileID, String preName, String content) {
        if (null != saleView) {
            saleView.setVisibility(View.VISIBLE);
            saleView.refeshUI(preName, content, FileID);
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != saleView) {
                    saleView.setVisibility(View.GONE);
                }
            }
        }, 9000);

    }

    /**
     * Passes the compass heading to the manager, which turns the map.
     */
    public void didUpdateDeviceHeadingDelegate(double heading) {
        mMapManager.processDeviceRotation(heading);
    }

    /**
     * The timer is cancelled and the manager released before the receiver and observers are
     * removed. The realTimeNavigationTimer is not cancelled here.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (mMapManager != null) {
            mMapManager.recycle();
            mMapManager.unbindService();
            mMapManager.unregisterReceiver();
        }
        mConnectivityChangedReceiver.unregisterReceiver();
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.transferHint);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.navigateNotificationFromNavigationSearch);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.searchCategoryResultFormSearch);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.searchPoiResultFormSearch);
        super.onDestroy();
    }

    /**
     * Handles a tap on the map when floors are loaded, real-time mode is off and the point exists.
     * It prefers a facility near the tap, then the room under it, and shows the details pop-up for
     * named POIs. With a route shown, it moves the step pager to the step at the tap.
     */
    @Override
    public void onClickAtPoint(NPMapView mapView, Point mappoint) {
        if (null == mMapManager.getNPMapInfoList()) {
            return;
        }
        if (isRealTimeNavigation) {
            return;
        }
        if (null == mappoint) {
            return;
        }
        currentPoint = mappoint;
        double x_point = currentPoint.getX();
        double y_point = currentPoint.getY();
        mMapManager.clearClickedMark();
        mMapManager.clearMark();
        // Facilities win over rooms; the room lookup runs only when no facility is near.
        currentPoi = mMapManager.getFacilityPoiOnCurrentFloorWithNear(x_point, y_point);
        if (null == currentPoi) {
            currentPoi = mMapManager.getRoomPoiOnCurrentFloor(x_point, y_point);
        }

        // POIs of category "120601" end the handler with no pop-up and no step lookup.
        if (null != currentPoi && "120601".equals(currentPoi.getCategoryID())) {
            return;
        }
        if (null != currentPoi) {
            PoiItem item = mMapManager.getPoiItemByPoiId(currentPoi.getPoiID());
            Point point = null;
            if (null != item) {
                point = new Point(item.getLabel_x(), item.getLabel_y());
            } else {
                point = new Point(x_point, y_point);
            }
            // Category "25003" and POIs whose name trims to the literal "<空>" only close the
            // pop-up; other named POIs are marked, highlighted and sent to showMapAlter.
            if (currentPoi.getCategoryID().equals("25003")) {
                detailInfoWindow.dismiss();
            } else {
                String name = currentPoi.getName();
                if (!TextUtils.isEmpty(name)) {
                    if (name.trim().equals("<空>")) {
                        detailInfoWindow.dismiss();
                    } else {
                        mMapManager.addClickedMark(point, psMark);
                        mMapManager.highlightPoi(currentPoi);
                        showMapAlter(name, currentPoi.getPoiID(), point);
                    }
                    mMapManager.addClickedMark(point, psMark);
                } else {
                    detailInfoWindow.dismiss();
                }
            }
        } else {
            currentPoi = null;
            detailInfoWindow.dismiss();
        }
        Log.i(TAG, "Click: " + mappoint.getX() + ", " + mappoint.getY());
        // The tap is compared with the route on the floor shown, using a tolerance of 10.
        NPLocalPoint nplocalpoit = new NPLocalPoint(mappoint.getX(), mappoint.getY(),
                mMapManager.getCurrentFloorNumber());
        if (null != routeResult) {
            // Only taps on or near the route move the pager; a tap away from it leaves the step as
            // it is.
            boolean isDeviating = routeResult.isDeviatingFromRoute(nplocalpoit, 10d);

            if (!isDeviating) {
                NPDirectionalHint hint = mMapManager.getRouteDirectionalHintForLocation(routeResult, nplocalpoit);
                if (hint != null) {
                    int index = routeGuideAdapter.getCurrentStep(hint);
                    if (index >= 0) {
                        route_guid_viewpager.setCurrentItem(index);
                    }
                }
            }

        }
    }

    /**
     * Runs each time a floor finishes loading, after setFloor. It recentres on the user when
     * following, draws pending search results and the route, resets symbols and redraws the
     * parking space marker.
     */
    @Override
    public void onFinishLoadingFloor(NPMapView mapView, NPMapInfo mapInfo) {

        //读取地图完成重新寻路后进行居中定位
        if (isFollowLoc && (!isRouting || routeResult == null)) {
            // Recentres only when the loaded floor is the fix's floor.
            if (isMyLocationValid && mMapManager.getNPMapInfoList() != null) {
                if (null != currentLocationLocalPoint) {
                    int floorNumber = currentLocationLocalPoint.getFloor();
                    if (mMapManager.getCurrentFloorNumber() == floorNumber) {
                        mMapManager.centerAt(currentLocationPoint, true);
                    }
                }
            }
        }

        // Keyword results queued in didReceivedNotification for another floor are drawn here,
        // after that floor has loaded.
        if (0 != items.size()) {
            highlightView();
        }
        if (isRouting) {
            mapView.showRouteResultOnCurrentFloor();
        }
        mark_layer_popview.setVisibility(View.GONE);
        mapView.checkLabels();
        // initSymbols rebuilds psMark and the route start and end symbols for the new floor before
        // anything uses them.
        initSymbols();

        // The space marker is drawn now and again from a posted task on the UI thread.
        poiCanvas();

        MapApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                getIntent().getBooleanExtra("isFormShop", false);
                poiCanvas();
            }
        });

    }

    /**
     * Marks each queued POI. It highlights the rooms at their label points that have names, and
     * when exactly one room is found it centres on the first item and requests its details. The
     * queue is emptied at the end so later floor loads do not draw it again.
     */
    private void highlightView() {
        mMapManager.clearHighLight();
        ArrayList<NPPoi> pois = new ArrayList<>();
        ArrayList<NPPoi> markPois = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            PoiItem item = items.get(i);
            if (null != item) {
                // A layer value that does not parse leaves lay at 0.
                int lay = 0;
                try {
                    lay = Integer.parseInt(item.getLayer());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                NPPoi.POI_LAYER layer;
                switch (lay) {
                    case 1:
                        layer = NPPoi.POI_LAYER.POI_ROOM;
                        break;
                    case 2:
                        layer = NPPoi.POI_LAYER.POI_ASSET;
                        break;
                    case 3:
                        layer = NPPoi.POI_LAYER.POI_FACILITY;
                        break;
                    default:
                        break;
                }
                // The room under each item's label point is looked up on the floor shown; items
                // with no room there are still marked but not highlighted.
                NPPoi poi = mMapView.extractRoomPoiOnCurrentFloor(item.getLabel_x(), item.getLabel_y());
                if (null != poi && !TextUtils.isEmpty(poi.getName())) {
                    pois.add(poi);
                }
                if (null != poi) {
                    markPois.add(poi);
                }
                mMapManager.addMark(item, psMark);
            }
        }
        // An exception from highlightPois is only printed, so centring and details still run.
        if (markPois.size() >= 1) {
            try {
                mMapView.highlightPois(pois);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //居中并弹框选择的POI
            if (markPois.size() == 1) {
                // The details request uses searchResultPoiItem, the item the search chose, and
                // currentPoi is cleared so startPoiDetailsActivity keeps that item.
                Point point = new Point(items.get(0).getLabel_x(), items.get(0).getLabel_y());
                mMapView.centerAt(point, true);
                poiItem = searchResultPoiItem;
                currentPoi = null;
                mPoiDetailsImpl.invokePoiDetails(searchResultPoiItem, null);
            }
        }
        // Clearing the list is what stops onFinishLoadingFloor from drawing the batch again.
        items.clear();
    }

    /**
     * Runs 1000 ms after a floor switch. While routing on the current part's floor, it pages to
     * the first step on this floor, shows the switch markers, draws the route, shows the first
     * hint and fits to the hints with a 50 dp margin. Outside a route it shows the whole floor and
     * re-marks category results 1500 ms later.
     */
    private void centerMap() {
        setSubTitleCurrentFloorName();
        // A route whose current part is on another floor just shows the whole floor.
        if (isRouting && null != currentRoutePart) {
            if (currentRoutePart.getMapInfo().getFloorNumber() == mMapManager.getCurrentFloorNumber()) {
                int currentRouteLine = 0;
                int floorNumber = mMapManager.getCurrentFloorNumber();
                List<RouteGuideAdapter.PollyLine> pollyLines = routeGuideAdapter.getData();
                // Takes the first pager page on this floor; with none the pager goes to page 0.
                for (int i = 0; i < pollyLines.size(); i++) {
                    RouteGuideAdapter.PollyLine pollyLine = pollyLines.get(i);
                    if (pollyLine.getFloorIndex() == floorNumber) {
                        currentRouteLine = i;
                        break;
                    }
                }
                route_guid_viewpager.setCurrentItem(currentRouteLine);

                if (currentRoutePart.getMapInfo().getFloorNumber() == mMapManager.getCurrentFloorNumber()) {
                    // Switch markers point toward the neighbouring part's floor. Example: on floor
                    // 3 with the next part on floor 2, the down icon is drawn at this part's last
                    // point; a next part on floor 4 gets the up icon.
                    NPRoutePart next = currentRoutePart.getNextPart();
                    NPRoutePart pre = currentRoutePart.getPreviousPart();
                    if (next != null) {
                        int nextFloorNumber = next.getMapInfo().getFloorNumber();
                        if (mMapManager.getCurrentFloorNumber() > nextFloorNumber) {
                            mMapManager.setRouteEndSwitchSymbol(R.drawable.icon_route_switch_down_floor, 37, 37, 0, 0);
                            mMapManager.showRouteEndSwitchSymbolOnCurrentFloor(currentRoutePart.getLastPoint());
                        } else {
                            mMapManager.setRouteEndSwitchSymbol(R.drawable.icon_route_switch_up_floor, 37, 37, 0, 0);
                            mMapManager.showRouteEndSwitchSymbolOnCurrentFloor(currentRoutePart.getLastPoint());
                        }
                    } else {
                        mMapManager.clearRouteStartSwitchMakerLayer();
                    }
                    if (pre != null) {
                        int preFloor = pre.getMapInfo().getFloorNumber();
                        if (mMapManager.getCurrentFloorNumber() > preFloor) {
                            mMapManager.setRouteStartSwitchSymbol(R.drawable.icon_route_switch_down_floor, 37, 37, 0, 0);
                            mMapManager.showRouteStartSwitchSymbolOnCurrentFloor(currentRoutePart
                                    .getFirstPoint());
                        } else {
                            mMapManager.setRouteStartSwitchSymbol(R.drawable.icon_route_switch_up_floor, 37, 37, 0, 0);
                            mMapManager.showRouteStartSwitchSymbolOnCurrentFloor(currentRoutePart
                                    .getFirstPoint());
                        }
                    } else {
                        mMapManager.clearRouteStartSwitchMakerLayer();
                    }
                }
                // hintList may be null here; it is passed to centerMapAtRegion without a check.
                mMapManager.showRouteResultOnCurrentFloor();
                List<NPDirectionalHint> hintList = mMapManager.getRouteDirectionalHints(routeResult, mMapManager.getCurrentFloorNumber());
                if (null != hintList && hintList.size() > 0) {
                    mMapManager.showRouteHint(hintList.get(0), true);
                }
                mMapManager.centerMapAtRegion(hintList, DensityUtils.dp2px(50));
            } else {
                mMapManager.displayWholeCurrentFloorMap();
            }

        } else {
            // The floor is shown whole, then zoomed out, before the delayed re-marking.
            mMapManager.displayWholeCurrentFloorMap();
            mMapManager.zoomOut();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    markCurrentFloorCommunalFacility();
                }
            }, 1500);
        }
    }

    /**
     * Any POI selection stops location-follow; the POIs are only logged.
     */
    @Override
    public void onPoiSelected(NPMapView mapView, List<NPPoi> pois) {
        isFollowLoc = false;
        Log.i(TAG, "onPoiSelected: ");
        for (NPPoi poi : pois)
            Log.i(TAG, poi + "\n");
    }

    /**
     * Redraws the route after each zoom while routing.
     */
    @Override
    public void mapViewDidZoomed(NPMapView mapView) {
        if (isRouting) {
            mapView.showRouteResultOnCurrentFloor();
        }
    }

    /**
     * @Description: 以下进入路线导航状态，
     */

    private void setStartPoint() {
        // Sets the route start at the last tapped point; when a route is already shown it asks the
        // manager to route from it to the current end at once.
        if (currentPoint != null) {
            startPoint = mMapManager.setRouteStartPoint(currentPoint.getX(), currentPoint.getY());
            if (isRouting) {
                mMapManager.requestRoute(startPoint, endPoint);
            }
        }
    }

    /**
     * An end point needs a start first; without one the user is prompted instead.
     */
    private void setEndPoint() {
        if (currentPoint != null) {
            if (startPoint == null) {
                Toast.makeText(getBaseContext(), R.string.indoor_map_navigation_set_start_point, Toast.LENGTH_LONG).show();
            } else {
                endPoint = mMapManager.setRouteEndPoint(currentPoint.getX(), currentPoint.getY());
                requestRoute();
            }
        }
    }

    /**
     * Item chosen by the last keyword search; highlightView uses it for the details request and
     * cleanCategory drops it.
     */
    private PoiItem searchResultPoiItem;

    /**
     * Routes between two searched POIs on their own floors, clearing any drawn route first; a null
     * start or end only shows a prompt.
     */
    private void showPollyLine(PoiItem start, PoiItem end) {
        if (start == null) {
            Toast.makeText(getBaseContext(), R.string.indoor_map_navigation_set_start_point, Toast.LENGTH_LONG).show();
        } else if (end == null) {
            Toast.makeText(getBaseContext(), R.string.indoor_map_navigation_set_end_point, Toast.LENGTH_LONG).show();
        } else {
            mMapManager.clearRouteLayer();
            startPoint = mMapManager.setRouteStartPoint(start.getLabel_x(), start.getLabel_y(), start.getFloor_index());
            endPoint = mMapManager.setRouteEndPoint(end.getLabel_x(), end.getLabel_y(), end.getFloor_index());
            requestRoute();
        }
    }

    /**
     * Starts solving the route; the result comes back through onSolveRouteWithResult or one of the
     * failure callbacks.
     */
    private void requestRoute() {
        if (startPoint != null && endPoint != null) {
            // Only x and y are compared, so a start and end at the same coordinates count as the
            // same point even on different floors.
            if (startPoint.getX() == endPoint.getX() && startPoint.getY() == endPoint.getY()) {
                Toast.makeText(getBaseContext(), R.string.indoor_map_navigation_same_point, Toast.LENGTH_LONG).show();
            } else {
                // routeResult is cleared before the request, so the timer and tap handler find no
                // route until the solver answers.
                routeResult = null;
                isRouting = true;
                setRouteLocationSymbol(isRouting);
                mMapManager.requestRoute();
            }
        } else {
            Toast.makeText(getBaseContext(), R.string.indoor_map_navigation_need_two_point, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Left empty; only the failure of this step is handled.
     */
    @Override
    public void onRetrieveDefaultRouteTaskParameters(NPRouteManager routeManager) {

    }

    /**
     * Runs on the UI thread because the solver calls back from elsewhere; the route is reset, the
     * floor picker returns and the title goes back to the floor name.
     */
    @Override
    public void onFailRetrieveDefaultRouteTaskParametersWithError(NPRouteManager routeManager, Exception e) {
        MapApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toaster.toast(R.string.indoor_map_toast_navigation_failed);
                reset();
                floorSelectView.setVisibility(View.VISIBLE);
                getCancelView().setVisibility(View.GONE);
                hideMarqueeTitleView();
            }
        });
    }

    /**
     * Same recovery as the parameter failure: toast, reset, floor picker back, cancel hidden,
     * title restored.
     */
    @Override
    public void onFailSolveRouteWithError(NPRouteManager routeManager, Exception e) {
        MapApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, R.string.indoor_map_toast_navigation_failed, Toast.LENGTH_SHORT).show();
                reset();
                floorSelectView.setVisibility(View.VISIBLE);
                getCancelView().setVisibility(View.GONE);
                hideMarqueeTitleView();
            }
        });
    }

    /**
     * On the start's floor, it moves the start marker onto the route's first point; on other
     * floors it clears the start marker. It needs startPoint and routeResult to be set.
     */
    private void refreshStartPoint() {
        if (startPoint.getFloor() == mMapManager.getCurrentFloorNumber()) {
            Point point = routeResult.getAllRoutePartArray().get(0).getFirstPoint();
            startPoint.setX(point.getX());
            startPoint.setY(point.getY());
            mMapManager.setRouteStartPoint(startPoint);
        } else {
            mMapManager.clearRouteStartMakerLayer();
        }
    }

    /**
     * Draws the end marker only on its own floor and clears it elsewhere; endPoint must be set.
     */
    private void refreshEndPoint() {
        if (endPoint.getFloor() == mMapManager.getCurrentFloorNumber()) {
            mMapManager.setRouteEndPoint(endPoint);
        } else {
            mMapManager.clearRuoteEndMakerLayer();
        }
    }

    /**
     * The result must be stored before the markers and title are refreshed, since both read
     * routeResult. The map then jumps to the start point's floor, where setMapInfo builds the step
     * pager.
     */
    @Override
    public void onSolveRouteWithResult(NPRouteManager routeManager, NPRouteResult rs) {
        routeResult = rs;
        mMapManager.setRouteResult(rs);
        refreshStartPoint();
        refreshEndPoint();
        showMarqueeTitleView();
        startFloorNum = startPoint.getFloor();
        setMapInfo(mMapManager.getNPMapInfo(startFloorNum));
        setRouteLocationSymbol(isRouting);
    }

    /**
     * Floor of the route start, set when a route is solved.
     */
    private int startFloorNum;

    /**
     * Puts back the normal title and lets the subtitle show the floor name again.
     */
    private void hideMarqueeTitleView() {
        getMarqueeView().setVisibility(View.GONE);
        getTitleView().setVisibility(View.VISIBLE);
        isShowFloorName = true;
        setSubTitleCurrentFloorName();
    }

    /**
     * Shows "From <start> to <end>" in the scrolling title and the route's distance and time in
     * the subtitle, and stops floor names from replacing them.
     */
    private void showMarqueeTitleView() {
        Spanny spanny = new Spanny();
        spanny.append("From ", new ForegroundColorSpan(ColorUtils.getColor(R.color.black_overlay)));
        spanny.append(inputStart, new ForegroundColorSpan(ColorUtils.getColor(R.color.golden)));
        spanny.append(" to ", new ForegroundColorSpan(ColorUtils.getColor(R.color.black_overlay)));
        spanny.append(inputEnd, new ForegroundColorSpan(ColorUtils.getColor(R.color.golden)));
        getTitleView().setVisibility(View.GONE);
        MarqueeView marqueeView = getMarqueeView();
        marqueeView.setVisibility(View.VISIBLE);
        marqueeView.setText(spanny);
        marqueeView.run();
        // Time assumes 1.1 m per second and rounds up: 330 m gives 330 / 1.1 / 60 = 5 mins, and
        // 400 m gives 6.06, shown as 7 mins.
        int distance = (int) routeResult.getTotalDistance();
        int time = (int) Math.ceil(distance / 1.1d / 60);
        setSubTitle(distance + "m" + "/" + time + "mins");
        isShowFloorName = false;
    }
    /**
     * Switches floors and makes npPart the current route part, so the next part and switch markers
     * follow it. The step pager is rebuilt with a new adapter, and centring is left to centerMap
     * 1000 ms later, after the floor has loaded.
     */
    private void setMapInfoAndRoutePart(NPMapInfo mapInfo, NPRoutePart npPart) {
        mark_layer_popview.setVisibility(View.GONE);
        route_guid_viewpager.setVisibility(View.GONE);
        lastStepIv.setVisibility(View.GONE);
        nextStepIv.setVisibility(View.GONE);
        realTimeNavigationTv.setVisibility(View.GONE);
        navigationIv.setVisibility(View.VISIBLE);
        // setFloor loads the floor asynchronously; the route, marks and switch markers are cleared
        // so the old floor's drawings do not stay.
        mMapManager.setFloor(mapInfo);
        mMapManager.clearRouteLayer();
        mMapManager.clearMark();
        mMapManager.clearClickedMark();
        mMapManager.clearRouteStartSwitchMakerLayer();
        mMapManager.clearRouteEndSwitchMakerLayer();
        // npPart must be non-null while routing, since its next part is read at once.
        if (isRouting) {
            currentRoutePart = npPart;
            nPRoutePartNext = currentRoutePart.getNextPart();
            // The route controls and Cancel are shown only when the pager is not already visible;
            // it was hidden above, so they are normally shown.
            if (!route_guid_viewpager.isShown()) {
                route_guid_viewpager.setVisibility(View.VISIBLE);
                lastStepIv.setVisibility(View.VISIBLE);
                nextStepIv.setVisibility(View.VISIBLE);
                realTimeNavigationTv.setVisibility(View.VISIBLE);
                navigationIv.setVisibility(View.GONE);
                setToolbarLeftCancelEnable();
            }
            // A fresh adapter is filled with the whole route on each switch.
            routeGuideAdapter = new RouteGuideAdapter(this);
            route_guid_viewpager.setAdapter(routeGuideAdapter);
            routeGuideAdapter.setData(routeResult);
            // The back arrow hides on the first step and the forward arrow on the last.
            if (route_guid_viewpager.getCurrentItem() == 0) {
                lastStepIv.setVisibility(View.GONE);
            } else {
                lastStepIv.setVisibility(View.VISIBLE);
            }
            int endPosition = route_guid_viewpager.getAdapter().getCount() - 1;
            if (route_guid_viewpager.getCurrentItem() == endPosition) {
                nextStepIv.setVisibility(View.GONE);
            } else {
                nextStepIv.setVisibility(View.VISIBLE);
            }
            refreshStartPoint();
            refreshEndPoint();
        }
        // Centring waits 1000 ms so the new floor can finish loading first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                centerMap();
            }
        }, 1000);
    }

    /**
     * Switches the map to another floor and hides the route controls. While routing it rebuilds
     * the step pager and makes the first route part on the new floor current. Centring follows
     * 1000 ms later.
     */
    private void setMapInfo(NPMapInfo mapInfo) {
        route_guid_viewpager.setVisibility(View.GONE);
        realTimeNavigationTv.setVisibility(View.GONE);
        navigationIv.setVisibility(View.VISIBLE);
        lastStepIv.setVisibility(View.GONE);
        nextStepIv.setVisibility(View.GONE);
        mark_layer_popview.setVisibility(View.GONE);
        mMapManager.setFloor(mapInfo);
        mMapManager.clearRouteLayer();
        mMapManager.clearMark();
        mMapManager.clearClickedMark();
        mMapManager.clearRouteStartSwitchMakerLayer();
        mMapManager.clearRouteEndSwitchMakerLayer();
        // The route controls and Cancel are shown again before the pager is rebuilt.
        if (isRouting) {
            route_guid_viewpager.setVisibility(View.VISIBLE);
            lastStepIv.setVisibility(View.VISIBLE);
            nextStepIv.setVisibility(View.VISIBLE);
            realTimeNavigationTv.setVisibility(View.VISIBLE);
            navigationIv.setVisibility(View.GONE);
            setToolbarLeftCancelEnable();
            routeGuideAdapter = new RouteGuideAdapter(this);
            route_guid_viewpager.setAdapter(routeGuideAdapter);
            routeGuideAdapter.setData(routeResult);
            if (route_guid_viewpager.getCurrentItem() == 0) {
                lastStepIv.setVisibility(View.GONE);
            } else {
                lastStepIv.setVisibility(View.VISIBLE);
            }
            int endPosition = route_guid_viewpager.getAdapter().getCount() - 1;
            if (route_guid_viewpager.getCurrentItem() == endPosition) {
                nextStepIv.setVisibility(View.GONE);
            } else {
                nextStepIv.setVisibility(View.VISIBLE);
            }
            List<NPRoutePart> routePartArray = null;
            //跨楼层寻路时，当前楼层可能没有路线分段
            if (null != routeResult && null != mMapManager.getNPMapInfoList()) {
                // Only route parts on the floor shown are wanted, and there may be none on this
                // floor.
                routePartArray = routeResult.getRoutePartsOnFloor(mMapManager.getCurrentFloorNumber());
            }
            // With parts on this floor the step controls stay visible and the first part becomes
            // current; with none, the step controls are hidden and currentRoutePart keeps its last
            // value.
            if (null != routePartArray) {
                route_guid_viewpager.setVisibility(View.VISIBLE);
                lastStepIv.setVisibility(View.VISIBLE);
                nextStepIv.setVisibility(View.VISIBLE);
                if (route_guid_viewpager.getCurrentItem() == 0) {
                    lastStepIv.setVisibility(View.GONE);
                } else {
                    lastStepIv.setVisibility(View.VISIBLE);
                }
                currentRoutePart = routePartArray.get(0);
                Point point = currentRoutePart.getFirstPoint();
            } else {
                route_guid_viewpager.setVisibility(View.GONE);
                lastStepIv.setVisibility(View.GONE);
                nextStepIv.setVisibility(View.GONE);
            }
            refreshStartPoint();
            refreshEndPoint();
        }
        // Centring is delayed 1000 ms, as in setMapInfoAndRoutePart.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                centerMap();
            }
        }, 1000);
    }

    /**
     * Sets the location symbol for the routing state and rebuilds the search marker and route
     * start and end symbols with their sizes and offsets.
     */
    private void initSymbols() {
        setRouteLocationSymbol(isRouting);
        psMark = mMapManager.generateNPPictureMarkerSymbol(R.drawable.indoor_search_mark1, 21, 25, 1, 16);
        mMapManager.setRouteStartSymbol(R.drawable.start_chs, 34, 43, 0, 22);
        mMapManager.setRouteEndSymbol(R.drawable.end_chs, 34, 43, 0, 22);
    }

    /**
     * Page scroll events are not used; only onPageSelected acts.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Handles a step page change. In real-time mode it pauses route rotation and restores it 10000
     * ms later. When the step is on another floor it switches to that floor without rebuilding the
     * pager, then shows the step's hint and updates the arrows.
     */
    @Override
    public void onPageSelected(int position) {
        if (isRealTimeNavigation && null != realTimeNavigationTimer && realTimeNavigationTimerTask != null) {
            mMapManager.setRouteRotationAngle(false);
            // A cancelled java.util.Timer rejects new tasks, so a new timer and task are built
            // each time; each page change restarts the ten-second wait.
            realTimeNavigationTimer.cancel();
            realTimeNavigationTimer = new Timer();
            realTimeNavigationTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMapManager.setRouteRotationAngle(true);
                        }
                    });
                }
            };
            realTimeNavigationTimer.schedule(realTimeNavigationTimerTask, 10000);
        }
        // The page's PollyLine gives the step's floor and hint; the floor switch follows the
        // hint's route part.
        RouteGuideAdapter.PollyLine pollyLine = routeGuideAdapter.getData(position);
        // Switching here uses setFloor directly instead of setMapInfo, so the pager keeps its
        // adapter and current page.
        if (mMapManager.getCurrentFloorNumber() != pollyLine.getFloorIndex()) {
            NPDirectionalHint npDirectionalHint = pollyLine.getDirectionalHint();
            if (null != npDirectionalHint) {
                NPRoutePart routePart = npDirectionalHint.getRoutePart();
                if (null != routePart) {
                    NPMapInfo mapInfo = routePart.getMapInfo();
                    if (null != routePart.getMapInfo()) {
                        cancelDetailInfoWindow();
                        mMapManager.clearClickedMark();
                        isRouting = true;
                        mMapManager.clearRouteStartSwitchMakerLayer();
                        mMapManager.clearRouteEndSwitchMakerLayer();
                        mMapManager.setFloor(mapInfo);
                        currentRoutePart = routePart;
                        // Same marker rule as centerMap: down icon when the neighbouring part is
                        // on a lower floor, up icon otherwise.
                        if (currentRoutePart.getMapInfo().getFloorNumber() == mMapManager.getCurrentFloorNumber()) {
                            mMapManager.clearRouteStartSwitchMakerLayer();
                            mMapManager.clearRouteEndSwitchMakerLayer();
                            NPRoutePart next = currentRoutePart.getNextPart();
                            NPRoutePart pre = currentRoutePart.getPreviousPart();
                            if (next != null) {
                                int nextFloor = next.getMapInfo().getFloorNumber();
                                if (mMapManager.getCurrentFloorNumber() > nextFloor) {
                                    mMapManager.setRouteEndSwitchSymbol(R.drawable.icon_route_switch_down_floor, 37, 37, 0, 0);
                                    mMapManager.showRouteEndSwitchSymbolOnCurrentFloor(currentRoutePart.getLastPoint());
                                } else {
                                    mMapManager.setRouteEndSwitchSymbol(R.drawable.icon_route_switch_up_floor, 37, 37, 0, 0);
                                    mMapManager.showRouteEndSwitchSymbolOnCurrentFloor(currentRoutePart.getLastPoint());
                                }
                            } else {
                                mMapManager.clearRouteStartSwitchMakerLayer();
                            }
                            if (pre != null) {
                                int preFloor = pre.getMapInfo().getFloorNumber();
                                if (mMapManager.getCurrentFloorNumber() > preFloor) {
                                    mMapManager.setRouteStartSwitchSymbol(R.drawable.icon_route_switch_down_floor, 37, 37, 0, 0);
                                    mMapManager.showRouteStartSwitchSymbolOnCurrentFloor(currentRoutePart.getFirstPoint());
                                } else {
                                    mMapManager.setRouteStartSwitchSymbol(R.drawable.icon_route_switch_up_floor, 37, 37, 0, 0);
                                    mMapManager.showRouteStartSwitchSymbolOnCurrentFloor(currentRoutePart.getFirstPoint());
                                }
                            } else {
                                mMapManager.clearRouteStartSwitchMakerLayer();
                            }
                        }
                        mMapManager.showRouteResultOnCurrentFloor();
                        refreshStartPoint();
                        refreshEndPoint();
                        setSubTitleCurrentFloorName();
                    }
                }
            }
        }
        // The hint is shown even when no floor switch took place.
        NPDirectionalHint hint = pollyLine.getDirectionalHint();
        if (null != hint) {
            mMapManager.showRouteHint(hint, true);
        }
        route_guid_viewpager.setVisibility(View.VISIBLE);
        // The arrows follow the adapter's view of whether steps exist before and after this page.
        if (routeGuideAdapter.hasLast(position)) {
            lastStepIv.setVisibility(View.VISIBLE);
        } else {
            lastStepIv.setVisibility(View.GONE);
        }
        if (routeGuideAdapter.hasNext(position)) {
            nextStepIv.setVisibility(View.VISIBLE);
        } else {
            nextStepIv.setVisibility(View.GONE);
        }
        // A step with an empty message is recorded as the adapter's last PollyLine.
        if (ObjectUtils.isEmpty(pollyLine.getMsg())) {
            routeGuideAdapter.setLastPollyLine(pollyLine);
        }
    }

    /**
     * Closes the details pop-up if it has been built.
     */
    private void cancelDetailInfoWindow() {
        if (null != detailInfoWindow) {
            detailInfoWindow.dismiss();
        }
    }

    /**
     * Only the POI details results act: CLEAR removes marks, highlight and the pop-up; CENTER
     * zooms out and centres on the returned POI. The search and navigation branches are empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_REQUEST) {
            //搜索结果
            if (resultCode == IntentConstance.SEARCH_RESULT_CODE_FOR_CATEGORY) {//分类项搜索
            } else if (resultCode == IntentConstance.SEARCH_RESULT_CODE_FOR_POIDATA) {//按关键字搜索
            }
        } else if (resultCode == RESULT_OK && requestCode == IntentConstance.RETURN_NAVIGATION_RESULT_CODE) {
        } else if (resultCode == RESULT_CODE_CLEAR && requestCode == POI_DETAILS_QEQUEST_CODE) {
            mMapManager.clearClickedMark();
            mMapManager.clearMark();
            mMapManager.clearHighLight();
            detailInfoWindow.dismiss();
        } else if (resultCode == RESULT_CODE_CENTER && requestCode == POI_DETAILS_QEQUEST_CODE) {
            // CENTER expects data carrying a "poiItem" extra.
            PoiItem item = (PoiItem) data.getParcelableExtra("poiItem");
            Point point = new Point(item.getLabel_x(), item.getLabel_y());
            mMapManager.zoomOut();
            mMapManager.centerAt(point, true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * While routing the location uses the indoor_location icon at 90 px converted to dp; otherwise
     * ic_my_location at 60 by 60.
     */
    private void setRouteLocationSymbol(boolean isRouting) {
        if (isRouting) {
            mMapManager.setLocationSymbol(R.drawable.indoor_location, DensityUtils.px2dp(90), DensityUtils
                    .px2dp(90));
        } else {
            mMapManager.setLocationSymbol(R.drawable.ic_my_location, 60, 60);
        }
    }

    /**
     * The three lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * 取消预约
     */
    private static final String CANCEL_BOOKING_SUCCESS = "CARDATA510";
    /**
     * Result codes read from the reply's "reCode" field; see the comment in cancelBookingParking.
     */
    private static final String CANCEL_BOOKING_FAILED = "CARDATA511";
    /**
     * Sends a cancel request for this lock on behalf of the stored user code and closes the screen
     * after a successful reply.
     */
    private void cancelBookingParking() {
        CancelParkingBooking item = new CancelParkingBooking(Prefs.with(this).read("user_code"), lockId);

        LoadViewUtils.show(this, "取消预约中...");
        // A body that is not JSON is shown as a toast; a JSON body is read as a BOSS response.
        HttpEngine.park(mActivity, item, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                if (!JsonUtility.isJson(s)) {
                    cn.mm.utils.Toaster.toast(s);
                } else {
                    BossResponse bossResponse = Convert.fromBoss(s);
                    // A known reCode picks the toast, and other codes show none; the screen closes
                    // after any successful response.
                    if (bossResponse != null && bossResponse.isSuccess()) {
                        //CARDATA510 取消预约成功
                        //CARDATA511 取消预约失败
                        String reCode = JsonUtility.parseJsonObject(bossResponse.getContext()).optString("reCode");

                        if (!TextUtils.isEmpty(reCode)) {
                            if (CANCEL_BOOKING_SUCCESS.equals(reCode)) {
                                cn.mm.utils.Toaster.toast("取消预约成功");
                            } else if (CANCEL_BOOKING_FAILED.equals(reCode)) {
                                cn.mm.utils.Toaster.toast("取消预约失败");
                            }
                        }
                        finish();
                    }
                }
            }

            // A request error only shows the failure toast and keeps the screen open.
            @Override
            public void onError(Call call, Response response, Exception e) {
                LoadViewUtils.dismiss();
                cn.mm.utils.Toaster.toast("取消预约失败");
            }
        });
    }
    /**
     * 预约车位
     */
    private static final String SAVE_PARKING_BOOKING_SUCCESS = "CARDATA500";
    private static final String SAVE_PARKING_BOOKING_FAILED = "CARDATA501";
    /**
     * reCode values for a booking reply: success, failure, or space already booked.
     */
    private static final String PARKING_BOOKING_SPACE_IS_BOOKING = "CARDATA509";//车位已经被预约
    /**
     * Books the lock's space for lockTime under the stored user code, or a fixed default when none
     * is stored. The reply is handled like a cancel reply.
     */
    private void bookingPark() {
        LoadViewUtils.show(this, "预约中...");
        BookingParkHttpItem webViewHttpItem = new BookingParkHttpItem(this, Prefs.with(this).read("user_code", "king"), lockId,lockTime);
        HttpEngine.boss(this, webViewHttpItem, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                LoadViewUtils.dismiss();
                if (!JsonUtility.isJson(s)) {
                    cn.mm.utils.Toaster.toast(s);
                } else {
                    BossResponse bossResponse = Convert.fromBoss(s);
                    if (bossResponse != null && bossResponse.isSuccess()) {
                        // The reCode sits inside the response's context JSON.
                        String reCode = JsonUtility.parseJsonObject(bossResponse.getContext()).optString("reCode");

                        if (!TextUtils.isEmpty(reCode)) {
                            if (PARKING_BOOKING_SPACE_IS_BOOKING.equals(reCode)) {
                                cn.mm.utils.Toaster.toast("车位已经被预约");
                            } else if (SAVE_PARKING_BOOKING_FAILED.equals(reCode)) {
                               cn.mm.utils.Toaster.toast("预约车位失败");
                            } else if (SAVE_PARKING_BOOKING_SUCCESS.equals(reCode)) {
                                cn.mm.utils.Toaster.toast("预约车位成功");
                            }
                        }
                        // The screen closes after any successful response, whatever the reCode;
                        // non-success or non-JSON replies keep it open.
                        finish();
                    }
                }
            }

            // The superclass handler runs before the loading view is dismissed and the failure
            // toast shown.
            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                LoadViewUtils.dismiss();
                cn.mm.utils.Toaster.toast("预约车位失败");
            }
        });
    }
    /**
     * 判断字符串非空且不为 "null"
     */
    private boolean isNotNullString(String s) {
        // Treats null, "" and the literal "null" as empty: "null" gives false and "abc" gives
        // true.
        boolean result = false;
        if (!TextUtils.isEmpty(s) && !s.equals("null")) {
            result = true;
        }
        return result;
    }

    /**
     * Real-time mode: the cancel slot reads Stop, the floor picker and centre button are hidden,
     * and the back arrow is removed. Stop leaves real-time mode, restores those controls and
     * returns to Cancel.
     */
    private void setToolbarLeftStopEnable() {
        if (null != mToolbar) {
            navigationView.setVisibility(View.VISIBLE);
            realTimeNavigationTv.setVisibility(View.GONE);
            floorSelectView.setVisibility(View.INVISIBLE);
            makeCenter.setVisibility(View.GONE);
            getCancelView().setText(R.string.indoor_map_stop);
            // Stop sets the map back to default mode after turning rotation off.
            getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isRealTimeNavigation = false;
                    mMapManager.setRouteRotationAngle(false);
                    floorSelectView.setVisibility(View.VISIBLE);
                    realTimeNavigationTv.setVisibility(View.VISIBLE);
                    setToolbarLeftCancelEnable();
                    mMapManager.setMapMode(NPMapView.NPMapViewMode.NPMapViewModeDefault);
                    navigationView.setVisibility(View.VISIBLE);
                    makeCenter.setVisibility(View.VISIBLE);
                    setToolbarRightGuideListEnable();
                }
            });
            mToolbar.setNavigationIcon(null);
        }
    }

    /**
     * While a route is shown the back arrow is replaced by Cancel, which calls cancelRoute.
     */
    private void setToolbarLeftCancelEnable() {
        if (null != mToolbar) {
            mToolbar.setNavigationIcon(null);
            getCancelView().setText(R.string.cancel);
            getCancelView().setVisibility(View.VISIBLE);
            getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelRoute();
                }
            });
        }
        setToolbarRightGuideListEnable();
    }

    /**
     * Ends the route and puts back the floor picker, the normal title and the back arrow.
     */
    private void cancelRoute() {
        reset();
        floorSelectView.setVisibility(View.VISIBLE);
        getCancelView().setVisibility(View.GONE);
        hideMarqueeTitleView();
        setToolbarLeftBackEnable();
    }

    /**
     * Puts back the back arrow that closes the screen through onBackPressed.
     */
    private void setToolbarLeftBackEnable() {
        mToolbar.setNavigationIcon(R.drawable.common_back_btn_selector);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The three toolbar menu helpers have empty bodies, so the calls that route through them
     * change nothing.
     */
    private void setToolbarRightSearchEnable() {
    }

    private void setToolbarRightGuideListEnable() {
    }

    private void setToolbarRightGuideListDisable() {
        clearToolbarMenu();
    }

    private void clearToolbarMenu() {
    }

    /**
     * Clears all route state, markers and step controls and switches the location symbol back to
     * the non-routing one. currentLocationLocalPoint is cleared too until the next fix.
     */
    private void reset() {
        nPRoutePartNext = null;
        route_guid_viewpager.setVisibility(View.GONE);
        realTimeNavigationTv.setVisibility(View.GONE);
        navigationIv.setVisibility(View.VISIBLE);
        lastStepIv.setVisibility(View.GONE);
        nextStepIv.setVisibility(View.GONE);
        currentLocationLocalPoint = null;
        mMapManager.clearRouteLayer();
        mMapManager.clearRouteStartSwitchMakerLayer();
        mMapManager.clearRouteEndSwitchMakerLayer();
        startPoint = null;
        endPoint = null;
        currentPoint = null;
        isRouting = false;
        setRouteLocationSymbol(isRouting);
        routeResult = null;
        setToolbarRightSearchEnable();
    }

    /**
     * Presenter toasts are ignored.
     */
    @Override
    public void showToast(String msg) {

    }

    /**
     * View holding the POI details pop-up; onAfterViewCreated wraps it in detailInfoWindow.
     */
    View infoWindow;

    /**
     * Category id of the active category search, or -1 when none is active.
     */
    private int categoryID = -1;
    /**
     * Colour of the active category's POIs, or -1; the highlight methods colour facilities only
     * when it is set.
     */
    private int colorId = -1;
    private CategoryPImpl mCategoryPImpl;
    private PoiDetailsImpl mPoiDetailsImpl;


    private ConnectivityChangedReceiver mConnectivityChangedReceiver;

    /**
     * Category results by floor number; the floor picker and highlight methods read it, and
     * cleanCategory empties it.
     */
    private HashMap<Integer, ArrayList<PoiItem>> categoryData;
    /**
     * Floor list with result counts; it is the list built by getFloors in updateFloorPop.
     */
    private List<Floor> floorCategoryList;

    /**
     * Called by the details presenter; the pop-up shows poiItem with the returned shop.
     */
    @Override
    public void onDetailsSuccess(final Shop shop) {
        showDetailInfoWindow(poiItem, shop);
    }

    /**
     * 显示POI信息弹框
     *
     * @param p
     */
    private void showDetailInfoWindow(PoiItem p, final Shop shop) {
        // Fills the pop-up and opens the details screen on a tap or an upward fling.
        poiItem = p;
        detailInfoWindow.setData(poiItem, shop);
        detailInfoWindow.setOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPoiDetailsActivity(shop);
            }
        });
        detailInfoWindow.setOnFlingUpListener(new PoiDetailsPopWindow.OnFlingUpListener() {
            @Override
            public void onFlingUpListener() {
                startPoiDetailsActivity(shop);
            }
        });
    }

    /**
     * Result codes from POIDetailsActivity, handled in onActivityResult under request code 1816.
     */
    private static final int RESULT_CODE_CLEAR = 200;//清空查询结果，返回上级
    private static final int RESULT_CODE_CENTER = 201;//居中点，点在屏幕中央
    private static final int POI_DETAILS_QEQUEST_CODE = 1816;

    /**
     * Opens the details screen only with a shop and a POI. A tapped map POI takes precedence over
     * poiItem, and the current position is added when known.
     */
    private void startPoiDetailsActivity(Shop shop) {
        if (null == shop) {
            return;
        }
        if (null != currentPoi) {
            poiItem = mMapManager.getPoiItemByPoiId(currentPoi.getPoiID());
        }
        if (null == poiItem) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, POIDetailsActivity.class);
        if (null != currentLocationPoint && -1 != locationFloorNumber) {
            intent.putExtra("curPoint", currentLocationPoint);
            intent.putExtra("curFloor", locationFloorNumber);
        }
        intent.putExtra("shop", shop);
        intent.putExtra("mapPoiItem", poiItem);
        startActivityForResult(intent, POI_DETAILS_QEQUEST_CODE);
        overridePendingTransition(R.anim.pop_show_anim, R.anim.indoor_map_activity_exit);
    }

    /**
     * On a details error the pop-up shows the POI with no shop and has no click action.
     */
    @Override
    public void onDetailsError(String msg) {
        detailInfoWindow.setData(poiItem, null);
        detailInfoWindow.setOnclickListener(null);
    }

    @Override
    public void showProgressbar(boolean isShown) {

    }


    /**
     * Title bar added over the map for search results; it is removed on clear, on new searches and
     * on navigation.
     */
    private View searchTitleBar;

    /**
     * Set by both search notifications and cleared by setMapCenter.
     */
    private boolean isSearchPOI = false;

    /**
     * @Description: 处理通知
     */
    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Handles four notification kinds: route step jumps, new routes from the navigation
        // search, category searches and keyword searches.
        if (NotificationCenter.transferHint == id) {
            NPDirectionalHint hint = (NPDirectionalHint) args[0];
            int i = routeGuideAdapter.getCurrentStep(hint);
            // An unknown step (negative index) goes to page 0.
            route_guid_viewpager.setCurrentItem(i < 0 ? 0 : i);
        } else if (NotificationCenter.navigateNotificationFromNavigationSearch == id) {
            // Expects start and end POIs followed by their two display labels; any other form is
            // ignored.
            if (args.length == 4 && (args[0] instanceof PoiItem && args[1] instanceof PoiItem)) {
                // An existing route is cancelled and search results cleared before the new route
                // is requested.
                if (isRouting) {
                    cleanCategory();
                    if (null != searchTitleBar) {
                        getContentView().removeView(searchTitleBar);
                    }
                    cancelRoute();
                }
                PoiItem startPoint = (PoiItem) args[0];
                PoiItem endPoint = (PoiItem) args[1];
                inputStart = (String) args[2];
                inputEnd = (String) args[3];
                showPollyLine(startPoint, endPoint);
                if (null != detailInfoWindow) {
                    detailInfoWindow.dismiss();
                }
                if (null != searchTitleBar) {
                    getContentView().removeView(searchTitleBar);
                }
            }
        } else if (NotificationCenter.searchCategoryResultFormSearch == id) {
            // Adds the search bar and looks up a POI of the category for its colour; the query
            // runs 500 ms later, or a toast says no such facility exists.
            if (args[0] instanceof SearchCategoryEntity) {
                SearchCategoryEntity entity = (SearchCategoryEntity) args[0];
                isSearchPOI = true;
                //清除已经在地图显示的搜索结果
                mMapManager.clearClickedMark();
                mMapManager.clearMark();
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(60));
                getContentView().addView(searchTitleBar, lp);
                if (null != entity) {
                    searchTitle.setText(entity.getTitle());
                    // The category id string must hold digits, since Integer.parseInt throws on
                    // anything else.
                    categoryID = Integer.parseInt(entity.getCategoryId());
                    int[] paramsArray;
                    // Category 110101 is queried together with 110102 and 110103; any other id is
                    // queried alone.
                    if (categoryID == 110101) {
                        paramsArray = new int[]{110101, 110102, 110103};
                    } else {
                        paramsArray = new int[]{categoryID};
                    }
                    PoiItem colorPoiitem = mMapManager.getPoiItemByCategoryId(categoryID);
                    //查找颜值
                    if (null != colorPoiitem) {
                        colorId = colorPoiitem.getColor();
                        final int[] categoryParams = paramsArray;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCategoryPImpl.queryDataByCategoryId(categoryParams, mMapManager.getPlaceInfoItem(), MapFileController.getInstance().getFileId());
                            }
                        }, 500);
                    } else {
                        Toast.makeText(mActivity, R.string.search_activity_no_facility, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (NotificationCenter.searchPoiResultFormSearch == id) {
            // Keyword result: the matching POIs are queued in items. On the floor shown they are
            // highlighted now; otherwise setMapInfo switches floors and onFinishLoadingFloor draws
            // them after the load.
            if (args[0] instanceof PoiItem) {
                searchResultPoiItem = (PoiItem) args[0];
                isSearchPOI = true;
                mMapManager.clearClickedMark();
                mMapManager.clearMark();
                if (null != searchResultPoiItem && null != searchResultPoiItem.getNameByLanguage()) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout
                            .LayoutParams.MATCH_PARENT, DensityUtils.dp2px(60));
                    getContentView().addView(searchTitleBar, lp);
                    searchTitle.setText(searchResultPoiItem.getNameByLanguage() + "-" + searchResultPoiItem.getFloor_name());
                    if (null != items) {
                        items.clear();
                    }
                    items = mMapManager.getPoiDataByPoiItem(searchResultPoiItem);
                    if (mMapManager.getCurrentFloorNumber() == searchResultPoiItem.getFloor_index()) {
                        highlightView();
                    } else {
                        NPMapInfo mapInfo = mMapManager.getNPMapInfo(searchResultPoiItem.getFloor_index());
                        setMapInfo(mapInfo);
                    }
                    System.out.println("-----------"+searchResultPoiItem.getNameByLanguage());
                }
            }
        }
    }

    /**
     * Sorts floors in ascending floor number: it returns 1 when the first is higher and -1
     * otherwise.
     */
    class SortByIndex implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Floor s1 = (Floor) o1;
            Floor s2 = (Floor) o2;
            return s1.getFloorNumber() > s2.getFloorNumber() ? 1 : -1;
        }
    }


    /**
     * Returns null, so no custom object is kept across a configuration change.
     */
    @Override
    public Object getLastCustomNonConfigurationInstance() {
        return null;
    }


    /**
     * The back key is always consumed; onBackPressed runs on the press only, so the release does
     * not trigger it again.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                onBackPressed();
            }
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    /**
     * A showing loading view is dismissed first; otherwise the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (DataLoadViewUtils.isShowing()) {
            DataLoadViewUtils.dismiss();
        } else {
            finish();
        }
    }

    /**
     * Receives the picked arrival time: the first value goes to the label and the second becomes
     * lockTime for the booking request.
     */
    private class DataSureClickListener implements
            WheelViewUtil.OnDateSureClickListener {

        public DataSureClickListener() {
        }

        @Override
        public void onDateSureClick(String data1, String data2) {
            tvReachTime.setText(data1);
            lockTime=data2;
        }

    }

}
