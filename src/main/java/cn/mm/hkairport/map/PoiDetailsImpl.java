/*
 * Connects a shop-details view to PoiDetailsMImpl, which loads the shop for a POI. It passes
 * itself as the callback, so success and error reach the view through onSuccess and onError.
 */
package cn.mm.hkairport.map;

import cn.mm.hkairport.IBaseRquestCallback;
import cn.mm.hkairport.map.entity.Shop;
import cn.mm.hkairport.map.shopdetails.IShopDetailsV;

import com.milatro.maps.entity.PoiItem;

public class PoiDetailsImpl implements IPoiDetailsP ,IBaseRquestCallback<Shop>{

	private IPoiDetails model;
	private IShopDetailsV view;

	public PoiDetailsImpl(IShopDetailsV view) {
		this.view = view;
		model = new PoiDetailsMImpl();
	}
	
	@Override
	public void onSuccess(Shop obj) {
		 view.onDetailsSuccess(obj);
	}
	@Override
	public void onError(String msg) {
		 view.onDetailsError(msg);
	}
	@Override
	public void invokePoiDetails(PoiItem entity, IBaseRquestCallback callback) {
		// The model reports back to this object, not to the callback argument.
		model.invokePoiDetails(entity, this);
	}
	
}
