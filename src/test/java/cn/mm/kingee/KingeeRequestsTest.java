package cn.mm.kingee;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.mm.external.http.JsonBossCallback;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.framework.config.Project;
import cn.mm.kingee.data.banner.requestitem.GetBannerInfo;
import cn.mm.kingee.search.datamodel.SearchResult;
import cn.mm.kingee.search.invokeitem.GetShopByFuzzy;
import cn.mm.kingee.search.invokeitem.GetShopDiscounts;
import cn.mm.kingee.search.invokeitem.GetShopPopularitys;
import cn.mm.kingee.shake.ShakeHttpItem;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mall's requests (banners, shop search, shake) and the search answer as the screens read it.
 */
@RunWith(RobolectricTestRunner.class)
public class KingeeRequestsTest {

    @After
    public void tearDown() {
        Project.getInstance().setType(Project.PROJECT_TYPE_KING);
    }

    @Test
    public void requestBodiesCarryProjectUserAndSearchText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Project.getInstance().setType(Project.PROJECT_TYPE_CENTER);

        GetBannerInfo banners = new GetBannerInfo(1, Project.getInstance().getProjectId());
        assertEquals("getBannerInfo", banners.getRelativeUrl());
        JSONObject body = new JSONObject(banners.getRequestBody());
        assertEquals(1, body.getInt("busi"));
        assertEquals("PROJECT1585CA7D4B3", body.getString("projectId"));

        // no user yet: the search goes out under the device id, then under the stored user code
        GetShopByFuzzy anonymous = new GetShopByFuzzy("咖啡");
        assertEquals("getShopByFuzzy", anonymous.getRelativeUrl());
        body = new JSONObject(anonymous.getRequestBody());
        assertEquals(DeviceUtils.getDeviceId(context), body.getString("userCode"));
        assertEquals("咖啡", body.getString("shopName"));
        assertEquals("PROJECT1585CA7D4B3", body.getString("projectId"));
        assertEquals("31010000012", body.getString("buildingId"));
        Prefs.with(context).write("user_code", "USER0001");
        body = new JSONObject(new GetShopByFuzzy("咖啡").getRequestBody());
        assertEquals("USER0001", body.getString("userCode"));

        assertEquals("PROJECT1585CA7D4B3", new JSONObject(new GetShopDiscounts().getRequestBody()).getString("projectId"));
        GetShopPopularitys popular = new GetShopPopularitys();
        assertEquals("getShopPopularitys", popular.getRelativeUrl());
        assertEquals("PROJECT1585CA7D4B3", new JSONObject(popular.getRequestBody()).getString("projectId"));

        ShakeHttpItem shake = new ShakeHttpItem(context);
        assertEquals("/king88/getShakeResult", shake.getRelativeUrl());
        assertEquals("USER0001", new JSONObject(shake.getRequestBody()).getString("userCode"));
        Prefs.with(context).remove("user_code");
        assertEquals("king", new JSONObject(new ShakeHttpItem(context).getRequestBody()).getString("userCode"));
    }

    @Test
    public void searchAnswerKeepsItsActivitiesAndShops() throws Exception {
        String answer = "{\"success\":true,\"reCode\":\"SHOPI000\",\"prompt\":\"\",\"context\":"
                + "{\"activitys\":[{\"activityId\":\"A1\",\"name\":\"开业有礼\"}],"
                + "\"shops\":[{\"shopId\":\"S1\",\"shopName\":\"咖啡馆\"},{\"shopId\":\"S2\",\"shopName\":\"咖啡豆\"}]}}";
        Response response = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/BOSS/services/getShopByFuzzy").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), answer))
                .build();

        SearchResult result = new JsonBossCallback<SearchResult>() {
            @Override
            public void onSuccess(SearchResult searchResult, Call call, Response response) {
            }
        }.convertSuccess(response);

        assertEquals(1, result.getActivitys().size());
        assertEquals("开业有礼", result.getActivitys().get(0).getName());
        assertEquals(2, result.getShops().size());
        assertEquals("S2", result.getShops().get(1).getShopId());
        assertEquals("咖啡豆", result.getShops().get(1).getShopName());
    }
}
