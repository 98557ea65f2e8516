/*
 * Builds a request to GetRoomsByBuilding that lists the rooms in one building, with the given
 * building id as the only JSON field.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

/**
 * 获取一个楼栋下的房间列表
 */
public class GetRoomsByBuilding extends HttpInvokeItem {

    public GetRoomsByBuilding(String buildingId) {
        // 接口相对地址
        setRelativeUrl("GetRoomsByBuilding");

        // 请求参数
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("buildingId").value(buildingId);
        jw.endObject();
        setRequestBody(jw.close());
    }
}
