/*
 * Requests the list of key users under the current owner from lock/getOwnerKeyUsers.
 */
package com.peldetec.goldpalace.invokeItem;

import android.content.Context;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Prefs;

/**
 * 查询房主名下钥匙使用者列表
 */
public class GetOwnerKeyUsers extends HttpInvokeItem {

    public GetOwnerKeyUsers(Context context) {
        setRelativeUrl("lock/getOwnerKeyUsers");
        JsonWriter jw = new JsonWriter();

        // 用户编码
        String userCode = Prefs.with(context).read("user_code");
        // The writer calls are chained, so the object is opened, the userCode field is written and
        // the object is closed in one expression before close() yields the body.
        jw.beginObject().name("userCode").value(userCode).endObject();
        setRequestBody(jw.close());
    }

}
