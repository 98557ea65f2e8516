/*
 * Cancels a key application. The whole application object is serialized to JSON with fastjson as
 * the body, and the response text comes back unparsed.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.ONCPKeyApplyVO;

/**
 * 取消钥匙申请
 */
public class CancelKeyApply extends BaseHttpInvokeItem<String> {

    public CancelKeyApply(ONCPKeyApplyVO onecRequest) {
        setRelativeUrl("lock/cancelKeyApply");
        setMethod(1);
        String json = JSON.toJSONString(onecRequest);
        setRequestBody(json);
        setEntryRequired(false);
    }

    @Override
    protected String parseResult(String context) {
        return context;
    }
}
