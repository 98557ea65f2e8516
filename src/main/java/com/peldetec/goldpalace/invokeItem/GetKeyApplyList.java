/*
 * Requests every key application record for the current user from lock/getKeyApplyList.
 */
package com.peldetec.goldpalace.invokeItem;

import android.content.Context;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Prefs;

/**
 * 查询所有钥匙申请记录
 */
public class GetKeyApplyList extends HttpInvokeItem {

    public GetKeyApplyList(Context context) {
        setRelativeUrl("lock/getKeyApplyList");

        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        // The applicant is the user code stored in the user_code preference, read through the
        // caller's context and sent under the name applyUserCode.
        String userCode = Prefs.with(context).read("user_code");
        jw.name("applyUserCode").value(userCode);
        jw.endObject();
        setRequestBody(jw.close());
    }

}
