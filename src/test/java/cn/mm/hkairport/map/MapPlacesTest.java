package cn.mm.hkairport.map;

import static cn.mm.hkairport.map.IndoorMapTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.milatro.mapsdk.NPMapView;
import cn.mm.hkairport.MapApplication;
import cn.mm.hkairport.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import stubserver.Data;

/** Places that other screens hand the map (a shop's location, a parked car's space) are places of its data. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MapApplication.class)
public class MapPlacesTest {
    @After
    public void cleanUp() throws Exception {
        new IndoorMapTest().cleanUp();
    }

    /** The map opened by another screen with its extras. */
    private static IndoorMapActivity openMap(Intent extras) throws Exception {
        IndoorMapTest.server();
        IndoorMapTest.forgetLastClick();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IndoorMapActivity.class).putExtras(extras);
        final IndoorMapActivity a = Robolectric.buildActivity(IndoorMapActivity.class, i).setup().get();
        final NPMapView map = (NPMapView) a.findViewById(R.id.indoor_mapview);
        await("the map", () -> map.getCurrentMapInfo() != null);
        return a;
    }

    @Test
    public void aShopsLocationOpensTheMapAtItsPlaceWhichIsTheShop() throws Exception {
        // as the shop's page opens it, with the shop's poiId of the data
        final Map<String, Object> shop = IndoorMapTest.server().data().find("mallShops", "shopId", "SHOP0003");
        IndoorMapActivity a = openMap(new Intent().putExtra("isFormShop", true).putExtra("poiId", Data.text(shop, "poiId")));
        final TextView title = (TextView) a.findViewById(R.id.tv_search_title);
        await("the shop's place", () -> title != null && title.getText().length() > 0);
        assertEquals("潮流服饰-2F", title.getText().toString());
        final NPMapView map = (NPMapView) a.findViewById(R.id.indoor_mapview);
        await("the shop's floor", () -> map.getCurrentMapInfo().getFloorNumber() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the floor's place marked

        IndoorMapTest.tapMap(map, 20, 18);
        final TextView addr = (TextView) a.findViewById(R.id.view_map_alter_addr);
        await("the shop's details", () -> Data.text(shop, "add").equals(addr.getText().toString()));
        assertEquals(Data.text(shop, "shopName"), ((TextView) a.findViewById(R.id.view_map_poi_title)).getText().toString());

        // the user then picks another floor, which stays picked
        a.findViewById(R.id.iv_floor_select).performClick();
        ListView floors = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv);
        int i = IndoorMapTest.position(floors, "1F");
        floors.performItemClick(floors.getAdapter().getView(i, null, floors), i, i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, map.getCurrentMapInfo().getFloorNumber());
    }

    @Test
    public void theSpaceAParkedCarStandsOnIsAPlaceOfTheMap() throws Exception {
        // the stay's poiId, which "取车" routes to, looked up as the map looks up a place it is handed
        String poiId = Data.text(IndoorMapTest.server().data().find("parkingRecords", "carcode", "粤A12345"), "poiId");
        IndoorMapActivity a = openMap(new Intent().putExtra("isFormShop", true).putExtra("poiId", poiId));
        final TextView title = (TextView) a.findViewById(R.id.tv_search_title);
        await("the space", () -> title != null && title.getText().length() > 0);
        assertEquals("车位B2-003-B2", title.getText().toString());
        final NPMapView map = (NPMapView) a.findViewById(R.id.indoor_mapview);
        await("the parking floor", () -> map.getCurrentMapInfo().getFloorNumber() == -2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));  // the floor's place marked
    }
}
