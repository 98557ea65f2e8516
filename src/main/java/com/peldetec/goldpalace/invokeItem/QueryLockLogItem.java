/*
 * Builds the request to /lock/queryOpenLockLog, with a JSON body holding the entity's userCode and
 * openDateQry. It sets no method, and the reply is decoded by the JsonBossCallback that Query
 * supplies.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

import com.peldetec.goldpalace.datamodel.QueryLockLogEntity;

/**
 * 从服务器查询开锁记录
 */
public class QueryLockLogItem extends HttpInvokeItem {

    public QueryLockLogItem(QueryLockLogEntity queryEntity) {
        String url = "/lock/queryOpenLockLog";
        setRelativeUrl(url);

        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("userCode").value(queryEntity.getUserCode());
        jsonWriter.name("openDateQry").value(queryEntity.getOpenDateQry());
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
    }
}
