package cn.mm.hkairport.map;

import static cn.mm.hkairport.map.IndoorMapTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.milatro.mapsdk.NPMapView;
import cn.mm.external.http.Urls;
import cn.mm.hkairport.R;
import cn.mm.hkairport.wheelview.WheelView;
import cn.mm.utils.Prefs;

import com.lanvatec.psharelib.BleHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.StubServer;

/**
 * The parking space's map (opened from the list of bookable spaces) against the backend stand-in:
 * booking the space, and opening its lock once booked.
 */
@RunWith(RobolectricTestRunner.class)
public class BookIndoorMapTest {
    private StubServer server;

    @Before
    public void pointAtServer() throws Exception {
        server = IndoorMapTest.server();
    }

    @After
    public void clearLocks() {
        BleHelper.clearRange();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    /** The map of space B2-00n (data.json parkingSpaces) in the given booking status (0 free, 2 booked). */
    private static BookIndoorMapActivity openSpace(int status, int n) throws Exception {
        IndoorMapTest.forgetLastClick();
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);  // its hosts anew, from mm.host
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BookIndoorMapActivity.class)
                .putExtra("status", status).putExtra("poiId", "POI200" + n).putExtra("lockId", "PLOCK000" + n)
                .putExtra("geoName", "B2-00" + n).putExtra("lockMac", "D0:00:00:00:00:0" + n)
                .putExtra("password", n + "34567").putExtra("lockName", "车位锁B2-00" + n);
        BookIndoorMapActivity a = Robolectric.buildActivity(BookIndoorMapActivity.class, i).setup().get();
        final NPMapView map = (NPMapView) a.findViewById(R.id.indoor_mapview);
        await("the parking floor", () -> map.getCurrentMapInfo() != null);
        assertEquals(-2, map.getCurrentMapInfo().getFloorNumber());
        return a;
    }

    @Test
    public void bookingTheSpaceRecordsItForTheUserWhoMayCancelIt() throws Exception {
        final BookIndoorMapActivity a = openSpace(0, 1);
        a.findViewById(R.id.tv_book_parking).performClick();
        await("the booking", a::isFinishing);
        assertEquals("预约车位成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> booking = server.data().find("parkingBookings", "lockId", "PLOCK0001");
        assertEquals("USER0001", booking.get("userCode"));

        final BookIndoorMapActivity booked = openSpace(2, 1);
        booked.findViewById(R.id.tv_cancel_book).performClick();
        await("the cancel", booked::isFinishing);
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.data().find("parkingBookings", "lockId", "PLOCK0001"));
    }

    @Test
    public void aSpaceBookedByAnotherIsNotBookedTwice() throws Exception {
        final BookIndoorMapActivity a = openSpace(0, 2);
        a.findViewById(R.id.tv_book_parking).performClick();
        await("the answer", a::isFinishing);
        assertEquals("车位已经被预约", ShadowToast.getTextOfLatestToast());
        assertEquals("USER0002", server.data().find("parkingBookings", "lockId", "PLOCK0002").get("userCode"));
    }

    @Test
    public void arrivalTimePickedOnTheWheelsIsSentWithTheBooking() throws Exception {
        final BookIndoorMapActivity a = openSpace(0, 3);
        a.findViewById(R.id.tv_reach_time).performClick();
        View picker = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        WheelView hours = (WheelView) picker.findViewById(R.id.wv_hour);
        WheelView minutes = (WheelView) picker.findViewById(R.id.wv_minite);
        int hour = (hours.getCurrentItem() + 1) % 24;
        drag(hours, -1);
        assertEquals(hour, hours.getCurrentItem());
        String time = String.format("%02d:%02d", hour, minutes.getCurrentItem());
        picker.findViewById(R.id.tv_date_sure).performClick();
        assertEquals(time, ((TextView) a.findViewById(R.id.tv_reach_time)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // a moment later
        a.findViewById(R.id.tv_book_parking).performClick();
        await("the booking", a::isFinishing);
        String date = (String) server.data().find("parkingBookings", "lockId", "PLOCK0003").get("bookingDate");
        assertTrue(date, date.endsWith(" " + time + ":00"));
    }

    /** Drags the wheel up (rows < 0: to later items) by whole rows. */
    private static void drag(WheelView wheel, int rows) {
        int row = wheel.getChildAt(0).getHeight() > 0 ? wheel.getChildAt(0).getHeight() : 1;
        long t = SystemClock.uptimeMillis();
        float y = 100;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y + rows * row, 0));
    }

    @Test
    public void openLockOfBookedSpaceConnectsAndOpensIt() throws Exception {
        BleHelper.inRange("D0:00:00:00:00:02", "234567");
        BookIndoorMapActivity a = openSpace(2, 2);
        a.findViewById(R.id.tv_open_lock).performClick();
        final TextView log = (TextView) a.findViewById(R.id.tv_msg);
        await("the lock to open", () -> log.getText().toString().contains("开锁成功"));
        assertTrue(log.getText().toString().startsWith("连接成功"));
    }

    @Test
    public void aPlaceFoundThroughTheSearchIsShownOnItsFloor() throws Exception {
        BookIndoorMapActivity a = openSpace(0, 1);
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchActivity search = IndoorMapTest.startNext(a, SearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.search_view);
        box.setText("咖啡");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) search.findViewById(R.id.history_listview);
        int i = IndoorMapTest.position(results, "星光咖啡");
        results.performItemClick(results.getAdapter().getView(i, null, results), i, i);

        final NPMapView map = (NPMapView) a.findViewById(R.id.indoor_mapview);
        await("the place's floor", () -> map.getCurrentMapInfo().getFloorNumber() == 1);
        assertEquals("星光咖啡-1F", ((TextView) a.findViewById(R.id.tv_search_title)).getText().toString());
    }

    @Test
    public void directionsToAPlaceShowTheRouteSteps() throws Exception {
        final BookIndoorMapActivity a = openSpace(0, 1);
        a.findViewById(R.id.iv_floor_select).performClick();
        ListView floors = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        int f = IndoorMapTest.position(floors, "1F");
        floors.performItemClick(floors.getAdapter().getView(f, null, floors), f, f);
        shadowOf(Looper.getMainLooper()).idle();
        IndoorMapTest.tapMap((NPMapView) a.findViewById(R.id.indoor_mapview), 20, 18);
        final TextView title = (TextView) a.findViewById(R.id.view_map_poi_title);
        await("the place's details", () -> "星光咖啡".equals(title.getText().toString()));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.view_map_poi_directions_layout).performClick();
        NavigationSearchActivity nav = IndoorMapTest.startNext(a, NavigationSearchActivity.class);
        ((EditText) nav.findViewById(R.id.start_poi_search_view)).setText("面");
        ListView list = (ListView) nav.findViewById(R.id.lv);
        int i = IndoorMapTest.position(list, "面馆");
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        nav.findViewById(R.id.tv_navigation).performClick();

        final ViewPager steps = (ViewPager) a.findViewById(R.id.route_guid_viewpager);
        await("the route", () -> steps.getVisibility() == View.VISIBLE);
        assertTrue(steps.getAdapter().getCount() > 0);
    }
}
