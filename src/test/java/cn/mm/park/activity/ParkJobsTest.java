package cn.mm.park.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.milatro.data.NPLocalPoint;
import cn.milatro.locationengine.NPLocationManager;
import cn.milatro.mapsdk.NPMapView;
import cn.mm.ecommerce.Backend;
import cn.mm.external.http.Urls;
import cn.mm.external.utils.NotificationCenter;
import cn.mm.hkairport.map.BookIndoorMapActivity;
import cn.mm.hkairport.map.IndoorMapActivity;
import cn.mm.utils.CommonUtils;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.mm.park.R;
import stubserver.StubServer;

/** The parking jobs through their screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParkJobsTest {

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        app = RuntimeEnvironment.getApplication();
        // the screens drop a tap that follows another within a moment (CommonUtils.isFastDoubleClick)
        Field lastClick = CommonUtils.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    /** Taps a row of a list (the lists take taps through RVHItemClickListener). */
    private static void tapRow(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void tap(View view) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    private void login(String userCode) {
        Prefs.with(app).write("user_code", userCode);
        Prefs.with(app).write("ticket", "TICKET-" + userCode);
    }

    /** Runs the main looper until the screen starts another one. */
    private static Intent nextStarted(Activity screen) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 250 && next == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            next = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("no screen was opened", next);
        return next;
    }

    private static void waitForText(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 250 && !text.equals(view.getText().toString()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    @Config(shadows = Backend.StartsLocationService.class)
    public void findMyCarByPlateShowsWhereItStandsTheFeeAndTheWayToIt() throws Exception {
        Backend.serveBeacons(app);  // the device's side, as in the start
        login("USER0001");
        ParkFindActivity find = Robolectric.buildActivity(ParkFindActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.et_car_no)).setText("粤A12345");
        tap(find.findViewById(R.id.btn_find_by_car_no));

        Intent info = nextStarted(find);
        assertEquals(ParkInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("POI2003", info.getStringExtra("POI_ID"));
        assertEquals("粤A12345", Prefs.with(app).read("CAR_NO"));

        ParkInfoActivity screen = Robolectric.buildActivity(ParkInfoActivity.class, info).setup().get();
        waitForText((TextView) screen.findViewById(R.id.tv_amount), "20.0元");
        assertEquals("粤A12345", ((TextView) screen.findViewById(R.id.tv_parking_info_car_no)).getText().toString());
        assertEquals("B2-003", ((TextView) screen.findViewById(R.id.tv_park_no)).getText().toString());
        assertEquals("2小时", ((TextView) screen.findViewById(R.id.tv_parking_during)).getText().toString());

        // 取车导航: the way from where the user stands, in the car park's lobby, to the car's space
        tap(screen.findViewById(R.id.btn_take_car));
        ActivityController<IndoorMapActivity> controller = Robolectric.buildActivity(IndoorMapActivity.class, nextStarted(screen)).setup();
        IndoorMapActivity map = controller.get();
        NPMapView view = (NPMapView) map.findViewById(cn.mm.hkairport.R.id.indoor_mapview);
        for (int i = 0; i < 250 && view.getCurrentMapInfo() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        NPLocationManager.setLocation(new NPLocalPoint(50, 27.5, -3));
        TextView way = (TextView) map.findViewById(cn.mm.hkairport.R.id.toolbar_marquee_view);
        for (int i = 0; i < 250 && way.getText().length() == 0; i++) {  // the way is sought 5 s after the floor shows
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("From 我的位置 to 车位B2-003", way.getText().toString());
        assertEquals(View.VISIBLE, map.findViewById(cn.mm.hkairport.R.id.route_guid_viewpager).getVisibility());

        // the way is sought again on each floor load, from where the user stands; it stays
        for (int i = 0; i < 60; i++) {  // 12 s of the map's clock
            if (i % 5 == 0) NPLocationManager.setLocation(new NPLocalPoint(50, 27.5, -3));  // each second, as the engine reports
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        View steps = map.findViewById(cn.mm.hkairport.R.id.route_guid_viewpager);
        for (int i = 0; i < 250 && steps.getVisibility() != View.VISIBLE; i++) {  // a search under way ends
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, steps.getVisibility());
        assertEquals(View.VISIBLE, way.getVisibility());
        assertEquals("From 我的位置 to 车位B2-003", way.getText().toString());
        assertFalse(ShadowToast.showedToast("查询失败"));

        // back while the next search waits: the map's delayed tasks find the screen gone
        map.onBackPressed();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
    }

    @Test
    public void findMyCarBySpaceShowsTheStayOfTheCarOnIt() throws Exception {
        login("USER0001");
        Prefs.with(app).write("CAR_NO", "粤A67890");  // another car looked up earlier
        ParkFindActivity find = Robolectric.buildActivity(ParkFindActivity.class).setup().get();
        ((EditText) find.findViewById(R.id.et_park_no)).setText("B2-003");
        tap(find.findViewById(R.id.btn_find_by_park_no));

        ParkInfoActivity screen = Robolectric.buildActivity(ParkInfoActivity.class, nextStarted(find)).setup().get();
        waitForText((TextView) screen.findViewById(R.id.tv_amount), "20.0元");
        assertEquals("粤A12345", ((TextView) screen.findViewById(R.id.tv_parking_info_car_no)).getText().toString());
    }

    @Test
    public void theFeeScreenShowsTheStayOfTheUsersOwnCar() throws Exception {
        login("USER0001");
        Prefs.with(app).write("CAR_NO", "粤A67890");
        ParkPaySuccessActivity screen = Robolectric.buildActivity(ParkPaySuccessActivity.class).setup().get();
        waitForText((TextView) screen.findViewById(R.id.tv_amount), "10.0元");
        assertEquals("粤A67890", ((TextView) screen.findViewById(R.id.tv_parking_info_car_no)).getText().toString());
    }

    @Test
    public void payParkingHandsTheOrderAndFeeToThePayment() throws Exception {
        login("USER0001");
        ParkPayActivity pay = Robolectric.buildActivity(ParkPayActivity.class).setup().get();
        ((EditText) pay.findViewById(R.id.et_car_no_)).setText("粤A67890");
        tap(pay.findViewById(R.id.btn_find_by_car_no));
        ParkInfoActivity screen = Robolectric.buildActivity(ParkInfoActivity.class, nextStarted(pay)).setup().get();
        waitForText((TextView) screen.findViewById(R.id.tv_amount), "10.0元");

        final List<Object[]> payments = new ArrayList<>();
        NotificationCenter.NotificationCenterDelegate payment = new NotificationCenter.NotificationCenterDelegate() {
            @Override
            public void didReceivedNotification(int id, Object... args) {
                payments.add(args);
            }
        };
        NotificationCenter.getInstance().addObservers(payment, NotificationCenter.toParkPay);
        try {
            tap(screen.findViewById(R.id.btn_pay));
            ShadowLooper.idleMainLooper();
        } finally {
            NotificationCenter.getInstance().removeObserver(payment, NotificationCenter.toParkPay);
        }
        assertEquals(1, payments.size());
        assertEquals("PORDER0002", payments.get(0)[1]);
        assertEquals(10f, (Float) payments.get(0)[2], 0.001f);
    }

    @Test
    public void aUserWithoutACarRegistersOneAndIsLedToTheMap() throws Exception {
        login("USER0003");
        MyCarActivity myCar = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        Intent register = nextStarted(myCar);
        assertEquals(CarRegisterActivity.class.getName(), register.getComponent().getClassName());

        CarRegisterActivity screen = Robolectric.buildActivity(CarRegisterActivity.class, register).setup().get();
        ((EditText) screen.findViewById(R.id.car_regist_id_edit)).setText("粤C11111");
        tap(screen.findViewById(R.id.tv_right_text));
        Intent map = nextStarted(screen);
        assertEquals(IndoorMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getBooleanExtra("FROM_PARK", false));

        Map<String, Object> car = server.data().find("cars", "userCode", "USER0003");
        assertEquals("粤C11111", car.get("carcode"));
        MyCarActivity again = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        waitForText((TextView) again.findViewById(R.id.car_id_view), "粤C11111");
    }

    @Test
    public void theParkTileOfAUserWithACarOpensTheMapAndKeepsThePlate() throws Exception {
        login("USER0001");
        ParkMainActivity main = Robolectric.buildActivity(ParkMainActivity.class).setup().get();
        tap(main.findViewById(R.id.ll_park));
        Intent map = nextStarted(main);
        assertEquals(IndoorMapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getBooleanExtra("FROM_PARK", false));
        assertEquals("粤A12345", Prefs.with(app).read("CAR_NO"));
    }

    @Test
    public void bookASpaceFromTheListOfFreeAndBookedOnes() throws Exception {
        login("USER0001");
        BookParkListActivity screen = Robolectric.buildActivity(BookParkListActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_park_list);
        for (int i = 0; i < 250 && list.getChildCount() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, list.getChildCount());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_book_status).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tv_book_status).getVisibility());

        tapRow(list, 1);
        ShadowLooper.idleMainLooper();
        assertEquals("该车位已被预订！", ShadowToast.getTextOfLatestToast());

        tapRow(list, 0);
        Intent book = nextStarted(screen);
        assertEquals(BookIndoorMapActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(0, book.getIntExtra("status", -1));
        assertEquals("PLOCK0001", book.getStringExtra("lockId"));
        assertEquals("POI2001", book.getStringExtra("poiId"));
    }

    @Test
    public void aNewPhotoOfTheCarIsUploadedAndKeptWithTheCar() throws Exception {
        login("USER0001");
        MyCarActivity screen = Robolectric.buildActivity(MyCarActivity.class).setup().get();
        waitForText((TextView) screen.findViewById(R.id.car_id_view), "粤A12345");
        java.io.File photo = new java.io.File(app.getCacheDir(), "car.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(screen.findViewById(R.id.iv_car));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getAbsolutePath());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));

        Map<String, Object> car = server.data().find("cars", "carcode", "粤A12345");
        for (int i = 0; i < 250 && !String.valueOf(car.get("imageId")).startsWith("IMG_UPLOAD"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        String imageId = (String) car.get("imageId");
        assertTrue(imageId, imageId.startsWith("IMG_UPLOAD"));
        okhttp3.Response image = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.baseUrl() + "/BOSS/services/util/ImageDownload?imageId=" + imageId).build()).execute();
        assertEquals(200, image.code());
        assertEquals("image/jpeg", image.header("Content-Type"));  // the compressed photo itself, no placeholder
    }
}
