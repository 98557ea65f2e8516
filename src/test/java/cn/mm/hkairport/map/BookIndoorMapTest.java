package cn.mm.hkairport.map;

import static cn.mm.hkairport.map.IndoorMapTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.milatro.mapsdk.NPMapView;
import cn.mm.external.http.Urls;
import cn.mm.hkairport.R;
import cn.mm.hkairport.wheelview.WheelView;
import cn.mm.utils.Prefs;

import com.lanvatec.psharelib.BleHelper;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    /** The map of space B1-00n (data.json parkingSpaces) in the given booking status (0 free, 2 booked). */
    private static BookIndoorMapActivity openSpace(int status, int n) throws Exception {
        IndoorMapTest.forgetLastClick();
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);  // its hosts anew, from mm.host
        Prefs.with(RuntimeEnvironment.getApplication()).write("user_code", "USER0001");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BookIndoorMapActivity.class)
                .putExtra("status", status).putExtra("poiId", "POI200" + n).putExtra("lockId", "PLOCK000" + n)
                .putExtra("geoName", "B1-00" + n).putExtra("lockMac", "D0:00:00:00:00:0" + n)
                .putExtra("password", n + "34567").putExtra("lockName", "车位锁B1-00" + n);
        BookIndoorMapActivity a = Robolectric.buildActivity(BookIndoorMapActivity.class, i).setup().get();
        final NPMapView map = (NPMapView) a.findViewById(R.id.indoor_mapview);
        await("the parking floor", () -> map.getCurrentMapInfo() != null);
        assertEquals(-2, map.getCurrentMapInfo().getFloorNumber());
        return a;
    }

    @Test
    public void bookingTheSpaceRecordsItForTheUser() throws Exception {
        final BookIndoorMapActivity a = openSpace(0, 1);
        a.findViewById(R.id.tv_book_parking).performClick();
        await("the booking", a::isFinishing);
        Map<String, Object> booking = server.data().find("parkingBookings", "lockId", "PLOCK0001");
        assertEquals("USER0001", booking.get("userCode"));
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
        String time = String.format("%02d:%02d", hour, minutes.getCurrentItem() + 1);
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
}
