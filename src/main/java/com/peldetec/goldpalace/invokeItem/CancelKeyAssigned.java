/*
 * Builds an HTTP call to lock/cancelKeyAssigned whose body is a JSON string the caller has already
 * built.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;

/**
 * 取消钥匙授权租客
 */
public class CancelKeyAssigned extends HttpInvokeItem {

    public CancelKeyAssigned(String jsonString) {
        setRelativeUrl("lock/cancelKeyAssigned");
        setRequestBody(jsonString);
    }
}
