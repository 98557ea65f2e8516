/*
 * Callback that receives keyword search results as POI lists keyed by integer.
 */
package cn.mm.hkairport.map.search;

import com.milatro.maps.entity.PoiItem;

import java.util.ArrayList;
import java.util.HashMap;

public interface ISearchPoiV {
    void getPoiDataResult(HashMap<Integer, ArrayList<PoiItem>> poiData);
}
