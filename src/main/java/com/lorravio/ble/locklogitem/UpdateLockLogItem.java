/*
 * Builds the upload request for one lock-opening record: the constructor sets the relative path
 * and a JSON object body taken from the entity, and parseResult yields an UpdateLockLogResult for
 * the reply.
 */
package com.lorravio.ble.locklogitem;

import android.common.http.BaseHttpInvokeItem;
import android.common.json.JsonWriter;

import com.lorravio.ble.locklogentity.UpdateLockLogEntity;
import com.lorravio.ble.locklogentity.UpdateLockLogResult;

/**
 * 更新开锁数据到服务器
 */
public class UpdateLockLogItem extends BaseHttpInvokeItem {

    public UpdateLockLogItem(UpdateLockLogEntity updateEntity) {
        String url = "/lock/saveOpenLockLogForOwner";
        setMethod(1);
        setRelativeUrl(url);
        // The six fields are written in this order; primaryKey and updateState are never sent.
        JsonWriter jsonWriter = new JsonWriter();
        jsonWriter.beginObject();
        jsonWriter.name("userCode").value(updateEntity.getUserCode());
        jsonWriter.name("lockId").value(updateEntity.getLockId());
        jsonWriter.name("keyId").value(updateEntity.getKeyId());
        jsonWriter.name("lockName").value(updateEntity.getLockName());
        jsonWriter.name("geoName").value(updateEntity.getGeoName());
        jsonWriter.name("openLockDate").value(updateEntity.getOpenLockDate());
        jsonWriter.endObject();
        setIsCareErrorCode(false);
        // close() returns the finished JSON text, so it must run only after endObject().
        setRequestBody(jsonWriter.close());
    }

    @Override
    protected UpdateLockLogResult parseResult(String json) {
        UpdateLockLogResult result = new UpdateLockLogResult();
        return result;
    }
}
