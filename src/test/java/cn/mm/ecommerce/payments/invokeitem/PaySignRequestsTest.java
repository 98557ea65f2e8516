package cn.mm.ecommerce.payments.invokeitem;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Pay signs: the order number goes out joined with the package code when there is one.
 */
@RunWith(RobolectricTestRunner.class)
public class PaySignRequestsTest {

    @Test
    public void orderNumberCarriesThePackageCode() throws Exception {
        GetPaySignForAlipay mall = new GetPaySignForAlipay("O20261212", "P3");
        assertEquals("getPaySignForAlipay", mall.getRelativeUrl());
        assertEquals("O20261212-P3", new JSONObject(mall.getRequestBody()).getString("orderNo"));
        assertEquals("O20261212", new JSONObject(new GetPaySignForAlipay("O20261212", "").getRequestBody())
                .getString("orderNo"));

        ParkingPaymentSign parking = new ParkingPaymentSign("PK77", "M6");
        assertEquals("parkingPaymentSign/1_0", parking.getRelativeUrl());
        assertEquals("PK77-M6", new JSONObject(parking.getRequestBody()).getString("orderNo"));
        assertEquals("PK77", new JSONObject(new ParkingPaymentSign("PK77", null).getRequestBody())
                .getString("orderNo"));
    }
}
