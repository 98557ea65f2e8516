/*
 * Sends a ModifyPassword request carrying the user code with the old and new passwords, and
 * returns the response string unparsed.
 */
package com.lorravio.login.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;

public class ModifyPassword extends BaseHttpInvokeItem<String> {

   public ModifyPassword( String userCode, String oldPassword, String newPassword) {
        String url = "ModifyPassword";
        setRelativeUrl(url);
        setMethod(1);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();

        jsonWriter.name("userCode").value(userCode);
        // The old password goes under the key password and the new one under newPassword; renaming
        // either key changes what the server receives.
        jsonWriter.name("password").value(oldPassword);
        jsonWriter.name("newPassword").value(newPassword);

        jsonWriter.endObject();

        String requestStr = jsonWriter.close();

        setRequestBody(requestStr);

        setEntryRequired(false);
    }

    @Override
    protected String parseResult(String jsonObj) {
            return jsonObj;
    }

}
