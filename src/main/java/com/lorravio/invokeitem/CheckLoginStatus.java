/*
 * Asks the server for the login status of the stored user code together with a given rid, and
 * returns the response text unparsed.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;
import android.common.xutlis.Global;

import mm.core.config.NPDirectoryConfiguration;

public class CheckLoginStatus extends BaseHttpInvokeItem<String> {

    public CheckLoginStatus(String rid) {
        setRelativeUrl("CheckLoginStatus");
        setMethod(1);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        // The user code is read from configuration when the item is built, not when it is sent.
        jsonWriter.name("userCode").value(NPDirectoryConfiguration.getUserCode(Global.getContext()));
        // The string concatenation turns a null rid into the text "null" instead of a JSON null.
        jsonWriter.name("rid").value(rid + "");
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
        setIsCareErrorCode(false);
        setEntryRequired(false);

    }

    @Override
    protected String parseResult(String context) {
        return context;
    }
}
