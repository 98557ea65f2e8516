/*
 * Sends a GetUserInfo request whose JSON body carries both userCode and otherCode, and turns the
 * reply into a UserInfo with fastjson.
 */
package com.lorravio.login.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonUtility;
import android.common.json.JsonWriter;

import com.alibaba.fastjson.JSON;
import com.lorravio.login.UserInfo;

public class CopyOfGetUserInfo extends BaseHttpInvokeItem<UserInfo> {
    public CopyOfGetUserInfo( String userCode ,String otherCode) {
        String url = "GetUserInfo";
        setMethod(1);
        setRelativeUrl(url);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("userCode").value( userCode );
        jsonWriter.name("otherCode").value( otherCode );
        jsonWriter.endObject();
        setRequestBody( jsonWriter.close() );
    }

    @Override
    protected UserInfo parseResult(String jsonObj) {
        // A reply that fails JsonUtility.isJson yields null with no parse attempt, so callers must
        // handle null here, unlike GetUserDetail, which returns an empty UserInfo.
        return JsonUtility.isJson( jsonObj ) ? JSON.parseObject(jsonObj, UserInfo.class  ) : null;
    }

}
