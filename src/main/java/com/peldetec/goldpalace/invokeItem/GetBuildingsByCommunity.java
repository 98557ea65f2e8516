/*
 * Builds a request to GetBuildingsByCommunity that lists the buildings under one property address,
 * with the given project id as the only JSON field.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

/**
 * 获取一个物业地址下的楼栋列表
 */
public class GetBuildingsByCommunity extends HttpInvokeItem {

    public GetBuildingsByCommunity(String projectId) {

        // 接口相对地址
        setRelativeUrl("GetBuildingsByCommunity");

        // 请求参数
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("projectId").value(projectId);
        jw.endObject();
        setRequestBody(jw.close());
    }
}
