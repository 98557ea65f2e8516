/*
 * Shows an indoor map for a single building and drives search highlighting, floor switching,
 * turn-by-turn routing and location-based offer banners. Startup runs onAfterViewCreated, then
 * getData, initView and initMapVersion, whose asynchronous finish callback calls initMap; most
 * later methods assume mMapManager was built there. A route goes from a start/end pair through
 * requestRoute to onSolveRouteWithResult, which loads a floor via setMapInfo; one second later
 * centerMap frames the route on that floor. Shared flags such as isRouting, isFollowLoc and
 * isRealTimeNavigation, together with routeResult and currentRoutePart, decide how location fixes,
 * floor loads and step-pager page changes behave. Search screens feed their results back through
 * NotificationCenter notifications, which didReceivedNotification turns into highlights, category
 * queries or a new route.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mm.hkairport.MapApplication;
import cn.mm.hkairport.R;
import cn.mm.hkairport.map.adapter.RouteGuideAdapter;
import cn.mm.hkairport.map.common.AppSettings;
import cn.mm.hkairport.map.entity.PreferentialPushEntity;
import cn.mm.hkairport.map.entity.SearchCategoryEntity;
import cn.mm.hkairport.map.entity.Shop;
import cn.mm.hkairport.map.invokeitem.PreferentialPushItem;
import cn.mm.hkairport.map.search.CategoryPImpl;
import cn.mm.hkairport.map.search.ICategoryV;
import cn.mm.hkairport.map.shopdetails.IShopDetailsV;
import cn.mm.hkairport.utils.IntentConstance;
import cn.mm.hkairport.widget.PopupWindow.PoiDetailsPopWindow;
import cn.mm.hkairport.widget.PopupWindow.SelectFloorPopupWindow;
import cn.mm.hkairport.widget.PopupWindow.model.Floor;
import cn.mm.hkairport.widget.SaleView;
import cn.mm.lib.AppConstants;
import cn.mm.lib.ColorUtils;
import cn.mm.lib.CommonUtils;
import cn.mm.lib.DensityUtils;
import cn.mm.framework.loading.LoadViewUtils;
import cn.mm.lib.NotificationCenter;
import cn.mm.lib.ObjectUtils;
import cn.mm.lib.RequestCodes;
import cn.mm.lib.Spanny;
import cn.mm.lib.ViewFinder;
import cn.mm.lib.http.HttpEngineCallback;
import cn.mm.lib.http.config.HttpFactory;
import cn.mm.lib.log.Logger;
import cn.mm.lib.receiver.ConnectivityChangedReceiver;
import cn.mm.lib.toastor.Toaster;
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
import com.google.common.base.Strings;
import com.milatro.maps.MapFileController;
import com.milatro.maps.MapsInitializer;
import com.milatro.maps.datamodel.NPLocalRegion;
import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.entity.PoiItem;
import com.milatro.maps.manager.MapManager;
import com.milatro.maps.manager.OnLocationListener;
import com.milatro.maps.manager.OnRouteManagerListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

/**
 * The activity is its own listener for map view events, route manager results, pager page changes,
 * category and shop-detail presenter results, and notifications. All of these callbacks read and
 * write the same instance fields, so a change to one handler's state can alter how the others
 * behave.
 */
public class IndoorMapActivity extends BaseActivity implements View.OnClickListener, NPMapView.NPMapViewListenser, OnRouteManagerListener, ViewPager.OnPageChangeListener, ICategoryV, IShopDetailsV, NotificationCenter.NotificationCenterDelegate {
    private static final String TAG = IndoorMapActivity.class
            .getSimpleName();

    /**
     * Only gates the connectivity log lines that initMap installs. No other output depends on it.
     */
    private boolean DEBUG = true;

    /**
     * Request code used when the search screen is opened from the search title bar or from the
     * search menu installed by setToolbarRightSearchEnable. onActivityResult compares against it.
     */
    private static final int ACTIVITY_REQUEST = 1815;

    /**
     * Request code for POIDetailsActivity. onActivityResult pairs it with RESULT_CODE_CLEAR or
     * RESULT_CODE_CENTER to decide whether to clear marks or re-center the map.
     */
    private static final int POI_DETAILS_QEQUEST_CODE = 1816;
    /**
     * Request code passed to ActivityCompat.requestPermissions in initMap.
     * onRequestPermissionsResult matches on it.
     */
    private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1817;

    /**
     * Result codes the POI details screen can return. 200 clears every mark and the info window;
     * 201 centers the map on the poiItem extra returned with it.
     */
    private static final int RESULT_CODE_CLEAR = 200;
    private static final int RESULT_CODE_CENTER = 201;

    /**
     * Static, so the list outlives a single activity instance for as long as the class stays
     * loaded. An offer tied to a POI id is shown at most once in that span, even if the user
     * re-enters the same area or reopens the map.
     */
    private static List<String> pushedAds = new ArrayList<>();
    View infoWindow;

    /**
     * Two-state toggle for the overview button, using the values in OverViewCode. goOverView flips
     * it between showing the whole floor's route and continuing real-time navigation.
     */
    private int overViewCode = OverViewCode.overView;

    ImageView makeCenter;
    View mark_layer_popview;
    View navigationView;
    SaleView saleView;
    ImageView red_point_img;


    /**
     * POIs waiting to be highlighted. A search result fills it; if the POI's floor is not yet
     * shown, the list survives the floor load, and onFinishLoadingFloor calls highlightView, which
     * consumes and clears it.
     */
    private ArrayList<PoiItem> items = new ArrayList<PoiItem>();
    /**
     * Category search results keyed by floor number. It is set by onCategoryResult and emptied by
     * cleanCategory; selectFloor uses its presence to pick the floor list that shows per-floor
     * result counts.
     */
    private HashMap<Integer, ArrayList<PoiItem>> categoryData;
    private PoiDetailsPopWindow detailInfoWindow;
    ViewPager route_guid_viewpager;
    ImageView nextStepIv;
    TextView nvOverview;
    ImageView lastStepIv;
    TextView indoor_floor_count_tv;
    LinearLayout indoor_floor_count_layout;
    TextView realTimeNavigationTv;
    private TextView searchTitle;
    private View searchTitleBar;
    View navigationIv;
    View floorSelectView;
    /**
     * Marker symbol for searched and tapped POIs. initSymbols regenerates it on every floor load,
     * so it is null until the first floor has finished loading.
     */
    private NPPictureMarkerSymbol psMark;

    /**
     * POI under the most recent map tap, or null after a tap on empty space or after a single
     * search hit is highlighted. startPoiDetailsActivity looks up the details item through this
     * POI first.
     */
    NPPoi currentPoi;
    /**
     * Set by requestRoute before the route is solved, and cleared only by reset. Floor loads,
     * zooms, floor-picker choices and location updates all branch on it.
     */
    private boolean isRouting = false;
    private int priorFloor = 0;
    /**
     * True while the map follows the user along the route. It is set by goRealTimeNavigation or by
     * "continue" in goOverView, and cleared by the stop button and by "overview".
     */
    private boolean isRealTimeNavigation = false;
    /**
     * True only between a successful location fix and the next failure. Real-time navigation, the
     * center button and the "continue" overview state refuse to run without it.
     */
    private boolean isMyLocationValid = false;
    private PoiItem searchResultPoiItem;
    /**
     * Floor of the last fix, with -1 meaning no fix. Intents to the navigation search and details
     * screens add the current point only when this is not -1.
     */
    private int locationFloorNumber = -1;
    /**
     * False while the marquee shows the route summary, so setSubTitleCurrentFloorName does not
     * overwrite the distance and time subtitle with a floor name.
     */
    private boolean isShowFloorName = true;
    /**
     * When true, location fixes switch the displayed floor to the user's floor and floor loads
     * center on the user. A manual floor choice or POI selection clears it; the center button sets
     * it again.
     */
    private boolean isFollowLoc = true;
    /**
     * Start and end labels shown in the route marquee. The navigation-search notification and the
     * find-car flow set them before requesting a route.
     */
    private String inputStart = "";
    private String inputEnd = "";

    private RouteGuideAdapter routeGuideAdapter;
    private NPMapView mMapView;
    /**
     * Full fix including floor. reset clears this field but not currentLocationPoint, so the two
     * can disagree until the next fix arrives.
     */
    private NPLocalPoint currentLocationLocalPoint;
    private Point currentLocationPoint;
    private Activity mActivity;
    /**
     * Route part on the floor being displayed. setMapInfo takes the first part on the floor, while
     * setMapInfoAndRoutePart and onPageSelected set it explicitly; centerMap draws the
     * floor-switch symbols from its neighbours.
     */
    private NPRoutePart currentRoutePart;
    /**
     * Route part after the one passed to setMapInfoAndRoutePart. The floor pickers use it to
     * decide whether a chosen floor continues the route; reset sets it back to null.
     */
    private NPRoutePart nPRoutePartNext;
    /**
     * Map coordinates of the last tap, passed to setStartPoint and setEndPoint when the
     * info-window buttons are pressed. reset clears it.
     */
    private Point currentPoint;
    private List<PreferentialPushEntity> pushEntities;
    /**
     * Solved route, null until onSolveRouteWithResult runs. requestRoute nulls it before each new
     * request and reset nulls it again, so the route guide treats null as "no route yet".
     */
    private NPRouteResult routeResult;
    private PoiItem poiItem;
    private int startFloorNum;
    /**
     * Route endpoints returned by the map manager. requestRoute needs both; refreshStartPoint and
     * refreshEndPoint redraw their markers on the floor they belong to.
     */
    private NPLocalPoint startPoint;
    private NPLocalPoint endPoint;

    private ConnectivityChangedReceiver mConnectivityChangedReceiver;
    private Timer realTimeNavigationTimer;
    private TimerTask realTimeNavigationTimerTask;
    private Timer stepTimer;
    /**
     * Makes the delayed find-car route request in onFinishLoadingFloor happen only once. Later
     * floor loads, and runnables already queued, see it set and stop.
     */
    private boolean isFindCarRouted = false;
    private List<Floor> floorCategoryList;
    private PlaceInfoItem mPlaceInfoItem;
    /**
     * Floor shown first. getData sets it from the intent flags, and initMapConfig passes it to the
     * map manager.
     */
    private int floorNumber;
    private RouteGuideAdapter.PollyLine mLastPollyLine;

    /**
     * Main location listener, installed by initMapListener or after permission is granted. It only
     * forwards the SDK callbacks to the three delegate methods below.
     */
    private OnLocationListener onLocationListener = new OnLocationListener() {
        @Override
        public void onUpdateLocation(String buildingID, NPLocalPoint lp) {
            didUpdateLocationDelegate(lp);
        }

        @Override
        public void onFailUpdateLocation(String buildingID) {
            didFailUpdateLocationDelegate();
        }

        @Override
        public void onUpdateDeviceHeading(String buildingID, double degrees) {
            didUpdateDeviceHeadingDelegate(degrees);
        }
    };
    private Toolbar mToolbar;
    private MapManager mMapManager;

