/*
 * Requests all the keys the current user holds for one room from lock/getOwnerAllKeys. The body
 * sends the stored user_code preference as userCode and the caller's room id as roomId, both in
 * one JSON object.
 */
package com.peldetec.goldpalace.invokeItem;

import android.content.Context;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Prefs;

/**
 * 获取用户钥匙列表（全部钥匙）
 */
public class GetOwnerAllKeys extends HttpInvokeItem {

    public GetOwnerAllKeys(Context context, String roomId) {
        setRelativeUrl("lock/getOwnerAllKeys");

        // 请求参数
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        // 用户编码
        String userCode = Prefs.with(context).read("user_code");
        jw.name("userCode").value(userCode);
        // 房子ID
        jw.name("roomId").value(roomId);
        jw.endObject();
        setRequestBody(jw.close());
    }

}
