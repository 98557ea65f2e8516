/*
 * Fetches one page of community notifications for the current user, 15 per page, with blank start
 * and end dates. The reply is a wrapper object. The length of its showPages array is kept as the
 * page count, and its data string is parsed into CommunityNotify records. getPageCount is only
 * meaningful after parseResult has run on a non-empty response, because that is where the count is
 * set.
 */
package com.lorravio.invokeitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonUtility;
import android.common.json.JsonWriter;
import android.common.utils.ConfigurationUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lorravio.datamodel.CommunityNotify;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetPropertyNotificationItem extends BaseHttpInvokeItem<List<CommunityNotify>> {

    /**
     * Stays 0 until a non-empty response is parsed, and each later parse overwrites it.
     */
    private int pageCount = 0;

    public GetPropertyNotificationItem(int pageNo) {
        String url = "services/lock/selectCommunityByPhone";
        setRelativeUrl(url);
        setMethod(1);
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("userCode").value(ConfigurationUtils.getUserCode());
        jsonWriter.name("pageNo").value(pageNo);
        // pageSize is written as the long 15, and pageNo is passed through as given.
        jsonWriter.name("pageSize").value(15L);
        jsonWriter.name("startDate").value("");
        jsonWriter.name("endDate").value("");
        jsonWriter.endObject();
        setRequestBody(jsonWriter.close());

    }

    @Override
    protected List<CommunityNotify> parseResult(String context) {
        // Stays null both for empty text and for a wrapper whose data is empty or missing, because
        // optString returns an empty string for a missing key.
        List<CommunityNotify> list = null;
        if (!TextUtils.isEmpty(context)) {
            JSONObject jsonObject = JsonUtility.parseJsonObject(context);
            JSONArray jsonArray = jsonObject.optJSONArray("showPages");
            // The count is the number of showPages entries; for example, three entries give 3. It
            // is set before data is checked, so it updates even when no list is parsed.
            pageCount = jsonArray.length();
            String json = jsonObject.optString("data");
            if (!TextUtils.isEmpty(json)) {
                list = JSON.parseArray(json, CommunityNotify.class);
            }
        }
        return list;
    }

    public int getPageCount() {
        return pageCount;
    }
}
