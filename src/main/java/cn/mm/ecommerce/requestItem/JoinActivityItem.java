/*
 * Builds a join-activity request whose JSON body pairs the caller's activity id with a user code
 * that the constructor reads from local preferences itself.
 */
package cn.mm.ecommerce.requestItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

/**
 * 报名活动<br>
 * 参数：activityId 活动 Id</br> userCode 用户编码（从本地读取）</br>
 * */
public class JoinActivityItem extends HttpInvokeItem {

    public JoinActivityItem(String activityId) {
        setRelativeUrl("activity/joinActivity");
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("activityId").value(activityId);
        // The user code is not a constructor argument; it comes from the user_code preference, and
        // an empty string is passed as the fallback to read.
        String userCode = Prefs.with(Global.getContext()).read("user_code",
                "");
        writer.name("userCode").value(userCode);
        writer.endObject();
        String json = writer.close();
        setRequestBody(json);
    }
}
