package cn.mm.ecommerce.shop.invokeitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import cn.mm.external.utils.DeviceUtils;
import cn.mm.framework.config.Project;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop server's calls: lists by order and floor, detail and comments with the user's code,
 * praise.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopRequestsTest {

    @Test
    public void shopBodiesCarryWhatTheShopServerReads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // GetShopComment reads the map module's Global, which MapApplication sets

        // by distance: the position goes along; floor "all" is no floor
        GetShopListByOrderBy near = new GetShopListByOrderBy(130000, 1, "all", 12.5, 30.25);
        assertEquals("getShops", near.getRelativeUrl());
        JSONObject body = new JSONObject(near.getRequestBody());
        assertEquals(1, body.getInt("orderby"));
        assertEquals(130000, body.getInt("shopType"));
        assertEquals(12.5, body.getDouble("x"), 0);
        assertEquals(30.25, body.getDouble("y"), 0);
        assertFalse(body.has("floorId"));
        assertEquals(Project.getInstance().getBuildingId(), body.getString("buildingId"));
        // by popularity on one floor: no position
        body = new JSONObject(new GetShopListByOrderBy(0, 0, "F2", 12.5, 30.25).getRequestBody());
        assertEquals("F2", body.getString("floorId"));
        assertFalse(body.has("x"));

        // a shop's detail names the user, or the device when nobody is logged in
        Prefs.with(app).write("user_code", null);
        body = new JSONObject(new GetShopDetail("S9").getRequestBody());
        assertEquals("S9", body.getString("shopId"));
        assertEquals(DeviceUtils.getDeviceId(app), body.getString("userCode"));
        Prefs.with(app).write("user_code", "USER3");
        assertEquals("USER3", new JSONObject(new GetShopDetail("S9").getRequestBody()).getString("userCode"));
        body = new JSONObject(new GetShopComment("S9").getRequestBody());
        assertEquals("getShopComment", new GetShopComment("S9").getRelativeUrl());
        assertEquals("S9", body.getString("shopId"));
        assertEquals("USER3", body.getString("userCode"));

        SubmitUserPraise praise = new SubmitUserPraise("USER3", "S9");
        assertEquals("submitUserPraise", praise.getRelativeUrl());
        body = new JSONObject(praise.getRequestBody());
        assertEquals("USER3", body.getString("userCode"));
        assertEquals("S9", body.getString("shopId"));
    }
}
