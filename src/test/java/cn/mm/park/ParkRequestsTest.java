package cn.mm.park;

import static org.junit.Assert.assertEquals;

import cn.mm.external.http.JsonBossCallback;
import cn.mm.park.datamodel.RsParkInfo;
import cn.mm.park.invokeitem.GetCarportByCarNo;
import cn.mm.park.invokeitem.GetCarportBySpace;
import cn.mm.park.invokeitem.GetLockForBooking;
import cn.mm.park.invokeitem.GetParkingBookingInfo;
import cn.mm.park.invokeitem.GetParkingFee;
import cn.mm.park.invokeitem.MyCar;
import cn.mm.park.invokeitem.ParkingBooking;
import cn.mm.park.invokeitem.ParkingPayHandlerForWX;
import cn.mm.park.invokeitem.RegisterCar;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parking requests and the booking answer that the booking list reads its lock from.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkRequestsTest {

    @Test
    public void requestBodiesCarryUserCarAndSpace() throws Exception {
        RegisterCar register = new RegisterCar("USER0001", "沪A12345", "IMG_CAR_1");
        assertEquals("registerCar/1_0", register.getRelativeUrl());
        JSONObject body = new JSONObject(register.getRequestBody());
        assertEquals("USER0001", body.getString("userCode"));
        assertEquals("沪A12345", body.getString("carCode"));
        assertEquals("IMG_CAR_1", body.getString("imageId"));

        GetParkingFee fee = new GetParkingFee("USER0001", "沪A12345");
        assertEquals("getParkingFee/1_0", fee.getRelativeUrl());
        body = new JSONObject(fee.getRequestBody());
        assertEquals("USER0001", body.getString("userCode"));
        assertEquals("沪A12345", body.getString("carCode"));

        assertEquals("car/myCar", new MyCar("USER0001").getRelativeUrl());
        assertEquals("USER0001", new JSONObject(new MyCar("USER0001").getRequestBody()).getString("userCode"));
        assertEquals("沪A12345", new JSONObject(new GetCarportByCarNo("沪A12345").getRequestBody()).getString("carCode"));
        assertEquals("B2-018", new JSONObject(new GetCarportBySpace("B2-018").getRequestBody()).getString("geoName"));
        assertEquals("USER0001", new JSONObject(new GetLockForBooking("USER0001").getRequestBody()).getString("userCode"));

        GetParkingBookingInfo booked = new GetParkingBookingInfo("USER0001");
        assertEquals("/getParkingBookingInfo/1_0", booked.getRelativeUrl());
        assertEquals("USER0001", new JSONObject(booked.getRequestBody()).getString("userCode"));

        ParkingBooking booking = new ParkingBooking("USER0001", "PL01", new java.util.Date(0));
        body = new JSONObject(booking.getRequestBody());
        assertEquals("PL01", body.getString("lockId"));
        assertEquals(cn.mm.time.DateTimeUtility.getDateTimeString(new java.util.Date(0)), body.getString("bookingDate"));

        ParkingPayHandlerForWX pay = new ParkingPayHandlerForWX();
        assertEquals("parkingPayHandlerForWX/1_0", pay.getRelativeUrl());
        assertEquals("", pay.getRequestBody());
    }

    @Test
    public void bookingAnswerKeepsTheLockOfEachBooking() throws Exception {
        String answer = "{\"success\":true,\"reCode\":\"PARK000\",\"prompt\":\"\",\"context\":["
                + "{\"lockInfo\":{\"lockId\":\"PL01\",\"poiId\":\"P100\",\"geoName\":\"B2-018\","
                + "\"lockMac\":\"D0:00:00:00:00:01\",\"password\":\"1234\",\"lockName\":\"车位锁18\",\"lockStatus\":1}},"
                + "{\"lockInfo\":{\"lockId\":\"PL02\",\"geoName\":\"B2-019\"}}]}";
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/getParkingBookingInfo/1_0").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), answer))
                .build();

        List<RsParkInfo> bookings = new JsonBossCallback<List<RsParkInfo>>() {
            @Override
            public void onSuccess(List<RsParkInfo> rsParkInfos, Call call, Response response) {
            }
        }.convertSuccess(response);

        assertEquals(2, bookings.size());
        assertEquals("B2-018", bookings.get(0).getLockInfo().getGeoName());
        assertEquals("P100", bookings.get(0).getLockInfo().getPoiId());
        assertEquals("D0:00:00:00:00:01", bookings.get(0).getLockInfo().getLockMac());
        assertEquals("1234", bookings.get(0).getLockInfo().getPassword());
        assertEquals("车位锁18", bookings.get(0).getLockInfo().getLockName());
        assertEquals("PL02", bookings.get(1).getLockInfo().getLockId());
    }
}
