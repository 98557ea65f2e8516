/*
 * Acts as the application object: at startup it initialises third-party SDKs, turns app-wide
 * notifications into payment, sharing and park screens, and drives beacon region monitoring. Scans
 * start through startLocationScan, which adds area regions whose ids begin with "area", and
 * startDoorScan, which adds one region per stored lock with the lock ID as its id. Both add
 * regions to one shared RegionBootstrap, and its enter, exit and state callbacks come back to this
 * class. Area callbacks set the isKing88 preference and broadcast "king88.key.area". Lock
 * callbacks go through onBeaconStatusChanged, which stores the in-range state and passes the event
 * to BeaconBackgroundNotifyReceiver. The static appStatus, set when MainActivity starts and stops,
 * tells that receiver whether the app is in front.
 */
package mm.king88;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import cn.mm.ecommerce.activity.PaymentActivity;
import cn.mm.external.http.HttpEngine;
import cn.mm.external.http.Urls;
import cn.mm.external.utils.IntentBuilder;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.framework.BaseApplication;
import cn.mm.framework.config.pay.PaySourceType;
import cn.mm.framework.config.wx.WXConstants;
import cn.mm.framework.config.wx.WXShareType;
import cn.mm.log.Logger;
import cn.mm.park.activity.ParkInfoActivity;
import cn.mm.utils.Global;
import cn.mm.utils.ObjectUtils;
import cn.mm.utils.Prefs;
import cn.mm.utils.Toaster;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.google.common.base.Strings;
import com.lzy.okgo.OkGo;
import com.switfpass.pay.utils.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.peldetec.goldpalace.utils.BeaconTrigger;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mm.king88.datamodel.AreaData;
import mm.king88.datamodel.GeaconData;
import mm.king88.wxpay.WXPayUtils;

import org.zenlatec.dialog.ios.StyledDialog;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.service.BeaconService;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

import tools.BeaconKey;

