/*
 * Fetches the access keys the current user holds for one room. It posts userCode and roomId and
 * parses the reply as ONCPAccessKeyVO records.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonUtility;
import android.common.json.JsonWriter;
import android.common.utils.ConfigurationUtils;

import cn.eltevia.ONCPAccessKeyVO;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class GetOwnerAllKeys extends BaseHttpInvokeItem<List<ONCPAccessKeyVO>> {

    public GetOwnerAllKeys(String roomId) {
        setRelativeUrl("lock/getOwnerAllKeys");
        setMethod(1);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("userCode").value(ConfigurationUtils.getUserCode());
        jsonWriter.name("roomId").value(roomId);
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
    }

    @Override
    protected List<ONCPAccessKeyVO> parseResult(String context) {
        // Text that fails the JSON check returns null, whereas GetOwnerKeyUsers returns an empty
        // list for empty text, so callers of this item must check for null.
        return !JsonUtility.isJson(context) ? null : (List<ONCPAccessKeyVO>) JSON.parseArray(context, ONCPAccessKeyVO.class);
    }

}
