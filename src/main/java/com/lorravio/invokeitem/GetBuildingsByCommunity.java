/*
 * Fetches the buildings of one project. It posts the projectId and parses the reply as a JSON
 * array of ONCPBuildingPO.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.ONCPBuildingPO;

import java.util.List;

public class GetBuildingsByCommunity extends BaseHttpInvokeItem<List<ONCPBuildingPO>> {

    public GetBuildingsByCommunity(String projectId) {
        setRelativeUrl("GetBuildingsByCommunity");
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("projectId").value(projectId);
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
        setMethod(1);
    }

    @Override
    protected List<ONCPBuildingPO> parseResult(String context) {
        // The text goes straight to fastjson with no JSON or emptiness check first, unlike
        // GetCityInfo.
        List<ONCPBuildingPO> list = JSON.parseArray(context, ONCPBuildingPO.class);
        return list;
    }
}
