/*
 * Calls lock/selectCommunityTop5 for the current user, with the user_code preference, read through
 * the global context, as the single userCode field.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

public class SelectCommunityTop5 extends HttpInvokeItem {

    public SelectCommunityTop5() {
        setRelativeUrl("lock/selectCommunityTop5");
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        String userCode = Prefs.with(Global.getContext()).read("user_code");
        jw.name("userCode").value(userCode);
        jw.endObject();
        setRequestBody(jw.close());
    }
}
