/*
 * Requests every room registered under the current user from lock/getOwnerAllRooms.
 */
package com.peldetec.goldpalace.invokeItem;

import android.content.Context;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Prefs;

/**
 * 获取其名下所有房子信息
 */
public class GetOwnerAllRooms extends HttpInvokeItem {

    public GetOwnerAllRooms(Context context) {
        setRelativeUrl("lock/getOwnerAllRooms");
        // 用户编码
        String userCode = Prefs.with(context).read("user_code");

        // The body holds only userCode, which is the user_code preference read through the
        // caller's context just above.
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("userCode").value(userCode);
        jw.endObject();
        setRequestBody(jw.close());
    }
}