    private boolean isSearchPOI = false;
    /**
     * Category id from the last category search, with -1 meaning none. cleanCategory resets it to
     * -1.
     */
    private int categoryID = -1;
    /**
     * Color of a POI in the searched category, with -1 meaning none. It is set when a category
     * search finds such a POI, and cleanCategory leaves it unchanged.
     */
    private int colorId = -1;
    private CategoryPImpl mCategoryPImpl;
    private boolean isFromPark;
    private boolean isFromFindCar;
    private PoiDetailsImpl mPoiDetailsImpl;

    /**
     * Resets the map to its default mode and then re-checks labels, so the labels match the reset
     * orientation.
     */
    public void onCompassViewClicked(View view) {
        mMapManager.setDefaultMapMode();
        mMapManager.checkLabels();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFromPark = this.getIntent().getBooleanExtra("FROM_PARK", false);
        isFromFindCar = this.getIntent().getBooleanExtra("FORM_FIND_CAR", false);
        setContentView(R.layout.activity_indoor_map);
    }

    /**
     * Builds the place descriptor from app constants and picks the starting floor. Both entry
     * flags choose floor -3, and a plain launch chooses floor 1. It then hands the city and place
     * to the shared MapFileController, which initMapVersion relies on.
     */
    private void getData() {
        mPlaceInfoItem = new PlaceInfoItem();
        mPlaceInfoItem.setBeaconRegionMajor(AppConstants.BEACON_REGION_MAJOR);
        mPlaceInfoItem.setBeaconServiceUuid(AppConstants.BEACON_SERVICE_UUID);
        mPlaceInfoItem.setCityId(AppConstants.CITY_ID);
        mPlaceInfoItem.setBuildingId(AppConstants.BUILDING_ID);
        if (isFromPark) {
            floorNumber = -3;
        } else if (isFromFindCar) {
            floorNumber = -3;
        } else {
            floorNumber = 1;
        }
        if (mPlaceInfoItem != null || floorNumber != -1) {
            MapFileController.getInstance().setCityId(mPlaceInfoItem.getCityId());
            MapFileController.getInstance().setPlaceInfoItem(mPlaceInfoItem);
        }
    }

    /**
     * Runs only from the map-initialisation success callback. It needs mActivity, mMapView and
     * mPlaceInfoItem to be set already, which onAfterViewCreated guarantees by calling getData and
     * initView first.
     */
    private void initMap() {
        mMapManager = new MapManager(mActivity, mMapView, mPlaceInfoItem);

        // Without coarse location permission it asks the user and defers listener setup to
        // onRequestPermissionsResult. With permission it installs the fallback listener at once;
        // initMapListener later replaces it when the map loaded.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);
        } else {
            startLocation();
        }
        // Everything else (floor, listeners, presenters, timers, offer download, connectivity
        // handling) runs only if the map manager reports a successful load. Otherwise only the
        // fallback location listener from startLocation remains.
        if (mMapManager.checkInitMapSuccessful()) {
            initMapConfig();
            initMapListener();
            mCategoryPImpl = new CategoryPImpl(this);
            mPoiDetailsImpl = new PoiDetailsImpl(this);
            initTimer();
            initRealTimeNavigationTimer();
            initPreferentialPush();

            // When the network returns, the route manager is refreshed so that later route
            // requests can run. Losing the network is only logged.
            mConnectivityChangedReceiver.setOnConnectivityChangedListener(new ConnectivityChangedReceiver.OnConnectivityChangedListener() {
                @Override
                public void onConnect() {
                    if (DEBUG) {
                        Log.i(TAG, "network connect");
                    }

                    mMapManager.refreshRouteManager();
                }

                @Override
                public void onDisconnect() {
                    if (DEBUG) {
                        Log.i(TAG, "network disconnect");
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mMapManager.checkInitMapSuccessful()) {
                        mMapManager.setOnLocationListener(onLocationListener);
                    } else {
                        startLocation();
                    }
                }
            }
        }
    }

    /**
     * The fallback listener looks up the area POI for each fix and discards the result. Failure
     * and heading callbacks do nothing.
     */
    private void startLocation() {
        // Replaced by onLocationListener in initMapListener when the map initialised successfully.
        // This listener only remains if map init failed.
        mMapManager.setOnLocationListener(new OnLocationListener() {
            @Override
            public void onUpdateLocation(String buildingID, NPLocalPoint lp) {
                mMapManager.getAreaPoiOnCurrentFloor(lp.getX(), lp.getY());
            }

            @Override
            public void onFailUpdateLocation(String buildingID) {

            }

            @Override
            public void onUpdateDeviceHeading(String buildingID, double degrees) {

            }
        });
    }

    /**
     * Checks Bluetooth, selects the starting floor chosen in getData, and shows that floor's name
     * as the toolbar subtitle.
     */
    private void initMapConfig() {
        mMapManager.checkBluetooth();
        mMapManager.setFloorNumber(floorNumber);
        setSubTitle(mMapManager.getFloorNameByFloorNumber(floorNumber));
    }

