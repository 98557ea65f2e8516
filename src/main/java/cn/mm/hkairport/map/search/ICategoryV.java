/*
 * Receives the category query result as lists of POIs keyed by integer.
 */
package cn.mm.hkairport.map.search;

import com.milatro.maps.entity.PoiItem;

import java.util.ArrayList;
import java.util.HashMap;

public interface ICategoryV {
    void onCategoryResult(HashMap<Integer, ArrayList<PoiItem>> poiData);
}
