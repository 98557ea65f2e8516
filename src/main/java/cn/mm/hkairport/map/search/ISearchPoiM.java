/*
 * Declares the keyword search step, which also receives a place item and a file id.
 */
package cn.mm.hkairport.map.search;

import com.milatro.maps.entity.PlaceInfoItem;

/**
 * 根据关键字查询的功能
 */
public interface ISearchPoiM {
    void searchPoiByKey(String strTemp, PlaceInfoItem placeInfoItem, String fileID);
}
