/*
 * Fetches the projects of one city. The cityId is sent as a one-field JSON body, and the reply is
 * parsed as an array of ONCPProjectPO.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.ONCPProjectPO;

import java.util.List;

/**
 * 根据城市Id获取社区信息
 */
public class GetCommunities extends BaseHttpInvokeItem<List<ONCPProjectPO>>{

    public GetCommunities(String cityId) {
        setRelativeUrl("GetCommunities");
        setMethod(1);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("cityId").value(cityId);
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
    }

    @Override
    protected List<ONCPProjectPO> parseResult(String context) {
        // No JSON check guards this parse, unlike GetCityInfo, so the parser receives the response
        // text exactly as it arrives.
        List<ONCPProjectPO> list = JSON.parseArray(context, ONCPProjectPO.class);
        return list;
    }
}
