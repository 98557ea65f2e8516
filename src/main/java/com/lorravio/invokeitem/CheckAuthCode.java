/*
 * Checks a phone number against an authorization code. It posts both in one JSON object and
 * returns the raw response text.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;

public class CheckAuthCode extends BaseHttpInvokeItem<String> {

    public CheckAuthCode(String mobilePhone,String authCode) {
        setRelativeUrl("lock/checkAuthCode");
        setMethod(1);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("mobilePhone").value(mobilePhone);
        // The server field is named authorizedCode, while the parameter is named authCode.
        jsonWriter.name("authorizedCode").value(authCode);
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
    }

    @Override
    protected String parseResult(String context) {
        return context;
    }
}
