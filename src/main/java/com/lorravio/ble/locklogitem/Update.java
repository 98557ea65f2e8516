/*
 * Uploads one lock-opening record by wrapping it in an UpdateLockLogItem and passing it to
 * CollaborationHeart's global engine with invokeAsync. The one-argument form supplies a default
 * callback that does nothing on success and shows the network_disable toast on failure. Callers
 * who need to act on the reply, such as marking the record's updateState, must pass their own
 * callback.
 */
package com.lorravio.ble.locklogitem;

import android.common.http.HttpEngineCallback;
import android.common.http.HttpInvokeItem;
import android.common.xutlis.toastor.Toaster;
import android.content.Context;

import com.lorravio.R;
import com.lorravio.ble.locklogentity.UpdateLockLogEntity;

import mm.core.config.CollaborationHeart;

public class Update {

    private Context mContext;

    public Update(Context c) {
        this.mContext = c;
    }

    public void update(UpdateLockLogEntity updateEntity, HttpEngineCallback callback) {
        UpdateLockLogItem item = new UpdateLockLogItem(updateEntity);
        CollaborationHeart.getGlobalEngine().invokeAsync(item, 3, callback);
    }

    public void update(UpdateLockLogEntity updateEntity) {
        update(updateEntity, new HttpEngineCallback() {
            @Override
            public void handleSuccess(HttpInvokeItem httpInvokeItem, boolean b) {

            }

            @Override
            public void handleFailure(HttpInvokeItem httpInvokeItem, boolean b) {
                Toaster.toast(R.string.network_disable);
            }
        });
    }
}
