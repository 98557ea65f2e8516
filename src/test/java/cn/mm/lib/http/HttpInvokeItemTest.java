package cn.mm.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.mm.lib.Global;
import cn.mm.json.JsonWriter;

/**
 * The map module's request form (context + checkKey) and its reading of the server envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpInvokeItemTest {

    /** Hands the envelope's context text through unchanged. */
    private static class Item extends BaseInvokeItem<String> {
        @Override
        protected String parseResult(String context) {
            return context;
        }
    }

    @Test
    public void requestBodyCarriesContextAndSignedCheckKey() throws Exception {
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("buildingId").value("31010000012");
        writer.name("floor").value(3);
        writer.endObject();
        Item item = new Item();
        item.setRequestBody(writer.close());

        String body = item.getRequestBody();

        String prefix = "context={\"buildingId\":\"31010000012\",\"floor\":3}&checkKey=";
        assertTrue(body, body.startsWith(prefix));
        JSONObject checkKey = new JSONObject(body.substring(prefix.length()));
        assertEquals("USERCODE0001", checkKey.getString("clientID"));
        String checkTime = checkKey.getString("checkTime");
        assertTrue(checkTime, checkTime.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest(("USERCODE0001" + checkTime + HttpInvokeItem.SKEY).getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), checkKey.getString("checkSum"));

        assertEquals("", new Item().getRequestBody());
    }

    @Test
    public void envelopeContextReachesParseResultAsJsonText() throws Exception {
        Item item = new Item();
        item.deliverResponse("{\"success\":true,\"reCode\":\"SHOPI010\",\"prompt\":\"ok\",\"context\":[{\"shopId\":\"7\"}]}");
        assertTrue(item.getCommonResult().getSuccess());
        assertEquals("SHOPI010", item.getCommonResult().getReCode());
        assertEquals("7", new JSONArray(item.getResultObject()).getJSONObject(0).getString("shopId"));

        Item failed = new Item();
        failed.deliverResponse("Service Unavailable");
        assertNull(failed.getCommonResult());
        assertEquals("", failed.getResultObject());
    }
}
