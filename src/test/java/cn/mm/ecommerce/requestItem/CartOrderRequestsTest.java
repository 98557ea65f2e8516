package cn.mm.ecommerce.requestItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import cn.mm.ecommerce.datamodel.AddressInfo;
import cn.mm.ecommerce.datamodel.CartEntity;
import cn.mm.ecommerce.datamodel.Note;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shop's invoke-style commands: the request holds cmd, userName and ticket, and the payload
 * the fields the server's command reads, taken from the models the screens fill in.
 */
@RunWith(RobolectricTestRunner.class)
public class CartOrderRequestsTest {

    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Prefs.with(app).write("mobileNum", "13800000001");
        Prefs.with(app).write("ticket", "T-1");
    }

    @Test
    public void cartOrderAndAddressCommandsCarryTheModelsFields() throws Exception {
        CartEntity cart = new CartEntity();
        assertEquals(-1, cart.getColor());
        cart.setAction("add");
        cart.setCommodity_id(21);
        cart.setColor(3);
        cart.setQty(2);
        cart.setPrice(99f);
        cart.setPrice_actual(79.5f);
        cart.setType(5);
        cart.setRelative_id(8);
        JSONObject request = new JSONObject(new EditShoppingCart(cart).generateRequestBody());
        assertEquals("EDIT_SHOPPING_CART", request.getString("cmd"));
        assertEquals("13800000001", request.getString("userName"));
        assertEquals("T-1", request.getString("ticket"));
        JSONObject payload = request.getJSONObject("payload");
        assertEquals("add", payload.getString("action"));
        assertEquals(21, payload.getInt("commodity_id"));
        assertEquals(3, payload.getInt("color"));
        assertEquals(-1, payload.getInt("spec"));
        assertEquals(2, payload.getInt("qty"));
        assertEquals(79.5, payload.getDouble("price_actual"), 0.001);
        assertEquals(5, payload.getInt("type"));
        assertEquals(8, payload.getInt("relative_id"));

        Note note = new Note();
        note.setStoreId(4);
        note.setMessage("afternoon delivery");
        payload = new JSONObject(new CreateOrder(app, Arrays.asList(3, 7, 9), 12,
                Collections.singletonList(note)).generateRequestBody()).getJSONObject("payload");
        assertEquals("3,7,9", payload.getString("shopping_cart_ids"));
        assertEquals(12, payload.getInt("address_id"));
        JSONObject sentNote = new JSONArray(payload.getString("notes")).getJSONObject(0);
        assertEquals(4, sentNote.getInt("storeId"));
        assertEquals("afternoon delivery", sentNote.getString("message"));
        // without notes the field is left out
        payload = new JSONObject(new CreateOrder(app, Collections.<Integer>emptyList(), 12, null)
                .generateRequestBody()).getJSONObject("payload");
        assertEquals("", payload.getString("shopping_cart_ids"));
        assertFalse(payload.has("notes"));

        AddressInfo address = new AddressInfo();
        address.setProvince("310000");
        address.setProvinceName("上海市");
        address.setCity("310100");
        address.setCityName("上海市");
        address.setRegion("310115");
        address.setRegionName("浦东新区");
        address.setStreet("世纪大道 1 号");
        address.setName("王");
        address.setMobile("13800000002");
        address.setIsDefault(1);
        request = new JSONObject(new AddAddress("13800000001", "T-1", address).generateRequestBody());
        assertEquals("ADD_ADDRESS", request.getString("cmd"));
        payload = request.getJSONObject("payload");
        assertEquals("310000", payload.getString("province_id"));
        assertEquals("上海市", payload.getString("city_name"));
        assertEquals("310115", payload.getString("region_id"));
        assertEquals("浦东新区", payload.getString("region_name"));
        assertEquals("世纪大道 1 号", payload.getString("street"));
        assertEquals("王", payload.getString("name"));
        assertEquals("13800000002", payload.getString("mobile"));
        assertEquals("-", payload.getString("zip_code"));
        assertEquals(1, payload.getInt("is_default"));
    }
}
