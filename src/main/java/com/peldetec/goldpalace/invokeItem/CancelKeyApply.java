/*
 * Builds an HTTP call to lock/cancelKeyApply that sends the given key application object,
 * serialized by fastjson, as its JSON request body.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;

import com.alibaba.fastjson.JSON;
import com.peldetec.goldpalace.datamodel.ONCPKeyApplyVO;

/**
 * 取消钥匙申请
 */
public class CancelKeyApply extends HttpInvokeItem {

    public CancelKeyApply(ONCPKeyApplyVO oncpKeyApplyVO) {
        setRelativeUrl("lock/cancelKeyApply");
        String json = JSON.toJSONString(oncpKeyApplyVO);
        setRequestBody(json);
    }
}
