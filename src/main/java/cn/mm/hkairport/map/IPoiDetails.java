/*
 * Single-method contract that requests details for a PoiItem and reports them through a callback.
 */
package cn.mm.hkairport.map;

import cn.mm.hkairport.IBaseRquestCallback;

import com.milatro.maps.entity.PoiItem;

public interface IPoiDetails {
    void invokePoiDetails(PoiItem poiItem, IBaseRquestCallback callback);
}
