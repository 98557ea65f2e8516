/*
 * Requests banner ads for the current user from lock/lockTopPageBanner.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

/**
 * 查询banner广告
 */
public class GetLockTopPageBanner extends HttpInvokeItem {

    public GetLockTopPageBanner() {
        setRelativeUrl("lock/lockTopPageBanner");

        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        // The user code is read through the global context, so unlike the requests that take a
        // Context, callers pass nothing in.
        String userCode = Prefs.with(Global.getContext()).read("user_code");
        jw.name("userCode").value(userCode);
        jw.endObject();
        setRequestBody(jw.close());
    }



}
