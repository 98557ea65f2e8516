/*
 * Cancels a key authorization. It sends a body the caller has already built, unchanged, and
 * returns the response text; the raw supertype types the result as Object.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;

/**
 * 取消钥匙授权
 */
public class CancelKeyAssigned extends BaseHttpInvokeItem {

    public CancelKeyAssigned(String requestBody) {
        setRelativeUrl("lock/cancelKeyAssigned");
        setMethod(1);
        setRequestBody(requestBody);
        setEntryRequired(false);
    }

    @Override
    protected Object parseResult(String context) {
        return context;
    }

}