    /**
     * Order matters only against startLocation: this call replaces the fallback location listener
     * with onLocationListener, and it also registers the activity for route and map-view
     * callbacks.
     */
    private void initMapListener() {
        mMapManager.setOnLocationListener(onLocationListener);
        mMapManager.setOnRouteManagerListener(this);
        mMapManager.setMapViewListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Does nothing when the building id is missing. Otherwise it shows a loading dialog and starts
     * the map data check and download for that building in Simplified Chinese; the success
     * callback continues with initMap, and a failure only closes the dialog, leaving the map
     * uninitialised.
     */
    private void initMapVersion() {
        if (mPlaceInfoItem != null && !TextUtils.isEmpty(mPlaceInfoItem.getBuildingId())) {
            String buildId = mPlaceInfoItem.getBuildingId();
            String versionUrl = cn.mm.lib.http.Urls.local("http://203.0.113.9:18088/BOSS/services");
            String downloadUrl = cn.mm.lib.http.Urls.local("http://203.0.113.9:18088/BOSS/services/MapDownload");
            LoadViewUtils.show(IndoorMapActivity.this, "init maps...");
            new MapsInitializer.Builder().buildingId(buildId)
                    .url(versionUrl, downloadUrl)
                    .language(NPMapLanguage.NPSimplifiedChinese)
                    .listener(new MapsInitializer.OnMapInitListener() {
                        @Override
                        public void onInitFinish(String fileId) {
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

    @Override
    protected void readBundle(Bundle savedInstanceState) {

    }

    @Override
    public void onCategoryResult(HashMap<Integer, ArrayList<PoiItem>> data) {
        if (null == data || data.isEmpty()) {
            Toaster.toast(R.string.empty_search_result);
            return;
        }
        categoryData = data;
        updateFloorPop();
    }

    /**
     * Starts at once and repeats every 10 seconds. Each tick hops to the UI thread, asks for the
     * directional hint nearest the last fix, and, during real-time navigation only, moves the step
     * pager to that hint's step. onDestroy cancels this timer.
     */
    private void initTimer() {
        Timer timer = new Timer();
        stepTimer = timer;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NPDirectionalHint hint = mMapManager.getRouteDirectionalHintForLocation(routeResult, currentLocationLocalPoint);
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
        timer.schedule(task, 0, 10000);
    }

    private void initPreferentialPush() {
        // Fetches offer definitions for the building asynchronously. Success stores the list
        // whether or not it came from cache, and failure clears it, so didUpdateLocationDelegate
        // simply pushes nothing until a fetch succeeds.
        PreferentialPushItem preferentialPushItem = new PreferentialPushItem(mPlaceInfoItem.getBuildingId());

        HttpFactory.getHKPushHttpEngine()
                .invokeAsync(preferentialPushItem, 3, new HttpEngineCallback<PreferentialPushItem>() {
                    @Override
                    public void handleSuccess(PreferentialPushItem preferentialPushItem, boolean fromCache) {
                        pushEntities = (List<PreferentialPushEntity>) preferentialPushItem.getResultObject();
                    }

                    @Override
                    public void handleFailure(PreferentialPushItem preferentialPushItem, boolean fromCache) {
                        pushEntities = null;
                    }
                });
    }

    /**
     * Rebuilds the floor list and tags each floor that has category results with its hit count.
     * Only hits on floors other than the displayed one are summed into the banner. For example,
     * with results {1: 3 POIs, -3: 2 POIs} while floor 1 is shown, the banner reads "2 search
     * results on other floor."
     */
    private void updateFloorPop() {
        floorCategoryList = new ArrayList<Floor>();
        int count = 0;
        Iterator<Map.Entry<Integer, ArrayList<PoiItem>>> it = categoryData
                .entrySet().iterator();
        List<Floor> floors = this.getFloors();
        // floorCategoryList and floors are the same list object, so the remove and add below
        // change the list being scanned. The inner loop breaks right after the change, so it never
        // iterates over the moved element.
        floorCategoryList = floors;
        while (it.hasNext()) {
            Map.Entry<Integer, ArrayList<PoiItem>> entry = it.next();
            int floorIndex = entry.getKey();
            int size = floors.size();
            for (int i = 0; i < size; i++) {
                Floor floor = floors.get(i);
                if (floorIndex == floor.getFloorNumber()) {
                    int listsize = entry.getValue().size();
                    floor.setResultNum("" + listsize);
                    if (mMapManager.getCurrentFloorNumber() != floorIndex) {
                        count += listsize;
                    }
                    // Moving the matched floor to the end is undone by the sort below; what
                    // remains is the result count set on the floor.
                    floorCategoryList.remove(i);
                    floorCategoryList.add(floor);
                    break;
                }
            }
        }

        // Sorts ascending by floor number, so a building with floors 2, 1 and -3 is listed as -3,
        // 1, 2 in the popup.
        Collections.sort(floorCategoryList,new SortByIndex());
        indoor_floor_count_tv.setVisibility(View.VISIBLE);
        indoor_floor_count_layout.setVisibility(View.VISIBLE);
        // With no hits on other floors the banner and red dot are hidden. Otherwise the banner
        // shows the count and opens the result-floor picker when tapped, through refreshCount.
        if (count == 0) {
            indoor_floor_count_layout.setVisibility(View.GONE);
            red_point_img.setVisibility(View.GONE);
        } else {
            indoor_floor_count_layout.setVisibility(View.VISIBLE);
            red_point_img.setVisibility(View.VISIBLE);
            indoor_floor_count_tv.setText("" + count
                    + " search results on other floor.");
            indoor_floor_count_tv.setOnClickListener(this);
        }

        // After the counts, the displayed floor's own hits are drawn.
        markCurrentFloorCommunalFacility();
    }

    /**
     * Raw Comparator that casts both arguments to Floor and orders them by floor number, lowest
     * first.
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
     * Skipped once the activity is destroyed, because centerMap calls it from a delayed runnable.
     * It clears highlights and redraws only the entry for the displayed floor, so results on other
     * floors stay hidden until that floor is shown.
     */
    private void markCurrentFloorCommunalFacility() {
        if (isDestroyed()) return;
        if (categoryData != null && categoryData.size() > 0) {
            mMapManager.clearHighLight();

            Iterator<Map.Entry<Integer, ArrayList<PoiItem>>> it = categoryData
                    .entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, ArrayList<PoiItem>> entry = it.next();
                int floorIndex = entry.getKey();
                if (floorIndex == mMapManager.getCurrentFloorNumber()) {
                    highlightedCommunalFacilityPOI(entry.getValue());
                }
            }
            // With a known category color, facilities of that color are also shown on the
            // displayed floor.
            if (colorId != -1) {
                mMapManager.showFacilityOnCurrentWithCategory(colorId);
            }
        }
    }

    /**
     * Highlights and marks the given POIs with psMark. When a category color is known it also
     * shows the category's facilities and fits the map to the POIs with 50 dp of padding.
     */
    private void highlightedCommunalFacilityPOI(ArrayList<PoiItem> list) {
        mMapManager.clearHighLight();
        mMapManager.highlightAndMarkPOIs(list, psMark);

        if (colorId != -1) {
            mMapManager.showFacilityOnCurrentWithCategory(categoryID);
            mMapManager.centerMapAtRegion(list, DensityUtils.dp2px(50));
        }
    }

    /**
     * Drops the category and single-POI search state and hides the other-floor banner. The
     * searchTitleBar is not removed here, so callers that leave search mode also remove that view
     * themselves.
     */
    private void cleanCategory() {
        searchResultPoiItem = null;
        mMapManager.clearHighLight();
        categoryID = -1;
        indoor_floor_count_tv.setVisibility(View.INVISIBLE);
        red_point_img.setVisibility(View.INVISIBLE);
        indoor_floor_count_layout.setVisibility(View.INVISIBLE);
        if (categoryData != null) {
            categoryData.clear();
        }
        if (floorCategoryList != null) {
            floorCategoryList.clear();
        }
    }

    /**
     * Floor picker built from floorCategoryList, so each entry can carry its result count. Picking
     * the displayed floor only stops location following. Picking another floor clears highlights,
     * moves the selection flag, and loads that floor through one of the branches below.
     */
    private void refreshFloorData() {
        final SelectFloorPopupWindow popupWindow = new SelectFloorPopupWindow(mActivity);
        popupWindow.setData(floorCategoryList);
        popupWindow.setFloorSelectListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Floor floorItem = (Floor) parent
                        .getItemAtPosition(position);
                if (floorItem.getFloorNumber() == mMapManager
                        .getCurrentFloorNumber()) {
                    isFollowLoc = false;
                    popupWindow.dismiss();
                } else {
                    isFollowLoc = false;
                    mMapManager.clearHighLight();
                    for (Floor floor : floorCategoryList) {
                        floor.setSelected(false);
                    }
                    floorItem.setSelected(true);
                    // While routing, the chosen floor is loaded with setMapInfoAndRoutePart only
                    // when it is the floor of the next route part, so the guide continues from
                    // that part. For any other floor, or when there is no next part, setMapInfo
                    // loads the floor and takes its first route part instead.
                    if (isRouting) {
                        if (nPRoutePartNext == null) {
                            List<NPMapInfo> npMapInfoList = mMapManager
                                    .getNPMapInfoList();
                            for (NPMapInfo mapInfo : npMapInfoList) {
                                if (mapInfo.getFloorNumber() == floorItem
                                        .getFloorNumber()) {
                                    setMapInfo(mapInfo);
                                    return;
                                }
                            }
                            return;
                        } else {
                            if (nPRoutePartNext.getMapInfo()
                                    .getFloorNumber() != floorItem
                                    .getFloorNumber()) {
                                List<NPMapInfo> npMapInfoList = mMapManager
                                        .getNPMapInfoList();
                                for (NPMapInfo mapInfo : npMapInfoList) {
                                    if (mapInfo.getFloorNumber() == floorItem
                                            .getFloorNumber()) {
                                        setMapInfo(mapInfo);
                                        break;
                                    }
                                }
                            } else {
                                List<NPMapInfo> npMapInfoList = mMapManager
                                        .getNPMapInfoList();
                                for (NPMapInfo mapInfo : npMapInfoList) {
                                    if (mapInfo.getFloorNumber() == floorItem
                                            .getFloorNumber()) {
                                        setMapInfoAndRoutePart(mapInfo,
                                                nPRoutePartNext);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        List<NPMapInfo> npMapInfoList = mMapManager
                                .getNPMapInfoList();
                        for (NPMapInfo mapInfo : npMapInfoList) {
                            if (mapInfo.getFloorNumber() == floorItem
                                    .getFloorNumber()) {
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
        popupWindow.showAtLocation(this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // This screen uses the base class's lazy presenter; category and detail lookups go through
        // CategoryPImpl and PoiDetailsImpl instead.
        return new LazyPresenter();
    }

    @Override
    protected void initAppBar(Toolbar toolbar) {
        mToolbar = toolbar;
        setTitle(R.string.home_title);
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        if (isFromFindCar) {
            getToolbarRightTextView().setVisibility(View.INVISIBLE);
        } else {
            toolbar.inflateMenu(R.menu.home_main_menu);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.action_search) {  // 进入搜索界面
                        if (detailInfoWindow != null) {
                            detailInfoWindow.dismiss();
                        }
                        mMapManager.clearClickedMark();
                        mMapManager.clearMark();
                        mMapManager.clearHighLight();
                        getContentView().removeView(searchTitleBar);  // the result adds it anew
                        Intent intent = new Intent(mActivity, SearchActivity.class);
                        startActivity(intent);
                    }
                    return false;
                }
            });
        }
        toolbar.setNavigationIcon(R.drawable.common_back_btn_selector);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isFromFindCar) {
            getMenuInflater().inflate(R.menu.home_main_menu, menu);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onAfterViewCreated() {
        mActivity = this;

        mConnectivityChangedReceiver = new ConnectivityChangedReceiver(mActivity);
        mConnectivityChangedReceiver.registerReceiver();
        getData();
        initView();
        initBookView();
        initMapVersion();

        detailInfoWindow = new PoiDetailsPopWindow(infoWindow);
        detailInfoWindow.setMapPoiDirectionsViewOnClickListener(this);

        nvOverview.setOnClickListener(this);

        // These four subscriptions are removed in onDestroy with the same ids. Each one routes to
        // a branch of didReceivedNotification.
        NotificationCenter.getInstance().addObservers(IndoorMapActivity.this, NotificationCenter.transferHint);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.navigateNotificationFromNavigationSearch);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.searchCategoryResultFormSearch);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.searchPoiResultFormSearch);
    }

    /**
     * Prepares a timer and task that re-enable route rotation. onPageSelected checks that both
     * exist and then replaces them with a freshly scheduled pair.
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
     * Skipped before the floor list exists and while the route marquee owns the subtitle.
     */
    private void setSubTitleCurrentFloorName() {
        if (mMapManager.getNPMapInfoList() != null && isShowFloorName) {
            setSubTitle(mMapManager.getCurrentFloorName());
        }
    }

    /**
     * Looks up every control, registers this activity as the click handler for the floor,
     * navigation, center and real-time buttons, and hides the route guide controls until a route
     * exists. It also builds the detached search result title bar and the previous/next step
     * buttons.
     */
    private void initView() {
        ViewFinder finder = new ViewFinder(this);
        floorSelectView = finder.find(R.id.iv_floor_select);

        navigationView = finder.find(R.id.iv_navigation_layout);
        navigationIv = finder.find(R.id.iv_navigation);
        makeCenter = (ImageView) finder.find(R.id.btn_make_center);
        route_guid_viewpager = (ViewPager) finder
                .find(R.id.route_guid_viewpager);
        lastStepIv = (ImageView) finder.find(R.id.iv_last_step);
        nextStepIv = (ImageView) finder.find(R.id.iv_next_step);
        mark_layer_popview = (View) finder
                .find(R.id.mark_layer_popview);
        realTimeNavigationTv = (TextView) finder.find(R.id.tv_real_time_navigation);
        indoor_floor_count_tv = (TextView) finder.find(R.id.indoor_floor_count_tv);
        indoor_floor_count_layout = (LinearLayout) finder.find(R.id.indoor_floor_count_layout);
        infoWindow = (View) finder.find(R.id.map_info_window);
        nvOverview = (TextView) finder.find(R.id.iv_overview);
        red_point_img = (ImageView) finder.find(R.id.red_point_img);
        saleView = (SaleView) finder.find(R.id.saleView);

        finder.onClick(R.id.compass_view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCompassViewClicked(v);
            }
        });


        // mMapView must be assigned here before initMap, since the MapManager is built from it.
        mMapView = (NPMapView) findViewById(R.id.indoor_mapview);

        indoor_floor_count_tv.setVisibility(View.INVISIBLE);
        red_point_img.setVisibility(View.INVISIBLE);
        indoor_floor_count_layout.setVisibility(View.INVISIBLE);

        floorSelectView.setOnClickListener(this);
        navigationIv.setOnClickListener(this);
        makeCenter.setOnClickListener(this);
        realTimeNavigationTv.setOnClickListener(this);

        route_guid_viewpager.setPageMargin(45);
        route_guid_viewpager.setOnPageChangeListener(this);
        route_guid_viewpager.setVisibility(View.GONE);
        lastStepIv.setVisibility(View.GONE);
        nextStepIv.setVisibility(View.GONE);
        realTimeNavigationTv.setVisibility(View.GONE);
        navigationIv.setVisibility(View.VISIBLE);

        mark_layer_popview.setVisibility(View.GONE);

        // Inflated once and not attached. Search result handlers add it to the content view, and
        // every path that starts a new search or route removes it first, because a view that
        // already has a parent cannot be added again.
        searchTitleBar = View.inflate(mActivity, R.layout.layout_search_result_title_bar, null);
        searchTitleBar.setClickable(true);
        searchTitle = (TextView) searchTitleBar.findViewById(R.id.tv_search_title);
        ImageView clearSearchResultIv = (ImageView) searchTitleBar.findViewById(R.id.iv_clear_search_result);
        // The clear button leaves search mode entirely: it resets the category state, removes the
        // bar and closes the detail window.
        clearSearchResultIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanCategory();
                searchResultPoiItem = null;
                getContentView().removeView(searchTitleBar);
                detailInfoWindow.dismiss();
            }
        });
        RelativeLayout searchContentRl = (RelativeLayout) searchTitleBar.findViewById(R.id.rl_search_content);
        // Tapping the bar reopens the search screen, passing the current single-POI result in a
        // bundle under "data" when there is one. It then clears the current results and removes
        // the bar so the next result can add it fresh.
        searchContentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SearchActivity.class);
                Bundle b = new Bundle();
                if (searchResultPoiItem != null) {
                    b.putParcelable("searchResultPoiItem", searchResultPoiItem);
                }
                intent.putExtra("data", b);
                startActivityForResult(intent, ACTIVITY_REQUEST);
                detailInfoWindow.dismiss();
                cleanCategory();
                getContentView().removeView(searchTitleBar);
            }
        });

