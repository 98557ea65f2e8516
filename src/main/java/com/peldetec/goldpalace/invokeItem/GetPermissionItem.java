/*
 * Requests the keys a user may use from /lock/queryKeysForUser. The body carries only the userCode
 * passed in by the caller, not one read from preferences.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

import java.util.List;

import tools.BeaconKey;

public class GetPermissionItem extends HttpInvokeItem {
    private List<BeaconKey> accessKeyList;

    public List<BeaconKey> getOutput() {
        return accessKeyList;
    }

    public GetPermissionItem(String userCode) {
        setRelativeUrl("/lock/queryKeysForUser");

        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("userCode").value(userCode);
        jw.endObject();
        setRequestBody(jw.close());
    }
}
