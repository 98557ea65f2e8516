package cn.mm.hkairport.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.milatro.mapsdk.NPMapView;
import cn.mm.hkairport.MapApplication;
import cn.mm.hkairport.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The indoor map screen against the backend stand-in: it fetches the building's map version,
 * downloads and unpacks the map data, and shows the floors from it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class IndoorMapTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("mm.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("mm.host");
    }

    /** Runs the main looper until the condition holds. */
    static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static IndoorMapActivity openMap() throws Exception {
        ActivityController<IndoorMapActivity> c = Robolectric.buildActivity(IndoorMapActivity.class).setup();
        final IndoorMapActivity a = c.get();
        final NPMapView map = (NPMapView) a.findViewById(R.id.indoor_mapview);
        await("the map's first floor", () -> map.getCurrentMapInfo() != null);
        return a;
    }

    @Test
    public void opensBuildingMapOnFirstFloorAndSwitchesFloor() throws Exception {
        IndoorMapActivity a = openMap();
        NPMapView map = (NPMapView) a.findViewById(R.id.indoor_mapview);
        assertEquals(1, map.getCurrentMapInfo().getFloorNumber());
        assertEquals("P1001", map.extractRoomPoiOnCurrentFloor(20, 20).getPoiID());

        a.findViewById(R.id.iv_floor_select).performClick();
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView floors = (ListView) popup.getContentView().findViewById(R.id.lv);
        int i = 0;
        while (!"2F".equals(String.valueOf(floors.getItemAtPosition(i) == null ? "" :
                ((cn.mm.hkairport.widget.PopupWindow.model.Floor) floors.getItemAtPosition(i)).getFloorName()))) i++;
        floors.performItemClick(floors.getAdapter().getView(i, null, floors), i, i);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, map.getCurrentMapInfo().getFloorNumber());
        assertEquals("P2002", map.extractRoomPoiOnCurrentFloor(70, 40).getPoiID());
    }
}
