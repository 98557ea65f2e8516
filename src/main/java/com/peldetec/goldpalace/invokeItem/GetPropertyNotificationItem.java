/*
 * Requests one page of property notifications for the current user from
 * lock/selectCommunityByPhone, with the caller choosing the page number and the stored user_code
 * preference identifying the user.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;
import cn.mm.utils.Global;
import cn.mm.utils.Prefs;

public class GetPropertyNotificationItem extends HttpInvokeItem {
    private int pageCount = 0;


    public GetPropertyNotificationItem(int pageNo) {
        String postfix = "lock/selectCommunityByPhone";
        setRelativeUrl(postfix);

        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        String userCode = Prefs.with(Global.getContext()).read("user_code");
        jw.name("userCode").value(userCode);
        // The page size is fixed at 15 entries per request, so callers page through results only
        // by changing pageNo; startDate and endDate go out as empty strings.
        jw.name("pageNo").value(pageNo);
        jw.name("pageSize").value(15L);
        jw.name("startDate").value("");
        jw.name("endDate").value("");
        jw.endObject();
        setRequestBody(jw.close());
    }

    public int getPageCount() {
        return pageCount;
    }
}