public class ApplicationLoader extends BaseApplication implements Application.ActivityLifecycleCallbacks,
        BootstrapNotifier, NotificationCenter.NotificationCenterDelegate {

    private static final String TAG = "App";
    /**
     * Side length in pixels of the square thumbnail attached to a shared web page.
     */
    private static final int THUMB_SIZE = 150;

    public static final int background = 2;
    public static final int foreground = 1;

    /**
     * Written only when MainActivity starts or stops; other activities leave it unchanged.
     * BeaconBackgroundNotifyReceiver reads it to choose between cancelling and posting its
     * notification.
     */
    public static int appStatus = foreground;

    /**
     * Created by startLocationScan or startDoorScan when no beacon consumer is bound and this
     * object is not yet a monitor notifier; otherwise the existing one is reused. stopBleScan
     * disables it and sets it back to null.
     */
    private RegionBootstrap mRegionBootstrap;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialisation runs asynchronously, so onCreate does not wait for it, and the callback
        // only logs the result.
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Log.i("AlibcTradeSDK", "初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i("AlibcTradeSDK","初始化失败,错误码="+code + " / 错误消息=" + msg);
            }
        });
        // Global is given the application context rather than this. Later code, such as
        // startDoorScan and onBeaconStatusChanged, reads it back through Global.getContext().
        Global.setContext(getApplicationContext());
        HttpEngine.init(this, true);
        OkGo.getInstance().debug("OkGo", false);
        StyledDialog.init(this);
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXConstants.WXAPPID);
        api.registerApp(WXConstants.WXAPPID);
        // Subscribes to seven notification ids. Each one is dispatched in didReceivedNotification,
        // which expects the argument layout described there.
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.toWXPay);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.toWXShare);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.toParkPay);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.toOpenParkInfoActivity);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.wxPaySuccess);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.aliPaySuccess);
        NotificationCenter.getInstance().addObservers(this, NotificationCenter.xingyunPaySuccess);

        // beacon
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
        // Clearing the default parsers first leaves this single layout as the only one the library
        // matches against scanned frames.
        beaconManager.getBeaconParsers().clear();
        beaconManager.getBeaconParsers().add(new BeaconParser().
                setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        // In the foreground the library scans for 1100 ms with no pause between scans. In the
        // background it scans for 5100 ms and then waits 5000 ms, a 10100 ms cycle. A region
        // counts as exited after 10000 ms without a sighting.
        beaconManager.setForegroundScanPeriod(1100);
        beaconManager.setForegroundBetweenScanPeriod(0);
        BeaconManager.setRegionExitPeriod(10000);
        beaconManager.setBackgroundScanPeriod(5100);
        beaconManager.setBackgroundBetweenScanPeriod(5000);
        BeaconManager.setDebug(true);
        BeaconManager.setAndroidLScanningDisabled(false);
        // From here on, the activity callbacks below follow MainActivity to keep appStatus current
        // and to start door scanning.
        registerActivityLifecycleCallbacks(this);

        Urls.getInstance().setEnv(0);// 切换环境

        // 优化WebView第一次加载速度较慢
        new WebView(new MutableContextWrapper(this));
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install has to follow super.attachBaseContext, because it needs the base
        // context. It also has to run before onCreate, so that classes in secondary dex files can
        // be loaded by anything onCreate touches.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void didEnterRegion(Region region) { // 进入区域
        Logger.error(TAG, "didEnterRegion -- >" + region.getUniqueId());
        // Ids starting with "area" come from startLocationScan, and every other id is a lock ID
        // from startDoorScan. Entering an area only sets the isKing88 flag and broadcasts
        // "king88.key.area".
        if (region.getUniqueId().startsWith("area")) {
            Prefs.with(getApplicationContext()).writeBoolean("isKing88", true);
            sendBroadcast(new Intent("king88.key.area"));
        } else {
            // beacon
            onBeaconStatusChanged(MonitorNotifier.INSIDE, region);
        }
    }

    @Override
    public void didExitRegion(Region region) { // 退出区域
        Logger.error(TAG, "didExitRegion : " + region.getUniqueId());
        // Leaving an area clears isKing88 but sends no broadcast; leaving a lock region is passed
        // on as OUTSIDE.
        if (region.getUniqueId().startsWith("area")) {
            Prefs.with(getApplicationContext()).writeBoolean("isKing88", false);
        } else {
            onBeaconStatusChanged(MonitorNotifier.OUTSIDE, region);
        }
    }

    @Override
    public void didDetermineStateForRegion(int state, Region region) {
        Logger.error(TAG, "是否已在这个区域 : " + region.getUniqueId() + " --> " + ((MonitorNotifier.INSIDE == state) ? "inside" : "outside"));
        // Only INSIDE is acted on, so an initial OUTSIDE result changes neither isKing88 nor the
        // stored lock state. Unlike didEnterRegion, the area branch here broadcasts without
        // writing isKing88.
        if (region.getUniqueId().startsWith("area") && MonitorNotifier.INSIDE == state) {
            sendBroadcast(new Intent("king88.key.area"));
        } else if (MonitorNotifier.INSIDE == state) {
            onBeaconStatusChanged(state, region);
        }
    }

    /**
     * BeaconStatus Changed
     * @param state 1 enter, 0 quit
     * @param region
     */
    private void onBeaconStatusChanged(int state, Region region) {
        // With no stored user code, monitoring is switched off and nothing is recorded. This path
        // uses mRegionBootstrap, which one of the scan methods sets up.
        String userCode = Prefs.with(getApplicationContext()).read("user_code");
        if (TextUtils.isEmpty(userCode)) {
            mRegionBootstrap.disable();
        } else {
            String uniqueId = region.getUniqueId();
            if (!TextUtils.isEmpty(uniqueId)) {
                // The stored trigger records whether this lock region is in range.
                // BeaconBackgroundNotifyReceiver.isBeaconLiving reads these triggers back to
                // decide whether to show the lock screen.
                BeaconTrigger beaconTrigger = new BeaconTrigger(uniqueId, MonitorNotifier.INSIDE == state);
                KeysDaoUtils.insertOrUpdateBeacon(Global.getContext(), beaconTrigger);
                // 后台广播
                String id1 = "";// 进入区域
                String id2 = "";// 退出区域
                // Exactly one of id1 and id2 carries the region id. For example, entering lock
                // region "L7" sends id1="L7" and id2="". Leaving it sends id1="" and id2="L7", and
                // the receiver then cancels its notification because id1 is empty.
                if (MonitorNotifier.INSIDE == state) {
                    id1 = region.getUniqueId();
                } else {
                    id2 = region.getUniqueId();
                }
                // An explicit intent, so only BeaconBackgroundNotifyReceiver receives this
                // broadcast.
                Intent intent = new Intent(getApplicationContext(), BeaconBackgroundNotifyReceiver.class);
                intent.putExtra("id1", id1);
                intent.putExtra("id2", id2);
                sendBroadcast(intent);
                // 该更新监听了
                sendBroadcast(new Intent("king88.key.update"));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.error(TAG, "**** onActivityCreated");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.error(TAG, "**** onActivityStarted");
        // Only MainActivity marks the app as foreground. Door scanning starts every time
        // MainActivity starts with a user code stored, and is skipped when none is stored.
        if (activity instanceof MainActivity) {
            appStatus = foreground;
        }
        if (activity instanceof MainActivity) {
            // 开始门禁扫描
            String userCode = Prefs.with(getApplicationContext()).read("user_code");
            if (!TextUtils.isEmpty(userCode)) {
                startDoorScan();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.error(TAG, "**** onActivityResumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.error(TAG, "**** onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.error(TAG, "**** onActivityStopped");
        // Stopping MainActivity marks the app as background even when another activity of this app
        // is now on screen.
        if (activity instanceof MainActivity) {
            appStatus = background;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Logger.error(TAG, "**** onActivitySaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.error(TAG, "**** onActivityDestroyed");
    }

    @Override
    public void startLocationScan(Object object) {
        super.startLocationScan(object);
        // A null object starts nothing beyond the superclass call. A non-null object must be an
        // AreaData, or the cast throws ClassCastException.
        if (object != null) {
            AreaData areaData = (AreaData) object;
            // beacon
            BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
            Set<MonitorNotifier> monitoringNotifiers = beaconManager.getMonitoringNotifiers();
            // A new bootstrap, with this object as notifier, is made only when no consumer is
            // bound and this object is not already registered. Otherwise regions go into the
            // existing mRegionBootstrap, so repeated calls add to the regions already monitored.
            if (!beaconManager.isAnyConsumerBound() && !monitoringNotifiers.contains(this)) {
                mRegionBootstrap = new RegionBootstrap(this, new ArrayList<Region>());
            }
            List<GeaconData> mGeo = areaData.getBeacons();
            if (ObjectUtils.isNotEmpty(mGeo)) {
                Region region;
                for (GeaconData geaconData : mGeo) {
                    // Ids are "area" + uuid + major + minor concatenated, and the prefix is what
                    // routes callbacks to the area branch. As in startDoorScan, entries with empty
                    // fields are skipped.
                    if (TextUtils.isEmpty(geaconData.getUuid()) || TextUtils.isEmpty(geaconData.getMajor())
                            || TextUtils.isEmpty(geaconData.getMinor())) {
                        continue;
                    }
                    // Example: uuid "U", major "1" and minor "2" give the id "areaU12".
                    region = new Region("area" + geaconData.getUuid() + geaconData.getMajor() + geaconData.getMinor(),
                            Identifier.parse(geaconData.getUuid()),
                            Identifier.parse(geaconData.getMajor()),
                            Identifier.parse(geaconData.getMinor()));
                    mRegionBootstrap.addRegion(region);
                }
            }
            List<BeaconKey> mLock = areaData.getLocks();
            if (ObjectUtils.isNotEmpty(mLock)) {
                Region region;
                for (BeaconKey beaconKey : mLock) {
                    if (TextUtils.isEmpty(beaconKey.getUuid()) || TextUtils.isEmpty(beaconKey.getMajor())
                            || TextUtils.isEmpty(beaconKey.getMinor())) {
                        continue;
                    }
                    // Lock beacons get the same "area" prefix here, so in this scan they are
                    // handled as area entries rather than through onBeaconStatusChanged.
                    // startDoorScan registers the same locks under their plain lock ID.
                    region = new Region("area" + beaconKey.getUuid() + beaconKey.getMajor() + beaconKey.getMinor(),
                            Identifier.parse(beaconKey.getUuid()),
                            Identifier.parse(beaconKey.getMajor()),
                            Identifier.parse(beaconKey.getMinor()));
                    mRegionBootstrap.addRegion(region);
                }
            }

            // The fixed region named "area" is added on every non-null call, even when both lists
            // are empty.
            Region region = new Region("area",
                    Identifier.parse("99907700-0005-0002-85C8-47ADC285BD51"),
                    Identifier.parse("1001"),
                    Identifier.parse("10002"));
            mRegionBootstrap.addRegion(region);
        }
    }

    @Override
    public void startDoorScan() {
        super.startDoorScan();
        // Regions come only from keys already saved through KeysDaoUtils; with none stored, no
        // region is added.
        List<BeaconKey> beaconKeyList = KeysDaoUtils.getAllKeys(Global.getContext());
        if (beaconKeyList == null || beaconKeyList.isEmpty()) {

        } else {
            BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
            Set<MonitorNotifier> monitoringNotifiers = beaconManager.getMonitoringNotifiers();
            // Same rule for creating or reusing the bootstrap as in startLocationScan.
            if (!beaconManager.isAnyConsumerBound() && !monitoringNotifiers.contains(this)) {
                mRegionBootstrap = new RegionBootstrap(this, new ArrayList<Region>());
            }
            for (BeaconKey beaconKey : beaconKeyList) {
                // 空indentifier会导致java.lang.NullPointerException,region这个类的构造中if条件不做边界判断
                if (!TextUtils.isEmpty(beaconKey.getLockId())
                        && !TextUtils.isEmpty(beaconKey.getUuid())
                        && !TextUtils.isEmpty(beaconKey.getMajor())
                        && !TextUtils.isEmpty(beaconKey.getMinor())
                        ) {
                    // The region id is the bare lock ID. This sends its callbacks to
                    // onBeaconStatusChanged, and it is the id the receiver matches against
                    // BeaconKey.getLockId(). A lock ID starting with "area" would take the area
                    // branch instead.
                    Region region = new Region(beaconKey.getLockId(), // Lock ID
                            Identifier.parse(beaconKey.getUuid()),
                            Identifier.parse(beaconKey.getMajor()),
                            Identifier.parse(beaconKey.getMinor()));
                    mRegionBootstrap.addRegion(region);
                }
            }
        }
    }

    @Override
    public void stopBleScan() {
        super.stopBleScan();
        // beacon Stop
        KeysDaoUtils.clear(this);
        if (mRegionBootstrap != null) {
            // disable() stops monitoring each of the bootstrap's regions (the library has no
            // clearRegion()); the bootstrap itself is dropped below.
            mRegionBootstrap.disable();
            BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
            // Removing every monitor notifier and then stopping BeaconService ends delivery of
            // region callbacks. Setting the field to null lets the next scan method build a new
            // bootstrap when its bound-consumer check passes.
            beaconManager.removeAllMonitorNotifiers();
            stopService(new IntentBuilder()
                    .context(this)
                    .service(BeaconService.class)
                    .build());
            mRegionBootstrap = null;
        }
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // toWXPay arguments are an Activity, an order number String and a total fee String.
        // Payment starts only when both strings are non-empty.
        if (id == NotificationCenter.toWXPay) {
            if (args[0] instanceof Activity
                    && args[1] != null  && args[1] instanceof String
                    && args[2] != null && args[2] instanceof String) {
                String orderNo = (String)args[1];
                String totalFee = (String)args[2];
                if (!Strings.isNullOrEmpty(orderNo) && !Strings.isNullOrEmpty(totalFee))
                WXPayUtils.pay((Activity)args[0], orderNo, totalFee);
            }
        } else if (id == NotificationCenter.toWXShare){
            // toWXShare needs at least four arguments, in the order URL, scene, title and
            // description; shareWX checks their types.
            if (args.length >= 4) {
                shareWX(args[0], args[1], args[2], args[3]);
            } else {
                Toaster.toast("分享失败");
            }
        } else if (id == NotificationCenter.toParkPay) {
            // toParkPay expects an Activity, an order id String and an amount Float. The pay
            // source is set to park before PaymentActivity opens, and the pay-success branches
            // below compare against that source.
            if (args[0] instanceof Activity && args[1] instanceof String && args[2] instanceof Float) {
                Activity act = (Activity) args[0];
                PaySourceType.setType(act, PaySourceType.SOURCE_FROM_PARK);
                Intent intent = new Intent(act, PaymentActivity.class);
                intent.putExtra("orderId", (String) args[1]);
                intent.putExtra("amount", (Float) args[2]);
                act.startActivity(intent);
            }
        } else if (id == NotificationCenter.toOpenParkInfoActivity) {
            // toOpenParkInfoActivity needs only the Activity to start from.
            if (args[0] instanceof Activity) {
                Activity act = (Activity) args[0];
                Intent intent = new Intent(act, ParkInfoActivity.class);
                act.startActivity(intent);
            }
        } else if (id == NotificationCenter.wxPaySuccess) {
            if (PaySourceType.getType(this) == PaySourceType.SOURCE_FROM_PARK)
            {

            }
        } else if (id == NotificationCenter.aliPaySuccess) {
            if (PaySourceType.getType(this)==PaySourceType.SOURCE_FROM_PARK)
            {

            }
        } else if (id == NotificationCenter.xingyunPaySuccess) {
            if (PaySourceType.getType(this)==PaySourceType.SOURCE_FROM_PARK)
            {

            }
        }
    }

    private void shareWX(Object webUrl, Object intScene,  Object title, Object desc) {
        // A new API handle is created for each share, using the same app id that onCreate
        // registered.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXConstants.WXAPPID);
        Bitmap bmp;
        // The installed check comes before the type checks, so a missing client always produces
        // that toast whatever the arguments are.
        if (!api.isWXAppInstalled()) {
            Toaster.toast("您还未安装微信客户端");
        } else if(webUrl instanceof String && intScene instanceof Integer && title instanceof String && desc instanceof String){
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = Strings.nullToEmpty((String) webUrl);
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = Strings.nullToEmpty((String) title);
            msg.description = Strings.nullToEmpty((String) desc);
            // 这里替换一张自己工程里的图片资源
            bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_king88);
            // The launcher image is scaled to 150 by 150 pixels for the thumbnail. The full-size
            // bitmap is then recycled, since only the scaled copy goes into the message.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
            bmp.recycle();
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // TYPE_FRIENDS maps to a chat session, and TYPE_MOMENTS maps to the timeline.
            if ((Integer)intScene == WXShareType.TYPE_FRIENDS) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            }else if ((Integer)intScene == WXShareType.TYPE_MOMENTS) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            api.sendReq(req);

        } else {
            Toaster.toast("分享失败");
        }

    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds so requests get distinct transaction tags. At
        // time 1700 ms, "webpage" gives "webpage1700" and null gives "1700".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
