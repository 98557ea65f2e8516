package cn.mm.hkairport.map;

import static cn.mm.hkairport.map.IndoorMapTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import cn.milatro.mapsdk.NPMapView;
import cn.mm.external.http.Urls;
import cn.mm.hkairport.MapApplication;
import cn.mm.hkairport.R;
import cn.mm.utils.Prefs;

import com.lanvatec.psharelib.BleHelper;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.StubServer;

/**
 * The parking space's map (opened from the list of bookable spaces) against the backend stand-in:
 * booking the space, and opening its lock once booked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class BookIndoorMapTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(Urls.HOST_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(Urls.HOST_PROPERTY);
    }

    @After
    public void clearLocks() {
        BleHelper.clearRange();
    }

    /** The map of space B1-00n (data.json parkingSpaces) in the given booking status (0 free, 2 booked). */
    private static BookIndoorMapActivity openSpace(int status, int n) throws Exception {
        IndoorMapTest.forgetLastClick();
        Urls.getInstance().setEnv(Urls.EXTERNAL_ENV);
        OkGo.init(RuntimeEnvironment.getApplication());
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
    public void openLockOfBookedSpaceConnectsAndOpensIt() throws Exception {
        BleHelper.inRange("D0:00:00:00:00:02", "234567");
        BookIndoorMapActivity a = openSpace(2, 2);
        a.findViewById(R.id.tv_open_lock).performClick();
        final TextView log = (TextView) a.findViewById(R.id.tv_msg);
        await("the lock to open", () -> log.getText().toString().contains("开锁成功"));
        assertTrue(log.getText().toString().startsWith("连接成功"));
    }
}
