/*
 * Builds the request for a fuzzy shop-name search. The constructor writes a JSON object with a
 * user code, the searched name, and the current project and building ids. It stores that object as
 * the body under the relative URL getShopByFuzzy.
 */
package cn.mm.kingee.search.invokeitem;

import android.text.TextUtils;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.framework.config.Project;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

/**
 * Description: 模糊搜索商铺
 */
public class GetShopByFuzzy extends HttpInvokeItem {

    public GetShopByFuzzy(String shopName) {
        String relativeUrl = "getShopByFuzzy";
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        String userCode = Prefs.with(Global.getContext()).read("user_code");
        // TextUtils.isEmpty is true for both null and an empty string, so a user with no saved
        // code is identified by the device id instead.
        if (TextUtils.isEmpty(userCode)) {
            jsonWriter.name("userCode").value(DeviceUtils.getDeviceId(Global.getContext()));
        } else {
            jsonWriter.name("userCode").value(userCode);
        }
        jsonWriter.name("shopName").value(shopName);
        jsonWriter.name("projectId").value(Project.getInstance().getProjectId());
        jsonWriter.name("buildingId").value(Project.getInstance().getBuildingId());
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
        setRelativeUrl(relativeUrl);
    }
}
