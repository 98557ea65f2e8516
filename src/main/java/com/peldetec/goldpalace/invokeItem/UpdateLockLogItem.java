/*
 * Saves a lock-opening event for the owner through /lock/saveOpenLockLogForOwner.
 */
package com.peldetec.goldpalace.invokeItem;

import cn.mm.external.http.HttpInvokeItem;
import cn.mm.json.JsonWriter;

import com.peldetec.goldpalace.datamodel.UpdateLockLogEntity;

public class UpdateLockLogItem extends HttpInvokeItem {

    public UpdateLockLogItem(UpdateLockLogEntity entity) {
        String postfix = "/lock/saveOpenLockLogForOwner";
        setRelativeUrl(postfix);
        // The body copies six values from the entity under the same JSON names: userCode, lockId,
        // keyId, lockName, geoName and openLockDate. Each one is read through a getter, so the
        // entity must not be null.
        JsonWriter jw = new JsonWriter();
        jw.beginObject();
        jw.name("userCode").value(entity.getUserCode());
        jw.name("lockId").value(entity.getLockId());
        jw.name("keyId").value(entity.getKeyId());
        jw.name("lockName").value(entity.getLockName());
        jw.name("geoName").value(entity.getGeoName());
        jw.name("openLockDate").value(entity.getOpenLockDate());
        jw.endObject();
        setRequestBody(jw.close());
    }
}
