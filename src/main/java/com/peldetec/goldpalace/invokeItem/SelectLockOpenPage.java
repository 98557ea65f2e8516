/*
 * Calls lock/selectLockOpenPage for one project, with the given project id as the only JSON field;
 * no user code is sent.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

public class SelectLockOpenPage extends HttpInvokeItem {
    public SelectLockOpenPage(String projectId) {

        // 接口相对地址
        setRelativeUrl("lock/selectLockOpenPage");

        // 请求参数
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("projectId").value(projectId);
        jw.endObject();
        setRequestBody(jw.close());
    }

}
