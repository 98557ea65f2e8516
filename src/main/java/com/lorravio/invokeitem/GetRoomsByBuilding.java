/*
 * Fetches the rooms of one building. It posts the buildingId and parses the reply as an ONCPRoomPO
 * array.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.ONCPRoomPO;

import java.util.List;

public class GetRoomsByBuilding extends BaseHttpInvokeItem<List<ONCPRoomPO>> {

    public GetRoomsByBuilding(String buildingId) {
        setRelativeUrl("GetRoomsByBuilding");
        setMethod(1);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("buildingId").value(buildingId);
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
    }

    @Override
    protected List<ONCPRoomPO> parseResult(String context) {
        // The text is parsed directly, as in GetBuildingsByCommunity, with no check on it first.
        List<ONCPRoomPO> data = JSON.parseArray(context, ONCPRoomPO.class);
        return data;
    }
}
