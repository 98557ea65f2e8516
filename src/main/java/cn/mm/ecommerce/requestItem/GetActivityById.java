/*
 * Builds a request for one activity's details by id, identifying the caller by the stored user
 * code or, when none is stored, by the device id.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.external.utils.DeviceUtils;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

import com.google.common.base.Strings;

/**
 * @ClassName GetActivityById
 * @Description 根据活动Id获取活动详情
 */
public class GetActivityById extends HttpInvokeItem {
    public GetActivityById(String id) {
        String url = "getActivityById";
        setRelativeUrl(url);

        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        Prefs prefs = Prefs.with(Global.getContext());
        String usercode = prefs.read("user_code");
        // A null or empty user_code makes the body use the device id instead, so a userCode field
        // is written in both branches.
        if (!Strings.isNullOrEmpty(usercode)) {
            writer.name("userCode").value(usercode);
        } else {
            usercode = DeviceUtils.getDeviceId(Global.getContext());
            writer.name("userCode").value(usercode);
        }
        writer.name("id").value(id);
        writer.endObject();
        setRequestBody(writer.close());
    }
}
