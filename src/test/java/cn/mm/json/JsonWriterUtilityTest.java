package cn.mm.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.mm.exception.ApplicationException;

/**
 * Request bodies are written with JsonWriter; replies are read with JsonUtility.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonWriterUtilityTest {

    @Test
    public void requestBodyWithNestingAndNullsReadsBack() throws Exception {
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("userCode").value("U\"1\\\n\u0001香港");
        writer.name("pageIndex").value(2);
        writer.name("price").value(12.5);
        writer.name("remark").value((String) null);
        writer.name("count").value((Integer) null);
        writer.name("isDefault").value(true);
        writer.name("address").beginObject().name("city").value("HK").endObject();
        writer.name("goods").beginArray()
                .beginObject().name("id").value(7L).endObject()
                .value("x")
                .beginArray().endArray()
                .endArray();
        writer.endObject();
        String json = writer.close();

        JSONObject body = JsonUtility.parseJsonObject(json);
        assertEquals("U\"1\\\n\u0001香港", body.getString("userCode"));
        assertEquals(2, body.getInt("pageIndex"));
        assertEquals(12.5, body.getDouble("price"), 0);
        assertTrue(body.isNull("remark"));
        assertTrue(body.has("count") && body.isNull("count"));
        assertTrue(body.getBoolean("isDefault"));
        assertEquals("HK", body.getJSONObject("address").getString("city"));
        JSONArray goods = body.getJSONArray("goods");
        assertEquals(3, goods.length());
        assertEquals(7L, goods.getJSONObject(0).getLong("id"));
        assertEquals("x", goods.getString(1));
        assertEquals(0, goods.getJSONArray(2).length());
    }

    @Test
    public void writerRejectsTokensOutOfOrder() {
        final JsonWriter unnamed = new JsonWriter().beginObject();
        assertThrows(IllegalStateException.class, () -> unnamed.value("no name"));
        final JsonWriter crossed = new JsonWriter().beginObject();
        assertThrows(IllegalStateException.class, crossed::endArray);
        final JsonWriter open = new JsonWriter().beginArray().value(1);
        assertThrows(IllegalStateException.class, open::close);
        final JsonWriter done = new JsonWriter().beginObject().endObject();
        assertThrows(IllegalStateException.class, done::beginObject);
        assertThrows(IllegalStateException.class, () -> new JsonWriter().name("top"));
    }

    @Test
    public void utilityTurnsTextOfTheWrongKindIntoApplicationException() {
        ApplicationException notObject = assertThrows(ApplicationException.class, () -> JsonUtility.parseJsonObject("[1,2]"));
        assertEquals("JsonUtility : Failed to parse json object.", notObject.getMessage());
        assertTrue(notObject.getCause() instanceof JSONException);
        ApplicationException notArray = assertThrows(ApplicationException.class, () -> JsonUtility.parseJsonArray("{\"a\":1}"));
        assertTrue(notArray.getCause() instanceof JSONException);

        assertEquals(0, JsonUtility.parseJsonObject("<html>502</html>").length());
        assertEquals(0, JsonUtility.parseJsonObject(null).length());
        assertEquals(0, JsonUtility.parseJsonArray("").length());
        assertFalse(JsonUtility.isJson("{broken"));
        assertTrue(JsonUtility.isJson("[]"));
    }
}
