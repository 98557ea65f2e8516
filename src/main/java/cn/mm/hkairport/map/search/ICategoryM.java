/*
 * Contract for querying POIs by a set of category ids.
 */
package cn.mm.hkairport.map.search;

import com.milatro.maps.entity.PlaceInfoItem;

public interface ICategoryM {
    void queryDataByCategoryId(int[] categoryId, PlaceInfoItem placeInfoItem, String fileID);
}
