package cn.mm.hkairport.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.mm.hkairport.map.entity.PreferentialPushEntity;
import cn.mm.hkairport.map.entity.Shop;
import cn.mm.hkairport.map.invokeitem.GetCarportInfo;
import cn.mm.hkairport.map.invokeitem.GetShopsItem;
import cn.mm.hkairport.map.invokeitem.PreferentialPushItem;
import cn.mm.lib.Global;
import cn.mm.lib.http.HttpEngine;
import cn.mm.lib.http.HttpEngineCallback;
import cn.mm.lib.http.HttpInvokeItem;
import cn.mm.lib.http.HttpInvokeType;

import com.milatro.maps.datamodel.MapVersionData;
import com.milatro.maps.invokeitem.GetMapVersionItem;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The indoor map's requests: what they post, and the shop, offers and map version read from the
 * answers through the map module's engine.
 */
@RunWith(RobolectricTestRunner.class)
public class MapRequestsTest {

    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();

    static {
        ANSWERS.put("/BOSS/services/shop/getShops", "{\"success\":true,\"reCode\":\"SHOPI010\",\"prompt\":\"\",\"context\":["
                + "{\"shopName\":\"Gate 5 Cafe\",\"add\":\"L2-05\",\"tel\":\"1234-5678\",\"shopHours\":\"10:00-22:00\","
                + "\"shopLogo\":\"IMG_LOGO_1\",\"imageId\":\"IMG_SHOP_1\",\"cpc\":\"80\"},{\"shopName\":\"Other\"}]}");
        ANSWERS.put("/BOSS/services/services/selectShopPrePush", "{\"success\":true,\"reCode\":\"SHOPP000\",\"prompt\":\"\","
                + "\"context\":{\"data\":[{\"poiIds\":[\"P100\",\"P101\"],\"preName\":\"咖啡八折\",\"preImg\":\"IMG_PRE_1\","
                + "\"content\":\"今日八折\"},{\"poiIds\":[\"P200\"],\"preName\":\"满减\"}]}}");
        ANSWERS.put("/BOSS/services/GetCurrentMapVersion", "{\"success\":true,\"reCode\":\"MAP000\",\"prompt\":\"\","
                + "\"context\":{\"data\":[{\"fileId\":\"MAPFILE_0003\"},{\"fileId\":\"MAPFILE_0002\"}]}}");
    }

    private HttpServer server;
    private HttpEngine engine;
    private final Map<String, String> posted = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            String path = exchange.getRequestURI().getPath();
            posted.put(path, URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
            String answer = ANSWERS.get(path);
            byte[] reply = (answer == null ? "{\"success\":false,\"reCode\":\"404\"}" : answer).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        engine = new HttpEngine(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/BOSS/services");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Posts the item and waits for its answer; returns the context JSON the server got. */
    private JSONObject invoke(HttpInvokeItem item) throws Exception {
        final boolean[] done = {false};
        engine.invokeAsync(item, HttpInvokeType.SERVER_ONLY, new HttpEngineCallback() {
            @Override
            public void handleSuccess(HttpInvokeItem i, boolean fromCache) {
                done[0] = true;
            }

            @Override
            public void handleFailure(HttpInvokeItem i, boolean fromCache) {
                done[0] = true;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer for " + item.getRelativeUrl(), done[0]);
        String form = posted.get("/BOSS/services/" + item.getRelativeUrl());
        assertTrue(form, form.startsWith("context="));
        return new JSONObject(form.substring("context=".length(), form.indexOf("&checkKey=")));
    }

    @Test
    public void poiShopOffersAndMapVersionAreReadFromTheirAnswers() throws Exception {
        GetShopsItem shops = new GetShopsItem("P100");
        assertEquals("P100", invoke(shops).getString("poiId"));
        Shop shop = shops.getResultObject();
        assertEquals("Gate 5 Cafe", shop.getShopName());
        assertEquals("L2-05", shop.getAdd());
        assertEquals("1234-5678", shop.getTel());
        assertEquals("10:00-22:00", shop.getShopHours());
        assertEquals("IMG_LOGO_1", shop.getShopLogo());
        assertEquals("IMG_SHOP_1", shop.getImageId());
        assertEquals("80", shop.getCpc());

        PreferentialPushItem offers = new PreferentialPushItem("31010000012");
        assertEquals("31010000012", invoke(offers).getString("buildingId"));
        List<PreferentialPushEntity> pushes = offers.getResultObject();
        assertEquals(2, pushes.size());
        assertEquals("[P100, P101]", pushes.get(0).getPoiIds().toString());
        assertEquals("咖啡八折", pushes.get(0).getPreName());
        assertEquals("IMG_PRE_1", pushes.get(0).getPreImg());
        assertEquals("今日八折", pushes.get(0).getContent());
        assertEquals("[P200]", pushes.get(1).getPoiIds().toString());

        GetMapVersionItem version = new GetMapVersionItem("31010000012");
        assertEquals("31010000012", invoke(version).getString("buildingId"));
        MapVersionData data = version.getResultObject();
        assertEquals(2, data.getData().size());
        assertEquals("MAPFILE_0003", data.getData().get(0).getFileId());
    }

    @Test
    public void parkingRequestsCarryFloorUserAndLock() throws Exception {
        GetCarportInfo carports = new GetCarportInfo("F1");
        assertEquals("getCarportInfo/1_0", carports.getRelativeUrl());
        assertEquals("F1", new JSONObject(carports.getRequestBody()).getString("floorId"));

        BookingParkHttpItem booking = new BookingParkHttpItem(RuntimeEnvironment.getApplication(),
                "USER0001", "PL01", "2026-12-12");
        assertEquals("/parking/parkingBooking/1_0", booking.getRelativeUrl());
        JSONObject body = new JSONObject(booking.getRequestBody());
        assertEquals("USER0001", body.getString("userCode"));
        assertEquals("PL01", body.getString("lockId"));
        assertEquals("2026-12-12", body.getString("bookingDate"));

        CancelParkingBooking cancel = new CancelParkingBooking("USER0001", "PL01");
        assertEquals("/cancelParkingBooking/1_0", cancel.getRelativeUrl());
        body = new JSONObject(cancel.getRequestBody());
        assertEquals("USER0001", body.getString("userCode"));
        assertEquals("PL01", body.getString("lockId"));
    }
}
