/*
 * Requests lock/getOwnerAllRooms and parses the reply into a list of access-key objects. The body
 * is built once, in the constructor.
 */
package com.lorravio.login.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;
import android.common.utils.ConfigurationUtils;

import cn.eltevia.ONCPAccessKeyVO;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class GetOwnerAllRooms extends BaseHttpInvokeItem<List<ONCPAccessKeyVO>> {

    public GetOwnerAllRooms() {
        String url = "lock/getOwnerAllRooms";
        setRelativeUrl(url);
        setMethod(1);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        // The user code is read from ConfigurationUtils when the item is constructed, not passed
        // in, so the body holds whatever code is stored at that moment; changing it later does not
        // affect an item already built.
        jsonWriter.name("userCode").value(ConfigurationUtils.getUserCode());
        jsonWriter.endObject();

        String requestStr = jsonWriter.close();

        setRequestBody(requestStr);
    }
    
    @Override
    protected List<ONCPAccessKeyVO> parseResult(String json) {
            return JSON.parseArray(json, ONCPAccessKeyVO.class);
    }
}
