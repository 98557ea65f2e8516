/*
 * Requests a validation code for a phone number, sending only mobilePhone, and returns the
 * response text as it is.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;

public class GetValidationCode extends BaseHttpInvokeItem<String> {
    public GetValidationCode(String mobilePhone){
        setRelativeUrl("GetValidationCode");
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("mobilePhone").value(mobilePhone);
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
        setMethod(1);
    }

    @Override
    protected String parseResult(String context) {
        return context;
    }
}
