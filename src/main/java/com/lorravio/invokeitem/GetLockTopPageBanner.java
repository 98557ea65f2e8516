/*
 * Fetches the lock page banners for the current user. UnLockingFragment uses the project name of
 * the first banner as its title.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;
import android.common.utils.ConfigurationUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.NotifyBanner;

import java.util.ArrayList;
import java.util.List;

public class GetLockTopPageBanner extends BaseHttpInvokeItem<List<NotifyBanner>> {
    public GetLockTopPageBanner(){
        setRelativeUrl("lock/lockTopPageBanner");
        setMethod(1);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("userCode").value(ConfigurationUtils.getUserCode());
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());

    }

    @Override
    protected List<NotifyBanner> parseResult(String context) {
        // Null or empty text gives an empty list instead of reaching the parser. In that case the
        // fragment finds no banner and keeps its title.
        return TextUtils.isEmpty(context) ? new ArrayList<NotifyBanner>(): JSON.parseArray(context,NotifyBanner.class);
    }
}
