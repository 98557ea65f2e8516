package cn.mm.ecommerce.datamodel;

import static org.junit.Assert.assertEquals;

import cn.mm.ecommerce.login.datamodel.CommunityInfo;
import cn.mm.ecommerce.login.datamodel.UserInfoRemark;
import cn.mm.external.http.JsonBossCallback;

import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Answers read into the models through the callbacks the screens use keep their nested lists:
 * an invoke answer (MyJsonCallback) and a boss answer (JsonBossCallback).
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerModelsTest {

    private static okhttp3.Response answer(String json) {
        return new okhttp3.Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), json))
                .build();
    }

    @Test
    public void answersKeepTheirNestedLists() throws Exception {
        String cart = "{\"code\":0,"
                + "\"storeShoppingCartInfo\":[{\"storeId\":4,\"storeName\":\"Tea House\",\"priceActual\":158.0,"
                + "\"freight\":10.0,"
                + "\"discountInfo\":[{\"id\":1,\"name\":\"100 off 10\",\"tiggerAmount\":100.0,"
                + "\"discountForm\":{\"type\":1,\"value\":10.0}}],"
                + "\"shoppingCartInfos\":[{\"id\":31,\"commodityId\":21,\"name\":\"Tea\",\"qty\":2,"
                + "\"priceActual\":79.0,\"iconId\":501,\"colorId\":3,"
                + "\"colors\":[{\"id\":3,\"attrName\":\"red\",\"attrValue\":\"3\"},"
                + "{\"id\":5,\"attrName\":\"green\",\"attrValue\":\"5\"}]}]}],"
                + "\"orders\":[{\"orderNo\":\"O1\",\"status\":1,\"priceTotal\":168.0,"
                + "\"creationTime\":\"2026-12-01 09:30:00\","
                + "\"commodities\":[{\"id\":7,\"commodityId\":21,\"commodityName\":\"Tea\",\"quantity\":2,"
                + "\"color\":\"red\"}]}],"
                + "\"shopInfo\":{\"success\":true,\"reCode\":\"SHOPI000\","
                + "\"context\":\"[{\\\"shopName\\\":\\\"Tea House\\\",\\\"shopInfo\\\":\\\"Teas of the hills\\\"}]\"}}";
        MyResponse response = new MyJsonCallback() {
            @Override
            public void onSuccess(MyResponse myResponse, Call call, okhttp3.Response response) {
            }
        }.convertSuccess(answer(cart));

        assertEquals(Response.OK, response.getCode());
        StoreShoppingCartInfo store = response.getStoreShoppingCartInfo().get(0);
        assertEquals(4, store.getStoreId());
        assertEquals(10f, store.getFreight(), 0);
        DiscountInfo discount = store.getDiscountInfo().get(0);
        assertEquals(100f, discount.getTiggerAmount(), 0);
        assertEquals(10f, discount.getDiscountForm().getValue(), 0);
        ShoppingCartInfo line = store.getShoppingCartInfos().get(0);
        assertEquals(21, line.getCommodityId());
        assertEquals(2, line.getColors().size());
        assertEquals("green", line.getColors().get(1).getAttrName());

        OrderInfo order = response.getOrders().get(0);
        assertEquals(Integer.valueOf(1), order.getStatus());
        Calendar created = Calendar.getInstance();
        created.setTime(order.getCreationTime());
        assertEquals(9, created.get(Calendar.HOUR_OF_DAY));
        assertEquals("red", order.getCommodities().get(0).getColor());
        // the shop answer nested as text becomes the store list
        StoreInfo[] stores = response.getShopInfo().getStoreInfo();
        assertEquals("Teas of the hills", stores[0].getShopInfo());

        String remark = "{\"success\":true,\"reCode\":\"AUTH500\",\"prompt\":\"\",\"context\":"
                + "{\"userInfo\":{\"userCode\":\"USER0001\",\"userAlias\":\"Zhang\",\"gender\":\"1\"},"
                + "\"communityInfo\":[{\"projectName\":\"Garden\",\"buildingName\":\"B1\",\"roomName\":\"1201\","
                + "\"realName\":\"Zhang San\",\"userTypeName\":\"owner\"},"
                + "{\"projectName\":\"Garden\",\"buildingName\":\"B3\",\"roomName\":\"0502\"}],"
                + "\"companyInfo\":[{\"companyName\":\"Garden Services\",\"section\":\"Care\","
                + "\"position\":\"manager\"}]}}";
        UserInfoRemark userInfoRemark = new JsonBossCallback<UserInfoRemark>() {
            @Override
            public void onSuccess(UserInfoRemark t, Call call, okhttp3.Response response) {
            }
        }.convertSuccess(answer(remark));
        assertEquals("Zhang", userInfoRemark.getUserInfo().getUserAlias());
        List<CommunityInfo> rooms = userInfoRemark.getCommunityInfo();
        assertEquals(2, rooms.size());
        assertEquals("0502", rooms.get(1).getRoomName());
        assertEquals("manager", userInfoRemark.getCompanyInfo().get(0).getPosition());
    }
}
