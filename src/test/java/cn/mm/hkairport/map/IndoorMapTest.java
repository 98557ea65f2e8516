package cn.mm.hkairport.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.milatro.mapsdk.NPMapView;
import cn.mm.hkairport.R;
import cn.mm.lib.CommonUtils;
import cn.mm.hkairport.widget.PopupWindow.model.Floor;

import com.milatro.maps.entity.PoiItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * The indoor map screen against the backend stand-in: it fetches the building's map version,
 * downloads and unpacks the map data, and shows the floors from it.
 */
@RunWith(RobolectricTestRunner.class)
public class IndoorMapTest {
    private static StubServer server;

    /**
     * One stand-in server for all map tests of the run: the map module's HTTP engines are
     * process-wide and keep the address they were first built with.
     */
    static synchronized StubServer server() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            final StubServer s = server;
            Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        }
        System.setProperty("mm.host", server.baseUrl());
        return server;
    }

    @Before
    public void pointAtServer() throws Exception {
        server();
    }

    @After
    public void cleanUp() {
        System.clearProperty("mm.host");
    }

    /**
     * A fresh start for the screens' double-click guard: its last click time is static, while the
     * clock starts over in each test, so a click of an earlier test would make the next ones "fast".
     */
    static void forgetLastClick() throws Exception {
        Field last = CommonUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.set(null, 0L);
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
        forgetLastClick();
        ActivityController<IndoorMapActivity> c = Robolectric.buildActivity(IndoorMapActivity.class).setup();
        final IndoorMapActivity a = c.get();
        final NPMapView map = (NPMapView) a.findViewById(R.id.indoor_mapview);
        await("the map's first floor", () -> map.getCurrentMapInfo() != null);
        return a;
    }

    /** The list position of the row whose text (a floor's or a POI's name) is the given one. */
    static int position(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object o = list.getItemAtPosition(i);
            String n = o instanceof Floor ? ((Floor) o).getFloorName() : o instanceof PoiItem ? ((PoiItem) o).getNameByLanguage() : null;
            if (name.equals(n)) return i;
        }
        throw new AssertionError("no row " + name);
    }

    /** A tap on the map view at a map point. */
    static void tapMap(NPMapView map, double x, double y) {
        double[] e = map.getVisibleExtent();
        float px = (float) ((x - e[0]) / (e[2] - e[0]) * map.getWidth());
        float py = (float) ((e[3] - y) / (e[3] - e[1]) * map.getHeight());
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
    }

    static <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
            assertNotNull("no " + type.getSimpleName() + " opened", next);
        } while (next.getComponent() == null || !type.getName().equals(next.getComponent().getClassName()));
        return Robolectric.buildActivity(type, next).setup().get();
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
        int i = position(floors, "2F");
        floors.performItemClick(floors.getAdapter().getView(i, null, floors), i, i);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, map.getCurrentMapInfo().getFloorNumber());
        assertEquals("P2002", map.extractRoomPoiOnCurrentFloor(70, 40).getPoiID());
    }

    @Test
    public void tapOnShopShowsItsDetailsThenItsPage() throws Exception {
        final IndoorMapActivity a = openMap();
        tapMap((NPMapView) a.findViewById(R.id.indoor_mapview), 20, 18);
        final TextView addr = (TextView) a.findViewById(R.id.view_map_alter_addr);
        await("the shop's details", () -> "1F 101".equals(addr.getText().toString()));
        assertEquals("星光咖啡", ((TextView) a.findViewById(R.id.view_map_poi_title)).getText().toString());
        assertEquals("10:00-22:00", ((TextView) a.findViewById(R.id.view_map_alter_time)).getText().toString());

        a.findViewById(R.id.view_map_poi_arrow).performClick();
        POIDetailsActivity page = startNext(a, POIDetailsActivity.class);
        assertEquals("1F 101", ((TextView) page.findViewById(R.id.shop_details_address_tv)).getText().toString());
        assertEquals("020-00000001", ((TextView) page.findViewById(R.id.shop_details_contact_tv)).getText().toString());
        assertEquals("$80", ((TextView) page.findViewById(R.id.shop_details_top_average_tv)).getText().toString());
    }

    @Test
    public void searchFindsShopsByNameFromTheMapDataAndShowsEachPlacePicked() throws Exception {
        IndoorMapActivity a = openMap();
        Toolbar bar = (Toolbar) a.findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(R.id.action_search, 0);
        SearchActivity search = startNext(a, SearchActivity.class);
        EditText box = (EditText) search.findViewById(R.id.search_view);
        box.setText("没有这家店");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView results = (ListView) search.findViewById(R.id.history_listview);
        assertEquals(0, results.getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
        assertEquals("No results found", ((TextView) search.findViewById(R.id.tv_footer)).getText().toString());

        box.setText("咖啡");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        int i = position(results, "星光咖啡");
        assertEquals("1F", ((PoiItem) results.getItemAtPosition(i)).getFloor_name());
        assertEquals(1, results.getCount() - results.getHeaderViewsCount() - results.getFooterViewsCount());
        results.performItemClick(results.getAdapter().getView(i, null, results), i, i);
        assertEquals("星光咖啡-1F", ((TextView) a.findViewById(R.id.tv_search_title)).getText().toString());

        // a second search from the toolbar, with the first place's bar still shown
        bar.getMenu().performIdentifierAction(R.id.action_search, 0);
        search = startNext(a, SearchActivity.class);
        box = (EditText) search.findViewById(R.id.search_view);
        box.setText("面");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        results = (ListView) search.findViewById(R.id.history_listview);
        i = position(results, "面馆");
        results.performItemClick(results.getAdapter().getView(i, null, results), i, i);
        final NPMapView map = (NPMapView) a.findViewById(R.id.indoor_mapview);
        await("the place's floor", () -> map.getCurrentMapInfo().getFloorNumber() == 2);
        assertEquals("面馆-2F", ((TextView) a.findViewById(R.id.tv_search_title)).getText().toString());
    }

    @Test
    public void routeFromAnotherFloorToShopShowsGuideList() throws Exception {
        final IndoorMapActivity a = openMap();
        tapMap((NPMapView) a.findViewById(R.id.indoor_mapview), 50, 18);
        final TextView addr = (TextView) a.findViewById(R.id.view_map_alter_addr);
        await("the shop's details", () -> "1F 105".equals(addr.getText().toString()));

        // a moment after the last tap (the screen drops a second click within a short time)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.view_map_poi_directions_layout).performClick();
        NavigationSearchActivity nav = startNext(a, NavigationSearchActivity.class);
        ((EditText) nav.findViewById(R.id.start_poi_search_view)).setText("面");
        ListView list = (ListView) nav.findViewById(R.id.lv);
        int i = position(list, "面馆");
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        nav.findViewById(R.id.tv_navigation).performClick();

        final ViewPager steps = (ViewPager) a.findViewById(R.id.route_guid_viewpager);
        await("the route", () -> steps.getVisibility() == View.VISIBLE);
        assertEquals(2, ((NPMapView) a.findViewById(R.id.indoor_mapview)).getCurrentMapInfo().getFloorNumber());

        Toolbar bar = (Toolbar) a.findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(R.id.action_guide_list, 0);
        NavGuideListActivity guide = startNext(a, NavGuideListActivity.class);
        ListView hints = (ListView) guide.findViewById(R.id.lv_nav_direction);
        StringBuilder texts = new StringBuilder();
        for (int k = 0; k < hints.getCount(); k++) {
            TextView t = (TextView) hints.getAdapter().getView(k, null, hints).findViewById(R.id.route_guide_distance_tips);
            if (t != null) texts.append(t.getText()).append('|');
        }
        assertTrue(texts.toString(), texts.toString().contains("Turn"));
    }
}