        // route guide vp operation
        lastStepIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the pager back one page and fixes both arrows. With 5 pages (0 to 4),
                // pressing it on page 1 moves to page 0, hides this arrow, and shows the next
                // arrow because 0 is not the last index 4.
                int currentItemPosition = route_guid_viewpager.getCurrentItem();
                if (0 < currentItemPosition) {
                    route_guid_viewpager.setCurrentItem(currentItemPosition - 1);
                }
                if (route_guid_viewpager.getCurrentItem() == 0) {
                    lastStepIv.setVisibility(View.GONE);
                }
                int endItemPosition = route_guid_viewpager.getAdapter().getCount() - 1;
                if (route_guid_viewpager.getCurrentItem() != endItemPosition) {
                    nextStepIv.setVisibility(View.VISIBLE);
                }
            }
        });
        nextStepIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the previous-step handler. On page 3 of 5 it moves to page 4, hides
                // this arrow because 4 is the last index, and shows the previous arrow because 4
                // is not 0.
                int currentItemPosition = route_guid_viewpager.getCurrentItem();
                int endItemPosition = route_guid_viewpager.getAdapter().getCount() - 1;
                if (currentItemPosition < endItemPosition) {
                    route_guid_viewpager.setCurrentItem(currentItemPosition + 1);
                }
                if (route_guid_viewpager.getCurrentItem() == endItemPosition) {
                    nextStepIv.setVisibility(View.GONE);
                }
                if (route_guid_viewpager.getCurrentItem() != 0) {
                    lastStepIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initBookView() {
    }

    /**
     * Wraps a tapped POI's name, id, label point and the displayed floor into poiItem and asks the
     * details presenter for its shop data. The answer arrives in onDetailsSuccess or
     * onDetailsError, which both read this same poiItem field.
     */
    private void showMapAlter(String name, String poiID, Point point) {
        poiItem = new PoiItem();
        poiItem.setLabel_x(point.getX());
        poiItem.setLabel_y(point.getY());
        poiItem.setNameByLanguage(name);
        poiItem.setPoi_id(poiID);
        poiItem.setFloor_index(mMapManager.getCurrentFloorNumber());
        mPoiDetailsImpl.invokePoiDetails(poiItem, null);
    }

    @Override
    public void onClick(View view) {
        // A click that CommonUtils reports as a fast double click is dropped, so a quick second
        // tap does not open a screen or request a route twice.
        if (CommonUtils.isFastDoubleClick()) {

        } else if (view.getId() == R.id.indoor_floor_count_tv) {
            refreshCount();
        } else if (view.getId() == R.id.iv_navigation) {
            goNavigation();
        } else if (view.getId() == R.id.tv_real_time_navigation) {
            goRealTimeNavigation();
        } else if (view.getId() == R.id.iv_floor_select) {
            selectFloor();
        } else if (view.getId() == R.id.view_map_alter_btn_neg) {
            setPoiDialogStartPoint();
        } else if (view.getId() == R.id.view_map_alter_btn_pos) {
            setPoiDialogEndPoint();
        } else if (view.getId() == R.id.btn_make_center) {
            setMapCenter();
        } else if (view.getId() == R.id.iv_overview) {
            goOverView();
        } else if (view.getId() == R.id.view_map_poi_directions_layout) {
            goPoiNavigation();
        }

    }

    private void refreshCount() {
        mMapManager.clearHighLight();
        refreshFloorData();
    }

    /**
     * Leaves any search mode and opens the navigation search screen. The user's point and floor
     * are passed only when a valid fix exists, so that screen can offer the current location as a
     * start.
     */
    private void goNavigation() {
        mMapManager.clearHighLight();
        if(null != searchTitleBar) {
            getContentView().removeView(searchTitleBar);
        }
        cleanCategory();
        Intent intent = new Intent(mActivity, NavigationSearchActivity.class);
        if (-1 != locationFloorNumber && currentLocationPoint != null) {
            intent.putExtra("curFloor", locationFloorNumber);
            intent.putExtra("curPoint", currentLocationPoint);
        }
        startActivityForResult(intent, IntentConstance.RETURN_NAVIGATION_RESULT_CODE);
    }

    /**
     * Without a valid fix it only shows a toast. Otherwise it turns on following with route
     * rotation, switches the toolbar left button to "stop", and removes the guide-list menu while
     * navigation runs.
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
     * With category results present, it reuses refreshFloorData so the counts show. Otherwise it
     * builds a plain floor list with the same selection rules and hides the other-floor banner
     * before showing the picker.
     */
    private void selectFloor() {
        if (categoryData != null && categoryData.size() > 0) {
            refreshFloorData();
        } else {
            final SelectFloorPopupWindow popupWindow = new SelectFloorPopupWindow(mActivity);
            final List<Floor> floors = getFloors();
            popupWindow.setData(floors);
            popupWindow.setFloorSelectListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    final Floor floorItem = (Floor) parent
                            .getItemAtPosition(position);
                    if (floorItem.getFloorNumber() == mMapManager
                            .getCurrentFloorNumber()) {
                        isFollowLoc = false;
                        popupWindow.dismiss();
                        return;
                    }
                    isFollowLoc = false;
                    mMapManager.clearHighLight();
                    for (Floor floor : floors) {
                        floor.setSelected(false);
                    }
                    floorItem.setSelected(true);
                    if (isRouting) {
                        if (nPRoutePartNext == null) {
                            List<NPMapInfo> npMapInfoList = mMapManager
                                    .getNPMapInfoList();
                            for (NPMapInfo mapInfo : npMapInfoList) {
                                if (mapInfo.getFloorNumber() == floorItem
                                        .getFloorNumber()) {
                                    setMapInfo(mapInfo);
                                    break;
                                }
                            }
                        } else if (nPRoutePartNext.getMapInfo()
                                .getFloorNumber() != floorItem
                                .getFloorNumber()) {
                            List<NPMapInfo> npMapInfoList = mMapManager
                                    .getNPMapInfoList();
                            for (NPMapInfo mapInfo : npMapInfoList) {
                                if (mapInfo.getFloorNumber() == floorItem
                                        .getFloorNumber()) {
                                    setMapInfo(mapInfo);
                                    break;
                                }
                            }
                        } else {
                            List<NPMapInfo> npMapInfoList = mMapManager
                                    .getNPMapInfoList();
                            for (NPMapInfo mapInfo : npMapInfoList) {
                                if (mapInfo.getFloorNumber() == floorItem
                                        .getFloorNumber()) {
                                    setMapInfoAndRoutePart(mapInfo,
                                            nPRoutePartNext);
                                    break;
                                }
                            }
                        }
                    } else {
                        List<NPMapInfo> npMapInfoList = mMapManager
                                .getNPMapInfoList();
                        for (NPMapInfo mapInfo : npMapInfoList) {
                            if (mapInfo.getFloorNumber() == floorItem
                                    .getFloorNumber()) {
                                setMapInfo(mapInfo);
                                break;
                            }
                        }
                    }
                    popupWindow.dismiss();
                }
            });

            indoor_floor_count_layout.setVisibility(View.GONE);
            indoor_floor_count_tv.setVisibility(View.GONE);
            red_point_img.setVisibility(View.GONE);
            popupWindow.showAtLocation(this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Both info-window actions need the floor list loaded. They use currentPoint from the last tap
     * and then hide the callout.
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
     * Turns location following back on and leaves single-POI search mode. Without a valid fix it
     * only shows a toast. Otherwise it shows the whole floor and, if the user is on another floor,
     * loads that floor through setMapInfo so the route UI is rebuilt too.
     */
    private void setMapCenter() {
        isFollowLoc = true;
        mMapManager.clearHighLight();
        isSearchPOI = false;

        if (!isMyLocationValid) {
            Toaster.toast(R.string.indoor_map_open_bluetooth);
            return;
        }
        if (mMapManager.getNPMapInfoList() == null) {
            return;
        }
        mMapManager.displayWholeCurrentFloorMap();

        if (currentLocationLocalPoint != null) {
            int floorNumber = currentLocationLocalPoint.getFloor();
            if (mMapManager.getCurrentFloorNumber() != floorNumber) {
                NPMapInfo mapInfo = mMapManager.getNPMapInfo(floorNumber);
                mMapManager.clearHighLight();
                setMapInfo(mapInfo);
            }
        }
        // The label check is delayed by one second, presumably after the floor change and redraw
        // above have settled.
        MapApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                mMapManager.checkLabels();
            }
        }, 1000);
    }

    /**
     * From the overview state it stops following, turns off rotation, relabels the button
     * "continue" and fits the current floor's route with 100 of padding. From the continue state
     * the label and state flip back before the location check, so with no fix the user gets a
     * toast and stays out of real-time mode.
     */
    private void goOverView() {
        switch (overViewCode) {
            case OverViewCode.overView:
                isRealTimeNavigation = false;
                overViewCode = OverViewCode._continue;

                nvOverview.setText(R.string.indoor_map_continue);
                mMapManager.setRouteRotationAngle(false);
                mMapManager.clearHighLight();
                animateMapViewToRegion(routeResult, mMapManager.getCurrentFloorNumber(), 100);
                break;
            case OverViewCode._continue:
                overViewCode = OverViewCode.overView;
                nvOverview.setText(R.string.indoor_map_overview);
                mMapManager.clearHighLight();
                if (!isMyLocationValid) {
                    Toaster.toast(R.string.indoor_map_open_bluetooth);
                    return;
                }
                isRealTimeNavigation = true;
                mMapManager.setRouteRotationAngle(true);
                break;
        }
    }

    /**
     * Opens navigation search with the tapped or searched POI as "mapPoiItem", adding the user's
     * point and floor only when a fix exists.
     */
    private void goPoiNavigation() {
        Intent intentStartSearchActivity = new Intent(mActivity, NavigationSearchActivity.class);
        if (currentLocationPoint != null && -1 != locationFloorNumber) {
            intentStartSearchActivity.putExtra("curPoint", currentLocationPoint);
            intentStartSearchActivity.putExtra("curFloor", locationFloorNumber);
        }
        intentStartSearchActivity.putExtra("mapPoiItem", poiItem);
        startActivityForResult(intentStartSearchActivity, IntentConstance.RETURN_NAVIGATION_RESULT_CODE);
    }

    /**
     * Does nothing without a route or when no part lies on the given floor. Otherwise it frames
     * only the first route part on that floor, using the box computed from its directional hints.
     */
    public void animateMapViewToRegion(NPRouteResult result, int floor, int offset) {
        if (result == null)
            return;

        List<NPRoutePart> parts = result.getRoutePartsOnFloor(floor);
        if (parts == null || parts.isEmpty())
            return;

        NPRoutePart part = parts.get(0);
        List<NPDirectionalHint> hints = result.getRouteDirectionalHint(part);

        NPLocalRegion r = computeRegion(hints, offset);
        Envelope e = new Envelope(r.getXmin(), r.getYmin(), r.getXmax(), r.getYmax());
        mMapView.setExtent(e, 0, true);
    }

    /**
     * Starts with a zero-size box at the first hint's start point and grows it with every hint's
     * start and end point, then pads it by offset. The hint list must not be empty. For example,
     * hints (0,0)→(10,0) and (10,0)→(10,5) give the box 0..10 by 0..5 before padding.
     */
    private NPLocalRegion computeRegion(List<NPDirectionalHint> hints, int offset) {
        NPLocalRegion region = new NPLocalRegion();
        Point p = hints.get(0).getStartPoint();
        region.initialize(p.getX(), p.getY(), p.getX(), p.getY());

        int count = hints.size();
        for (int i = 0; i < count; i++) {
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
     * Builds a new list on every call, marking the displayed floor as selected. With no floors
     * loaded it returns an empty list, which the floor pickers then show as empty.
     */
    private List<Floor> getFloors() {
        List<Floor> floors = new ArrayList<Floor>();
        if (mMapManager.getFloorCount() == 0) {
            return floors;
        }

        for (int i = 0; i < mMapManager.getFloorCount(); i++) {
            Floor floor = new Floor();
            if (mMapManager.getCurrentFloorNumber() == mMapManager.getFloorNumber(i)) {
                floor.setSelected(true);
            } else {
                floor.setSelected(false);
            }
            floor.setFloorName(mMapManager.getFloorName(i));
            floor.setFloorNumber(mMapManager.getFloorNumber(i));
            floors.add(floor);
        }
        return floors;
    }

    /**
     * Drops the fix and switches to the plain location symbol. currentLocationLocalPoint is kept,
     * so the step timer and the find-car flow can still use the last known point.
     */
    public void didFailUpdateLocationDelegate() {
        this.isMyLocationValid = false;
        locationFloorNumber = -1;
        currentLocationPoint = null;

        setRouteLocationSymbol(isRouting);
    }

    /**
     * Stores the fix in three forms (local point, plain point, floor) and redraws the location
     * symbol. It then, in order, may follow the user to their floor, snaps the fix to the route
     * during real-time navigation, and checks whether the fix lies in an area that has an offer.
     */
    public void didUpdateLocationDelegate(NPLocalPoint lp) {
        isMyLocationValid = true;
        currentLocationLocalPoint = lp;
        currentLocationPoint = new Point(lp.getX(), lp.getY());
        this.locationFloorNumber = lp.getFloor();
        setRouteLocationSymbol(isRouting);
        mMapManager.showLocation(this.currentLocationLocalPoint);
        // Following is skipped once a route has been solved, so a moving user does not pull the
        // map away from the floor being viewed in the route guide.
        if (isFollowLoc && (!isRouting || routeResult == null)) {
            mMapManager.clearHighLight();
            if (!isMyLocationValid) {
                Toaster.toast(R.string.indoor_map_open_bluetooth);
                return;
            }
            if (mMapManager.getNPMapInfoList() == null) {
                return;
            }
            if (currentLocationLocalPoint != null) {
                int floorNumber = currentLocationLocalPoint.getFloor();
                if (mMapManager.getCurrentFloorNumber() != floorNumber) {
                    NPMapInfo mapInfo = mMapManager.getNPMapInfo(floorNumber);
                    mMapManager.setFloor(mapInfo);
                    setSubTitleCurrentFloorName();
                }
            }
        }
        // routeAdsorption errors are caught and printed, so one bad snap does not stop later
        // location updates.
        if (isRealTimeNavigation && currentLocationLocalPoint != null) {
            try {
                mMapManager.routeAdsorption(currentLocationLocalPoint);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The area lookup can throw; a failure only skips the offer check for this fix.
        NPPoi areaId = null;
        try {
            areaId = mMapManager.getAreaPoiOnCurrentFloor(lp.getX(), lp.getY());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (areaId != null && ObjectUtils.isNotEmpty(pushEntities)) {
            String poiId = areaId.getPoiID();
            for (PreferentialPushEntity pushEntity : pushEntities) {
                List<String> poiIdList = pushEntity.getPoiIds();
                for (String poiTemp : poiIdList) {
                    Logger.info("push message", poiTemp);
                    // An offer is shown when the user's area POI is one of its POIs and that POI
                    // has not triggered an offer before. Since pushedAds is keyed by POI id, two
                    // offers listing the same POI only show the first one found.
                    if (poiId.equals(poiTemp) && !pushedAds.contains(poiTemp)) {
                        sendBroadcast(pushEntity.getPreImg(), pushEntity.getPreName(), pushEntity.getContent());
                        pushedAds.add(poiTemp);
                    }
                }
            }
        }

    }

    /**
     * Not an Android broadcast: it shows the offer banner with the given title, content and image
     * id and hides it 9 seconds later. The later-posted hide runnable can cut short a newer offer
     * that arrived within those 9 seconds.
     */
    public void sendBroadcast(String fileID, String title, String content) {
        if (null != saleView) {
            saleView.setVisibility(View.VISIBLE);
            saleView.refeshUI(title, content,fileID);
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
     * Forwards compass heading changes to the map manager so the map and location symbol can
     * rotate.
     */
    public void didUpdateDeviceHeadingDelegate(double degrees) {
        mMapManager.processDeviceRotation(degrees);
    }

    @Override
    protected void onDestroy() {
        if (stepTimer != null) {
            stepTimer.cancel();
        }
        if (mMapManager != null) {
            mMapManager.recycle();
            mMapManager.unbindService();
            mMapManager.unregisterReceiver();
        }

        mConnectivityChangedReceiver.unregisterReceiver();

        NotificationCenter.getInstance().removeObserver(IndoorMapActivity.this, NotificationCenter.transferHint);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.navigateNotificationFromNavigationSearch);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.searchCategoryResultFormSearch);
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.searchPoiResultFormSearch);

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClickAtPoint(NPMapView view, final Point pt) {
        if (mMapManager.getNPMapInfoList() == null) {
            return;
        }
        if (isRealTimeNavigation) {
            return;
        }

        if (pt != null) {
            currentPoint = pt;
            double x_point = currentPoint.getX();
            double y_point = currentPoint.getY();
            mMapManager.clearClickedMark();
            mMapManager.clearMark();

            // Facilities are checked first so a small facility inside a room wins over the room
            // that contains it.
            currentPoi = mMapManager.getFacilityPoiOnCurrentFloorWithNear(x_point, y_point);
            if (currentPoi == null) {
                currentPoi = mMapManager.getRoomPoiOnCurrentFloor(x_point, y_point);
            }

            // clicks on POIs of category 120601 are ignored
            if (currentPoi != null && "120601".equals(currentPoi.getCategoryID())) {
                return;
            }
            if (currentPoi != null) {
                final PoiItem item = mMapManager.getPoiItemByPoiId(currentPoi.getPoiID());
                Point point = null;
                // Uses the POI's label point when its item is known, so the mark sits on the label
                // rather than on the exact tap position.
                if (item != null) {
                    point = new Point(item.getLabel_x(), item.getLabel_y());
                } else {
                    point = new Point(x_point, y_point);
                }
                // POIs with this category id only close the detail window, with no mark or
                // details.
                if (currentPoi.getCategoryID().equals("25003")) {
                    detailInfoWindow.dismiss();
                } else if (!TextUtils.isEmpty(currentPoi.getName())) {
                    // A name equal to this placeholder after trimming is treated like no name: the
                    // detail window closes. Either way a clicked mark is still added below.
                    if (!currentPoi.getName().trim().equals("<空>")) {
                        String name = currentPoi.getName();
                        mMapManager.addClickedMark(point, psMark);
                        mMapManager.highlightPoi(currentPoi);
                        showMapAlter(name, currentPoi.getPoiID(), point);
                    } else {
                        detailInfoWindow.dismiss();
                    }
                    mMapManager.addClickedMark(point, psMark);
                } else {
                    detailInfoWindow.dismiss();
                }
            } else {
                currentPoi = null;
                detailInfoWindow.dismiss();
            }
            Log.i(TAG, "Click: " + pt.getX() + ", " + pt.getY());
            NPLocalPoint clickPoint = new NPLocalPoint(pt.getX(), pt.getY(), mMapManager.getCurrentFloorNumber());
            boolean isDeviating_route = false;
            if (routeResult != null) {
                // Counts as on the route when within 10 map units of it. For example, with a route
                // part running along y = 0, a tap at (5, 4) is on the route and a tap at (5, 20)
                // is off it.
                isDeviating_route = routeResult.isDeviatingFromRoute(clickPoint, 10);
                if (!isDeviating_route) {
                    NPDirectionalHint hint = mMapManager.getRouteDirectionalHintForLocation(routeResult, clickPoint);
                    if (hint != null) {
                        int index = routeGuideAdapter.getCurrentStep(hint);
                        if (index >= 0) {
                            route_guid_viewpager.setCurrentItem(index);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onFinishLoadingFloor(NPMapView view, NPMapInfo mapInfo) {
        if (isFollowLoc && (!isRouting || routeResult == null)) {
            if (isMyLocationValid && mMapManager.getNPMapInfoList() != null) {

                if (currentLocationLocalPoint != null) {
                    int floorNumber = currentLocationLocalPoint.getFloor();
                    if (mMapManager.getCurrentFloorNumber() == floorNumber) {
                        mMapManager.centerAt(currentLocationPoint, true);
                    }
                }
            }
        }

        // A search result on another floor leaves items filled; this is where it gets highlighted
        // once its floor is shown.
        if (items.size() != 0) {
            highlightView();
        }

        if (isRouting) {
            view.showRouteResultOnCurrentFloor();
        }

        mark_layer_popview.setVisibility(View.GONE);
        view.checkLabels();
        // psMark is recreated here, so any marking code that runs before the first floor load has
        // no symbol yet.
        initSymbols();
        MapApplication.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Runs on every floor load. An intent from a shop page ("isFormShop") applies its
                // POI highlight once, on the first floor load that finds the POI.
                boolean isFormShop = IndoorMapActivity.this.getIntent().getBooleanExtra("isFormShop", false);
                if (isFormShop) {
                    String poiId = IndoorMapActivity.this.getIntent().getStringExtra("poiId");
                    PoiItem searchPolItem = mMapManager.getPoiItemByPoiId(poiId);
                    if (searchPolItem != null) {
                        IndoorMapActivity.this.getIntent().removeExtra("isFormShop");
                        searchResultPoiItem = searchPolItem;

                        isSearchPOI = true;
                        mMapManager.clearClickedMark();
                        mMapManager.clearMark();

                        if (searchResultPoiItem != null && searchResultPoiItem.getNameByLanguage() != null) {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(60));
                            // addView throws IllegalStateException when the bar already has a
                            // parent. In that case it is removed and added again, so the bar shows
                            // once.
                            try {
                                IndoorMapActivity.this.getContentView().addView(searchTitleBar, lp);
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                IndoorMapActivity.this.getContentView().removeView(searchTitleBar);
                                IndoorMapActivity.this.getContentView().addView(searchTitleBar, lp);
                            }
                            searchTitle.setText(searchResultPoiItem.getNameByLanguage() + "-" + searchResultPoiItem.getFloor_name());
                            if (null != items) {
                                items.clear();
                            }
                            // The POI list replaces items. When the POI is on another floor,
                            // setMapInfo loads that floor, and onFinishLoadingFloor then
                            // highlights items.
                            items = mMapManager.getPoiDataByPoiItem(searchResultPoiItem);
                            if (mMapManager.getCurrentFloorNumber() == searchResultPoiItem.getFloor_index()) {
                                highlightView();
                            } else {
                                NPMapInfo mapInfo = mMapManager.getNPMapInfo(searchResultPoiItem.getFloor_index());
                                setMapInfo(mapInfo);
                            }
                            System.out.println("-----------" + searchResultPoiItem.getNameByLanguage());
                        }
                    }

                }
            }
        });

        if (isFromPark) {
        }

        if (isFromFindCar && !isFindCarRouted) {
            // After 5 s, routes from the current location to the parked car POI. It needs a
            // location fix by then, otherwise it shows the failure toast. It repeats on floor
            // loads until a route has been requested.
            MapApplication.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    // Re-checked when the runnable runs, because the activity may have closed or
                    // an earlier runnable may already have routed during the 5-second delay.
                    if (isDestroyed() || isFindCarRouted) return;
                    PoiItem startPoiItem = null;
                    if (currentLocationLocalPoint != null) {
                        startPoiItem = new PoiItem();
                        startPoiItem.setLabel_x(currentLocationLocalPoint.getX());
                        startPoiItem.setLabel_y(currentLocationLocalPoint.getY());
                        startPoiItem.setFloor_index(currentLocationLocalPoint.getFloor());
                    }
                    // Any route in progress is cancelled first so the car route starts from a
                    // clean state.
                    if (isRouting) {
                        cleanCategory();
                        if(null != searchTitleBar) {
                            getContentView().removeView(searchTitleBar);
                        }
                        cancelRoute();
                    }
                    // A missing POI_ID becomes an empty string, so the lookup returns nothing and
                    // the failure toast appears rather than a crash.
                    String poiId = IndoorMapActivity.this.getIntent().getStringExtra("POI_ID");
                    PoiItem endPoiItem = mMapManager.getPoiItemByPoiId(Strings.nullToEmpty(poiId));
                    if (startPoiItem != null && endPoiItem != null) {
                        isFindCarRouted = true;

                        inputStart = "我的位置";
                        inputEnd = endPoiItem.getNameByLanguage();
                        if (detailInfoWindow != null) {
                            detailInfoWindow.dismiss();
                        }
                        if(null != searchTitleBar) {
                            getContentView().removeView(searchTitleBar);
                        }
                        showPollyLine(startPoiItem, endPoiItem);
                    } else {
                        Toaster.toast("查询失败");
                    }
                }
            }, 5000);
        }
    }

    /**
     * Marks every POI in items, highlights the named rooms found at their label points, and clears
     * items at the end so the next floor load does not repeat the work. Exactly one found POI also
     * centers the map on the first item and loads its details as the current search result.
     */
    private void highlightView() {
        mMapManager.clearHighLight();

        ArrayList<NPPoi> pois = new ArrayList<NPPoi>();
        ArrayList<NPPoi> markPois = new ArrayList<NPPoi>();

        for (int i = 0; i < items.size(); i++) {
            PoiItem item = items.get(i);
            if (item != null) {
                int lay = 0;
                // A non-numeric layer is printed and left at 0, which keeps the room layer
                // default.
                try {
                    lay = Integer.parseInt(item.getLayer());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                NPPoi.POI_LAYER layer = NPPoi.POI_LAYER.POI_ROOM;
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
                }
                // Rooms are looked up at each item's label point. Only named rooms are
                // highlighted, but any room found counts toward markPois.
                NPPoi poi = mMapView.extractRoomPoiOnCurrentFloor(item.getLabel_x(), item.getLabel_y());
                if (poi != null && !TextUtils.isEmpty(poi.getName())) {
                    pois.add(poi);
                }
                if (poi != null) {
                    markPois.add(poi);
                }

                mMapManager.addMark(item, psMark);
            }
        }
        // With no room found nothing is highlighted or centered, though the marks added above
        // stay.
        if (markPois.size() < 1) {
        } else {
            try {
                mMapView.highlightPois(pois);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing currentPoi makes startPoiDetailsActivity use this search result instead of
            // a stale tap.
            if (markPois.size() == 1) {
                Point point = new Point(items.get(0).getLabel_x(), items.get(0).getLabel_y());
                mMapView.centerAt(point, true);
                poiItem = searchResultPoiItem;
                currentPoi = null;
                mPoiDetailsImpl.invokePoiDetails(searchResultPoiItem, null);
            }
        }
        items.clear();
    }

    /**
     * Runs one second after a floor change and is skipped once the activity is destroyed. When the
     * displayed floor holds the current route part, it frames that part with its guide step and
     * floor-switch markers. Routing on a floor without that part shows the whole floor. Without a
     * route it shows the whole floor, zooms out, and redraws category results 1.5 seconds later.
     */
    private void centerMap() {
        if (isDestroyed()) return;
        setSubTitleCurrentFloorName();
        if (isRouting && currentRoutePart != null) {
            if (currentRoutePart.getMapInfo().getFloorNumber() == mMapManager.getCurrentFloorNumber()) {

                int currentRouteLine = 0;
                int floorNumber = mMapManager.getCurrentFloorNumber();
                // Picks the first guide page on the displayed floor, falling back to page 0 when
                // no page matches.
                List<RouteGuideAdapter.PollyLine> pollyLines = routeGuideAdapter.getData();
                for (int i = 0; i < pollyLines.size(); i++) {
                    RouteGuideAdapter.PollyLine pollyLine = pollyLines.get(i);
                    if (pollyLine.getFloorIndex() == floorNumber) {
                        currentRouteLine = i;
                        break;
                    }
                }
                route_guid_viewpager.setCurrentItem(currentRouteLine);

                if (currentRoutePart.getMapInfo().getFloorNumber() == mMapManager.getCurrentFloorNumber()) {
                    NPRoutePart next = currentRoutePart.getNextPart();
                    NPRoutePart pre = currentRoutePart.getPreviousPart();
                    // The switch marker points down when the next part's floor is lower. For
                    // example, on floor 1 with the next part on -3, 1 > -3 gives the down icon;
                    // with the next part on 2 it gives the up icon.
                    if (next != null) {
                        int nextFloorNumber = next.getMapInfo().getFloorNumber();
                        if (mMapManager.getCurrentFloorNumber() > nextFloorNumber) {
                            mMapManager.setRouteEndSwitchSymbol(R.drawable.icon_route_switch_down_floor, 37f, 37f, 0f, 0f);
                            mMapManager.showRouteEndSwitchSymbolOnCurrentFloor(currentRoutePart.getLastPoint());
                        } else {
                            mMapManager.setRouteEndSwitchSymbol(R.drawable.icon_route_switch_up_floor, 37f, 37f, 0f, 0f);
                            mMapManager.showRouteEndSwitchSymbolOnCurrentFloor(currentRoutePart.getLastPoint());
                        }
                    } else {
                        mMapManager.clearRouteStartSwitchMakerLayer();
                    }

                    // Same rule for the previous part, drawn at the part's first point so the user
                    // sees where they arrived from.
                    if (pre != null) {
                        int preFloor = pre.getMapInfo().getFloorNumber();
                        if (mMapManager.getCurrentFloorNumber() > preFloor) {
                            mMapManager.setRouteStartSwitchSymbol(R.drawable.icon_route_switch_down_floor, 37f, 37f, 0f, 0f);
                            mMapManager.showRouteStartSwitchSymbolOnCurrentFloor(currentRoutePart.getFirstPoint());
                        } else {
                            mMapManager.setRouteStartSwitchSymbol(R.drawable.icon_route_switch_up_floor, 37f, 37f, 0f, 0f);
                            mMapManager.showRouteStartSwitchSymbolOnCurrentFloor(currentRoutePart.getFirstPoint());
                        }
                    } else {
                        mMapManager.clearRouteStartSwitchMakerLayer();
                    }
                }
                mMapManager.showRouteResultOnCurrentFloor();
                List<NPDirectionalHint> hintList = mMapManager.getRouteDirectionalHints(routeResult, mMapManager.getCurrentFloorNumber());
                if (hintList != null && hintList.size() > 0) {
                    mMapManager.showRouteHint(hintList.get(0), true);
                }
                // Fits the map to this floor's route hints with 50 dp of padding, after the first
                // hint has been drawn.
                mMapManager.centerMapAtRegion(hintList, DensityUtils.dp2px(50));
            } else {
                mMapManager.displayWholeCurrentFloorMap();
            }
        } else {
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

    @Override
    public void onPoiSelected(NPMapView view, List<NPPoi> pois) {
        isFollowLoc = false;
        Log.i(TAG, "onPoiSelected: ");
        for (NPPoi poi : pois)
            Log.i(TAG, poi + "\n");
    }

    @Override
    public void mapViewDidZoomed(NPMapView mapView) {
        if (isRouting) {
            mapView.showRouteResultOnCurrentFloor();
        }
        indoor_floor_count_tv.setVisibility(View.GONE);
        red_point_img.setVisibility(View.GONE);
        indoor_floor_count_layout.setVisibility(View.GONE);
    }

    /**
     * Sets the start at the last tap. If a route already exists, it re-requests with the stored
     * end point at once.
     */
    private void setStartPoint() {
        if (currentPoint != null) {
            startPoint = mMapManager.setRouteStartPoint(currentPoint.getX(), currentPoint.getY());
            if (isRouting) {
                mMapManager.requestRoute(startPoint, endPoint);
            }
        }
    }

    /**
     * An end point needs a start point first; otherwise only a toast appears and the tap is not
     * stored as the end.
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
     * Places both endpoints from the POIs' label points and floors, clearing the previous route
     * layer first, and then requests the route.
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
     * Sets isRouting and clears routeResult before the request, so until the solver answers, floor
     * loads treat the route as requested but not yet solved. The answer arrives in
     * onSolveRouteWithResult or one of the failure callbacks.
     */
    private void requestRoute() {
        if (startPoint != null && endPoint != null) {
            // Only x and y are compared, so two points with equal coordinates count as the same
            // point.
            if (startPoint.getX() == endPoint.getX() && startPoint.getY() == endPoint.getY()) {
                Toast.makeText(getBaseContext(), R.string.indoor_map_navigation_same_point, Toast.LENGTH_LONG).show();

            } else {
                this.routeResult = null;
                this.isRouting = true;
                setRouteLocationSymbol(isRouting);
                mMapManager.requestRoute();
            }
        } else {
            Toast.makeText(getBaseContext(), R.string.indoor_map_navigation_need_two_point, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailRetrieveDefaultRouteTaskParametersWithError(NPRouteManager routeManager, Exception exception) {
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

    @Override
    public void onFailSolveRouteWithError(NPRouteManager routeManager, Exception exception) {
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

    @Override
    public void onRetrieveDefaultRouteTaskParameters(NPRouteManager routeManager) {
    }

    /**
     * On the start floor, moves the start marker to the first point of the solved route, so the
     * marker sits on the route line. On other floors the start marker is cleared. It needs both
     * startPoint and routeResult set.
     */
    private void refreshStartPoint() {
        if (startPoint.getFloor() == mMapManager.getCurrentFloorNumber()) {
            Point point = ((NPRoutePart) routeResult.getAllRoutePartArray().get(0))
                    .getFirstPoint();
            startPoint.setX(point.getX());
            startPoint.setY(point.getY());
            mMapManager.setRouteStartPoint(startPoint);
        } else {
            mMapManager.clearRouteStartMakerLayer();
        }
    }

    /**
     * Shows the end marker only on the end point's floor.
     */
    private void refreshEndPoint() {
        if (endPoint.getFloor() == mMapManager.getCurrentFloorNumber()) {
            mMapManager.setRouteEndPoint(endPoint);
        } else {
            mMapManager.clearRuoteEndMakerLayer();
        }
    }

    @Override
    public void onSolveRouteWithResult(NPRouteManager routeManager, NPRouteResult result) {
        this.routeResult = result;
        mMapManager.setRouteResult(result);
        refreshStartPoint();
        refreshEndPoint();
        this.showMarqueeTitleView();
        this.startFloorNum = this.startPoint.getFloor();
        this.setMapInfo(mMapManager.getNPMapInfo(startFloorNum));
        this.setRouteLocationSymbol(isRouting);
    }

    /**
     * Reverses showMarqueeTitleView and gives the subtitle back to the floor name.
     */
    private void hideMarqueeTitleView() {
        this.getMarqueeView().setVisibility(View.GONE);
        getTitleView().setVisibility(View.VISIBLE);
        isShowFloorName = true;
        setSubTitleCurrentFloorName();
    }

    /**
     * Shows "From start to end" in the marquee and a distance/time subtitle. Time assumes 1.1 m/s
     * and rounds up whole minutes: 660 m gives 600 s, so 10 mins, while 700 m gives about 636 s
     * and shows 11 mins.
     */
    private void showMarqueeTitleView() {
        Spanny spanny = new Spanny();
        spanny.append("From ", new ForegroundColorSpan(ColorUtils.getColor(R.color.black_overlay)));
        spanny.append(inputStart, new ForegroundColorSpan(ColorUtils.getColor(R.color.golden)));
        spanny.append(" to ", new ForegroundColorSpan(ColorUtils.getColor(R.color.black_overlay)));
        spanny.append(inputEnd, new ForegroundColorSpan(ColorUtils.getColor(R.color.golden)));
        this.getTitleView().setVisibility(View.GONE);
        MarqueeView sv = getMarqueeView();
        sv.setVisibility(View.VISIBLE);
        sv.setText(spanny);
        sv.run();
        int distance = (int) routeResult.getTotalDistance();
        int time = (int) Math.ceil((distance / 1.1) / 60);
        setSubTitle(distance + "m/" + time + "mins");
        // Keeps floor changes from replacing the summary subtitle until hideMarqueeTitleView runs.
        isShowFloorName = false;
    }

    /**
     * Like setMapInfo, but starts the guide at the given route part and remembers the part after
     * it for the floor pickers. The route controls are shown only if the pager was hidden, and the
     * toolbar switches to "cancel" at that time.
     */
    private void setMapInfoAndRoutePart(NPMapInfo mapInfo, NPRoutePart npPart) {
        mark_layer_popview.setVisibility(View.GONE);
        route_guid_viewpager.setVisibility(View.GONE);
        lastStepIv.setVisibility(View.GONE);
        nextStepIv.setVisibility(View.GONE);
        realTimeNavigationTv.setVisibility(View.GONE);
        navigationIv.setVisibility(View.VISIBLE);

        mMapManager.setFloor(mapInfo);
        mMapManager.clearRouteLayer();
        mMapManager.clearMark();
        mMapManager.clearClickedMark();
        mMapManager.clearRouteStartSwitchMakerLayer();
        mMapManager.clearRouteEndSwitchMakerLayer();
        if (isRouting) {
            currentRoutePart = npPart;
            // This is the only place nPRoutePartNext is set.
            nPRoutePartNext = currentRoutePart.getNextPart();
            if (!route_guid_viewpager.isShown()) {
                route_guid_viewpager.setVisibility(View.VISIBLE);
                lastStepIv.setVisibility(View.VISIBLE);
                nextStepIv.setVisibility(View.VISIBLE);
                realTimeNavigationTv.setVisibility(View.VISIBLE);
                navigationIv.setVisibility(View.GONE);

                setToolbarLeftCancelEnable();
            }
            // A new adapter is built on every floor change. With the whole route as its data, page
            // indices do not depend on the floor shown.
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

            this.refreshStartPoint();
            this.refreshEndPoint();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                centerMap();
            }
        }, 1000);
    }

    /**
     * Loads a floor and clears route drawings and marks. While routing, it rebuilds the step pager
     * and takes the floor's first route part as currentRoutePart. It hides the pager when the
     * route does not touch this floor, and queues centerMap for one second later.
     */
    private void setMapInfo(NPMapInfo mapInfo) {
        this.route_guid_viewpager.setVisibility(View.GONE);
        realTimeNavigationTv.setVisibility(View.GONE);
        navigationIv.setVisibility(View.VISIBLE);
        this.lastStepIv.setVisibility(View.GONE);
        this.nextStepIv.setVisibility(View.GONE);
        mark_layer_popview.setVisibility(View.GONE);

        mMapManager.setFloor(mapInfo);
        mMapManager.clearRouteLayer();
        mMapManager.clearMark();
        mMapManager.clearClickedMark();
        mMapManager.clearRouteStartSwitchMakerLayer();
        mMapManager.clearRouteEndSwitchMakerLayer();
        if (this.isRouting) {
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

            // The map info list check keeps the lookup from running before floors exist. A null
            // result means the route has no part on this floor.
            List<NPRoutePart> routePartArray = null;
            if (routeResult != null && mMapManager.getNPMapInfoList() != null) {
                routePartArray = routeResult
                        .getRoutePartsOnFloor(mMapManager
                                .getCurrentFloorNumber());
            }
            if (routePartArray != null) {
                route_guid_viewpager.setVisibility(View.VISIBLE);
                lastStepIv.setVisibility(View.VISIBLE);
                nextStepIv.setVisibility(View.VISIBLE);
                if (route_guid_viewpager.getCurrentItem() == 0) {
                    lastStepIv.setVisibility(View.GONE);
                } else {
                    lastStepIv.setVisibility(View.VISIBLE);
                }
                currentRoutePart = routePartArray.get(0);
                currentRoutePart.getFirstPoint();
            } else {
                route_guid_viewpager.setVisibility(View.GONE);
                lastStepIv.setVisibility(View.GONE);
                nextStepIv.setVisibility(View.GONE);
            }

            this.refreshStartPoint();
            this.refreshEndPoint();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                centerMap();
            }
        }, 1000);
    }

    /**
     * Rebuilds the tap marker and start/end symbols with fixed sizes and offsets. It runs on each
     * floor load, so the symbols exist before routes or marks are drawn.
     */
    private void initSymbols() {
        setRouteLocationSymbol(isRouting);
        psMark = mMapManager.generateNPPictureMarkerSymbol(R.drawable.indoor_search_mark1, 21, 25, 1f, 16f);
        mMapManager.setRouteStartSymbol(R.drawable.start_chs, 34, 43, 0, 22);
        mMapManager.setRouteEndSymbol(R.drawable.end_chs, 34, 43, 0, 22);

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        //重置mapview 方向
        if (isRealTimeNavigation && realTimeNavigationTimer != null && realTimeNavigationTimerTask != null) {
            mMapManager.setRouteRotationAngle(false);
            realTimeNavigationTimer.cancel();
            // A cancelled java.util.Timer cannot take new tasks, so each page change creates a
            // fresh timer and task. Only the newest one is still pending.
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

        RouteGuideAdapter.PollyLine pollyLine = routeGuideAdapter.getData(position);
        // When the selected step lies on another floor, its route part's map is loaded here
        // without setMapInfo, so the pager and adapter are kept.
        if (mMapManager.getCurrentFloorNumber() != pollyLine.getFloorIndex()) {
            NPDirectionalHint npDirectionalHint = pollyLine.getDirectionalHint();
            if (npDirectionalHint != null) {
                NPRoutePart routePart = npDirectionalHint.getRoutePart();
                if (routePart != null) {
                    NPMapInfo mapInfo = routePart.getMapInfo();
                    if (routePart.getMapInfo() != null) {
                        cancelDetailInfoWindow();
                        mMapManager.clearClickedMark();

                        isRouting = true;
                        mMapManager.clearRouteStartSwitchMakerLayer();
                        mMapManager.clearRouteEndSwitchMakerLayer();
                        mMapManager.setFloor(mapInfo);
                        currentRoutePart = routePart;
                        if (currentRoutePart.getMapInfo().getFloorNumber() == mMapManager.getCurrentFloorNumber()) {
                            mMapManager.clearRouteStartSwitchMakerLayer();
                            mMapManager.clearRouteEndSwitchMakerLayer();
                            NPRoutePart next = currentRoutePart.getNextPart();
                            NPRoutePart pre = currentRoutePart.getPreviousPart();
                            if (next != null) {
                                int nextFloor = next.getMapInfo().getFloorNumber();
                                if (mMapManager.getCurrentFloorNumber() > nextFloor) {
                                    mMapManager.setRouteEndSwitchSymbol(R.drawable.icon_route_switch_down_floor, 37f, 37f, 0f, 0f);
                                    mMapManager.showRouteEndSwitchSymbolOnCurrentFloor(currentRoutePart.getLastPoint());
                                } else {
                                    mMapManager.setRouteEndSwitchSymbol(R.drawable.icon_route_switch_up_floor, 37f, 37f, 0f, 0f);
                                    mMapManager.showRouteEndSwitchSymbolOnCurrentFloor(currentRoutePart.getLastPoint());
                                }
                            } else {
                                mMapManager.clearRouteStartSwitchMakerLayer();
                            }

                            if (pre != null) {
                                int preFloor = pre.getMapInfo().getFloorNumber();
                                if (mMapManager.getCurrentFloorNumber() > preFloor) {
                                    mMapManager.setRouteStartSwitchSymbol(R.drawable.icon_route_switch_down_floor, 37f, 37f, 0f, 0f);
                                    mMapManager.showRouteStartSwitchSymbolOnCurrentFloor(currentRoutePart.getFirstPoint());
                                } else {
                                    mMapManager.setRouteStartSwitchSymbol(R.drawable.icon_route_switch_up_floor, 37f, 37f, 0f, 0f);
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

        NPDirectionalHint hint = pollyLine.getDirectionalHint();
        if (hint != null) {
            mMapManager.showRouteHint(hint, true);
        }
        route_guid_viewpager.setVisibility(View.VISIBLE);
        // Arrow visibility comes from the adapter's own checks for neighbouring steps, not from
        // page indices as in the arrow click handlers.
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

        // A step with no message is passed to the adapter as its last step line.
        if (ObjectUtils.isEmpty(pollyLine.getMsg())) {
            routeGuideAdapter.setLastPollyLine(pollyLine);
        }
    }

    private void cancelDetailInfoWindow() {
        if (detailInfoWindow != null) {
            detailInfoWindow.dismiss();
        }
    }

    @Override
    public Object getLastCustomNonConfigurationInstance() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVITY_REQUEST) {
            if (resultCode == IntentConstance.SEARCH_RESULT_CODE_FOR_CATEGORY) {

            } else if (resultCode == IntentConstance.SEARCH_RESULT_CODE_FOR_POIDATA) {

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == IntentConstance.RETURN_NAVIGATION_RESULT_CODE) {

        } else if (resultCode == RESULT_CODE_CLEAR && requestCode == POI_DETAILS_QEQUEST_CODE) {
            mMapManager.clearClickedMark();
            mMapManager.clearMark();
            mMapManager.clearHighLight();
            detailInfoWindow.dismiss();
        } else if (resultCode == RESULT_CODE_CENTER && requestCode == POI_DETAILS_QEQUEST_CODE) {
            // CENTER expects the details screen to return a "poiItem" extra.
            PoiItem poiItem = data.getParcelableExtra("poiItem");
            Point targetPoint = new Point(poiItem.getLabel_x(), poiItem.getLabel_y());
            mMapManager.zoomOut();
            mMapManager.centerAt(targetPoint, true);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setRouteLocationSymbol(boolean isRouting) {
        // Routing uses the larger navigation icon sized from 90 pixels converted to dp; otherwise
        // a plain 60 by 60 icon is used.
        if (isRouting) {
            mMapManager.setLocationSymbol(R.drawable.indoor_location, DensityUtils.px2dp(90), DensityUtils.px2dp(90));
        } else {
            mMapManager.setLocationSymbol(R.drawable.ic_my_location, 60, 60);
        }
    }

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
     * True for a non-empty string unless it is the literal text "null".
     */
    private boolean isNotNullString(String str) {
        if (!TextUtils.isEmpty(str) && !str.equals("null")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Toolbar state for real-time navigation: the left button becomes "stop" and the floor,
     * real-time and center controls give way to the overview button. Stop turns off following and
     * rotation, restores those controls and the default map mode, and brings back the cancel
     * button and guide list.
     */
    private void setToolbarLeftStopEnable() {
        if (this.mToolbar != null) {
            this.navigationView.setVisibility(View.VISIBLE);
            this.realTimeNavigationTv.setVisibility(View.GONE);
            this.floorSelectView.setVisibility(View.INVISIBLE);
            this.nvOverview.setVisibility(View.VISIBLE);
            this.makeCenter.setVisibility(View.GONE);
            getCancelView().setText(R.string.indoor_map_stop);
            getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isRealTimeNavigation = false;
                    mMapManager.setRouteRotationAngle(false);

                    floorSelectView.setVisibility(View.VISIBLE);
                    realTimeNavigationTv.setVisibility(View.VISIBLE);
                    nvOverview.setVisibility(View.GONE);

                    setToolbarLeftCancelEnable();
                    mMapManager.setMapMode(NPMapView.NPMapViewMode.NPMapViewModeDefault);
                    navigationView.setVisibility(View.VISIBLE);
                    makeCenter.setVisibility(View.VISIBLE);

                    setToolbarRightGuideListEnable();
                }
            });

            this.mToolbar.setNavigationIcon(null);
        }
    }

    /**
     * Toolbar state for a displayed route: the back arrow is removed and the left button becomes
     * "cancel", which ends the route. The guide-list menu is installed even when the toolbar is
     * missing.
     */
    private void setToolbarLeftCancelEnable() {
        if (this.mToolbar != null) {
            this.mToolbar.setNavigationIcon(null);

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
     * Clears the route, restores the floor button and title, and puts back the back arrow. It is
     * also run before starting a new route from a notification or the find-car flow.
     */
    private void cancelRoute() {
        reset();
        floorSelectView.setVisibility(View.VISIBLE);
        getCancelView().setVisibility(View.GONE);

        hideMarqueeTitleView();
        setToolbarLeftBackEnable();
    }

    /**
     * Restores the normal back arrow that closes the screen.
     */
    private void setToolbarLeftBackEnable() {
        this.mToolbar.setNavigationIcon(R.drawable.common_back_btn_selector);
        this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Used by reset to bring back the search menu after a route ends. In find-car mode the toolbar
     * menu is left untouched.
     */
    private void setToolbarRightSearchEnable() {
        if (!isFromFindCar) {
            if (this.mToolbar != null) {
                this.mToolbar.getMenu().clear();
                this.mToolbar.inflateMenu(R.menu.home_main_menu);
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        getContentView().removeView(searchTitleBar);  // the result adds it anew
                        Intent intent = new Intent(mActivity, SearchActivity.class);
                        startActivityForResult(intent, ACTIVITY_REQUEST);
                        detailInfoWindow.dismiss();
                        return false;
                    }
                });
            }
        }

    }

    /**
     * The guide-list item opens the step list at the current step. The route is handed over
     * through the static AppSettings.transferData, since it is not passed in the intent.
     */
    private void setToolbarRightGuideListEnable() {
        if (!isFromFindCar) {
            if (this.mToolbar != null) {
                this.mToolbar.getMenu().clear();
                this.mToolbar.inflateMenu(R.menu.home_guide_list_menu);
                mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent = new Intent(mActivity, NavGuideListActivity.class);
                        // Converts the pager position to the adapter's step index before passing
                        // it as "viewpage_index".
                        int i = routeGuideAdapter.getCurrentStep(route_guid_viewpager.getCurrentItem());
                        intent.putExtra("viewpage_index", i);
                        AppSettings.transferData = null;
                        AppSettings.transferData = routeResult;
                        startActivityForResult(intent, RequestCodes.ROUTE_LIST);
                        return true;
                    }
                });
            }
        }

    }

    private void setToolbarRightGuideListDisable() {
        clearToolbarMenu();
    }

    /**
     * Swaps in a blank menu so no toolbar action is available during real-time navigation.
     */
    private void clearToolbarMenu() {
        if (!isFromFindCar) {
            if (this.mToolbar != null) {
                this.mToolbar.getMenu().clear();
                this.mToolbar.inflateMenu(R.menu.home_blank_menu);
            }
        }

    }

    /**
     * Clears all route state and drawings and hides the route controls. Callers restore the title
     * and left button themselves, as cancelRoute and the failure handlers do.
     */
    private void reset() {
        nPRoutePartNext = null;
        route_guid_viewpager.setVisibility(View.GONE);
        realTimeNavigationTv.setVisibility(View.GONE);
        navigationIv.setVisibility(View.VISIBLE);
        lastStepIv.setVisibility(View.GONE);
        nextStepIv.setVisibility(View.GONE);
        // Clearing the last fix here means the step timer has no location until the next update
        // arrives.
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

    @Override
    public void showProgressbar(boolean b) {
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onDetailsSuccess(Shop shop) {
        showDetailInfoWindow(poiItem, shop);
    }

    /**
     * Tapping the card or flinging it up both open the full details screen for the same shop.
     */
    private void showDetailInfoWindow(PoiItem p, final Shop shop) {
        this.poiItem = p;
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
        detailInfoWindow.show();
    }

    /**
     * Needs shop data. It prefers the item for the tapped POI and falls back to poiItem when no
     * POI was tapped, so a search hit with no tapped POI uses its own item.
     */
    private void startPoiDetailsActivity(Shop shop) {

        if (null != shop) {
            if (null != currentPoi) {
                poiItem = mMapManager.getPoiItemByPoiId(currentPoi.getPoiID());
            }
            if (null != poiItem) {
                Intent intent = new Intent();
                intent.setClass(IndoorMapActivity.this, POIDetailsActivity.class);
                if (currentLocationPoint != null && -1 != locationFloorNumber) {
                    intent.putExtra("curPoint", currentLocationPoint);
                    intent.putExtra("curFloor", locationFloorNumber);
                }
                intent.putExtra("shop", shop);
                intent.putExtra("mapPoiItem", poiItem);
                startActivityForResult(intent, POI_DETAILS_QEQUEST_CODE);
                overridePendingTransition(R.anim.pop_show_anim, R.anim.indoor_map_activity_exit);
            }

        }
    }

    @Override
    public void onDetailsError(String msg) {
        detailInfoWindow.setData(poiItem, null);
        detailInfoWindow.setOnclickListener(null);
        detailInfoWindow.show();
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (NotificationCenter.transferHint == id) {
            NPDirectionalHint hint = (NPDirectionalHint) args[0];
            int i = routeGuideAdapter.getCurrentStep(hint);
            // A hint that no step matches moves to the first page rather than an invalid index.
            route_guid_viewpager.setCurrentItem(i < 0 ? 0 : i);
        } else if (NotificationCenter.navigateNotificationFromNavigationSearch == id) {
            // A route request must carry exactly four arguments with two PoiItems first; anything
            // else is ignored. The third and fourth are the start and end labels.
            if (args.length == 4 && args[0] instanceof PoiItem && args[1] instanceof PoiItem) {
                if (isRouting) {
                    cleanCategory();
                    if(null != searchTitleBar) {
                        getContentView().removeView(searchTitleBar);
                    }
                    cancelRoute();
                }
                PoiItem start = (PoiItem) args[0];
                PoiItem end = (PoiItem) args[1];
                inputStart = (String) args[2];
                inputEnd = (String) args[3];
                showPollyLine(start, end);
                if (detailInfoWindow != null) {
                    detailInfoWindow.dismiss();
                }
                if(null != searchTitleBar) {
                    getContentView().removeView(searchTitleBar);
                }
            }
        }else if (NotificationCenter.searchCategoryResultFormSearch == id) {
            if (args[0] instanceof SearchCategoryEntity) {
                final SearchCategoryEntity entity = (SearchCategoryEntity) args[0];
                isSearchPOI = true;
                mMapManager.clearClickedMark();
                mMapManager.clearMark();

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(60));
                // Unlike the shop-intent path, this addView has no IllegalStateException fallback,
                // so it relies on every search launcher having removed the bar first.
                getContentView().addView(searchTitleBar, lp);
                int[] paraArrays = null;
                if (entity != null) {
                    searchTitle.setText(entity.getTitle());
                    // The category id arrives as a string; a non-numeric value makes parseInt
                    // throw.
                    categoryID = Integer.parseInt(entity.getCategoryId());
                    // This one id is expanded to three ids for the query; every other id is
                    // queried alone.
                    if (categoryID == 110101) {
                        paraArrays = new int[]{110101, 110102, 110103};
                    } else {
                        paraArrays = new int[]{categoryID};
                    }
                    // A POI of the category supplies the highlight color. Without one the query is
                    // not made and a "no facility" toast is shown.
                    PoiItem colorPoiitem = mMapManager.getPoiItemByCategoryId(categoryID);
                    if (colorPoiitem != null) {
                        colorId = colorPoiitem.getColor();
                        final int[] is = paraArrays;
                        // The query waits 500 ms and then runs with the current map file id. Its
                        // result comes back in onCategoryResult.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mCategoryPImpl.queryDataByCategoryId(
                                        is,
                                        mMapManager.getPlaceInfoItem(),
                                        MapFileController.getInstance().getFileId());
                            }
                        }, 500);
                    } else {
                        Toast.makeText(mActivity, R.string.search_activity_no_facility, Toast.LENGTH_SHORT).show();
                    }

                }

            }
        }else if (NotificationCenter.searchPoiResultFormSearch == id) {
            if (args[0] instanceof PoiItem) {
                // Same flow as the shop intent in onFinishLoadingFloor: show the title bar, load
                // the POI's list into items, and highlight now or after its floor loads.
                searchResultPoiItem = (PoiItem) args[0];

                isSearchPOI = true;
                mMapManager.clearClickedMark();
                mMapManager.clearMark();

                if (searchResultPoiItem != null && searchResultPoiItem.getNameByLanguage() != null) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(60));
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
                    System.out.println("-----------" + searchResultPoiItem.getNameByLanguage());
                }
            }
        }
    }

    /**
     * The two states of the overview button, stored in overViewCode.
     */
    interface OverViewCode {
        int overView = 0;
        int _continue = 1;
    }
}
