/*
 * Builds a request to GetCommunities for the property addresses in one city, with the given city
 * id as the single JSON field.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

/**
 * 获取一个城市下的物业地址列表
 */
public class GetCommunities extends HttpInvokeItem {

    public GetCommunities(String cityId) {
        // 接口相对地址
        setRelativeUrl("GetCommunities");

        // 请求参数
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("cityId").value(cityId);
        jw.endObject();
        setRequestBody(jw.close());
    }
}
