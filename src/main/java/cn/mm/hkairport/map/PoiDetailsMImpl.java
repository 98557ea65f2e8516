/*
 * Loads the Shop for a POI over HTTP without blocking. It builds a GetShopForPOI request from the
 * POI id and forwards the result to the given callback.
 */
package cn.mm.hkairport.map;

import cn.mm.hkairport.IBaseRquestCallback;
import cn.mm.hkairport.map.entity.Shop;
import cn.mm.hkairport.map.invokeitem.GetShopForPOI;
import cn.mm.lib.http.HttpEngineCallback;
import cn.mm.lib.http.config.HttpFactory;

import com.milatro.maps.entity.PoiItem;

public class PoiDetailsMImpl implements IPoiDetails{
	
	@Override
	public void invokePoiDetails(PoiItem entity,final IBaseRquestCallback callback) {
		GetShopForPOI item = new GetShopForPOI(entity.getPoi_id());
		// The second argument, 4, goes unchanged to the global HTTP engine. Both handlers also
		// receive the isCache flag, which is ignored.
		HttpFactory.getGlobalHttpEngine().invokeAsync(item, 4, new HttpEngineCallback<GetShopForPOI>(){

			@Override
			public void handleSuccess(GetShopForPOI item, boolean isCache) {
				// The parsed Shop comes from the request object once it has finished.
				Shop shop = item.getResultObject();
				callback.onSuccess(shop);
			}

			@Override
			public void handleFailure(GetShopForPOI item, boolean isCache) {
				// Failures are reported with a null message, so onError handlers must allow for
				// null.
				callback.onError(null);
			}
			
		});
	}

}
