/*
 * Posts the current user code to lock/getOwnerKeyUsers and parses the reply as ONCPAccessKeyVO
 * records. The JsonWriter calls are chained into a single expression.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;
import android.common.utils.ConfigurationUtils;
import android.text.TextUtils;

import cn.eltevia.ONCPAccessKeyVO;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class GetOwnerKeyUsers extends BaseHttpInvokeItem<List<ONCPAccessKeyVO>> {
    public GetOwnerKeyUsers() {
        setRelativeUrl("lock/getOwnerKeyUsers");
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject().name("userCode").value(ConfigurationUtils.getUserCode()).endObject();
        setRequestBody(jsonWriter.close());
        setMethod(1);
    }

    @Override
    protected List<ONCPAccessKeyVO> parseResult(String context) {
        // Only null or empty text short-circuits to an empty list; any other text, JSON or not,
        // goes to the parser.
        return TextUtils.isEmpty(context) ? new ArrayList<ONCPAccessKeyVO>() : JSON.parseArray(context, ONCPAccessKeyVO.class);
    }

}
