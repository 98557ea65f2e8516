/*
 * Requests the current map version for the entity's building through the map HTTP engine and
 * forwards the raw response body to the callback.
 */
package com.milatro.maps.model;

import cn.mm.lib.http.HttpEngineCallback;
import cn.mm.lib.http.HttpInvokeItem;
import cn.mm.lib.http.config.HttpFactory;

import com.milatro.maps.callback.BaseRquestCallback;
import com.milatro.maps.entity.MapRequestEntity;
import com.milatro.maps.invokeitem.GetCurrentMapVersionItem;

public class MapVersionMImpl implements IMapVersionM {

    @Override
    public void getCurrentMapVersionItem(final MapRequestEntity mapRequestEntity, final BaseRquestCallback delegate) {

        GetCurrentMapVersionItem mapVersionItem = new GetCurrentMapVersionItem(mapRequestEntity.getBuildingId());

        // The call is asynchronous: this method returns before either callback runs, and both
        // outcomes hand the delegate the unparsed response body, so only the method called tells
        // success from failure.
        HttpFactory.getMapHttpEngine().invokeAsync(mapVersionItem, 3, new HttpEngineCallback() {
            @Override
            public void handleSuccess(HttpInvokeItem item, boolean fromCache) {
                delegate.onSuccess(item.getResponseBody());
            }

            @Override
            public void handleFailure(HttpInvokeItem item, boolean fromCache) {
                delegate.onError(item.getResponseBody());
            }
        });
    }
}
