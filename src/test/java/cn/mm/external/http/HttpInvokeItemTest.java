package cn.mm.external.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.mm.external.utils.DeviceUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class HttpInvokeItemTest {

    @After
    public void tearDown() {
        HttpInvokeItem.userCode = null;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** checkSum = md5(clientID + checkTime + SKEY); clientID is the user code, else "default". */
    @Test
    public void tokenSignsClientIdAndTime() throws Exception {
        JSONObject token = new JSONObject(HttpInvokeItem.token());
        assertEquals("default", token.getString("clientID"));
        String time = token.getString("checkTime");
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals(md5("default" + time + HttpInvokeItem.SKEY), token.getString("checkSum"));
        assertEquals(DeviceUtils.getUniquePsuedoID(), token.getString("deviceToken"));

        HttpInvokeItem.userCode = "USER7";
        token = new JSONObject(HttpInvokeItem.token());
        assertEquals("USER7", token.getString("clientID"));
        assertEquals(md5("USER7" + token.getString("checkTime") + HttpInvokeItem.SKEY),
                token.getString("checkSum"));
    }
}
