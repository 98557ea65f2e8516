/*
 * Sends a GetUserInfo request carrying only userCode and parses the reply into a UserInfo.
 */
package com.lorravio.login.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonUtility;
import android.common.json.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.lorravio.login.UserInfo;

public class GetUserDetail extends BaseHttpInvokeItem<UserInfo> {

    public GetUserDetail(String userCode) {
        String url = "GetUserInfo";
        setMethod(1);
        setRelativeUrl(url);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();

        jsonWriter.name("userCode").value( userCode );

        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());
    }

    @Override
    protected UserInfo parseResult(String jsonObj) {
        // When the reply is not JSON this returns a fresh, empty UserInfo rather than null, so
        // callers get an object back in that case.
        return JsonUtility.isJson( jsonObj ) ? JSON.parseObject(jsonObj, UserInfo.class ):new UserInfo();
    }
}
