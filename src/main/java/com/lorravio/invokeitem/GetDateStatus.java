/*
 * Requests date status entries for one user in one building and returns them as a list of
 * GetDateStatusEntity.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.GetDateStatusEntity;

import java.util.ArrayList;
import java.util.List;

public class GetDateStatus extends BaseHttpInvokeItem<List<GetDateStatusEntity>> {

    public GetDateStatus(String userCode, String buildingId) {
        String url="lock/signLog/getDateStatus";
        setMethod(1);
        setRelativeUrl(url);
        JsonWriter writer = new JsonWriter();
        writer.beginObject();
        writer.name("userCode").value(userCode);
        writer.name("buildingId").value(buildingId);
        writer.endObject();
        setRequestBody(writer.close());

    }

    @Override
    protected List<GetDateStatusEntity> parseResult(String context) {
        // The body is parsed only when the common response reports success. Otherwise an empty
        // list comes back, so a failed call never has its payload parsed as entities.
        return getCommonResult().getSuccess() ? JSON.parseArray(context,GetDateStatusEntity.class) : new ArrayList<GetDateStatusEntity>();
    }
}
