/*
 * Looks up POIs by exact POI_ID in the map database. It returns the integer-keyed result map and
 * also keeps it as the current result.
 */
package cn.mm.hkairport.map.search;

import cn.milatro.mapsdk.NPMapView;

import com.milatro.maps.entity.PoiItem;
import com.milatro.maps.manager.db.SQLiteUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchSinglePoi {

    private HashMap<Integer, ArrayList<PoiItem>> mPoiData = new HashMap<Integer, ArrayList<PoiItem>>();
    private SQLiteUtility sql;
    private NPMapView view;

    public SearchSinglePoi(NPMapView npMapView) {
        view = npMapView;
        sql = new SQLiteUtility();
    }

    public HashMap<Integer, ArrayList<PoiItem>> searchPoiByPoiId(String poiId) {
        StringBuilder query = new StringBuilder();
        query.append("select * from POI where POI_ID = ?");

        // The previous result map is cleared first, so a map returned by an earlier call is
        // emptied before the new one is returned.
        if (null != mPoiData)
            mPoiData.clear();
        mPoiData = sql.getPoiDataByFloorName(query.toString(), new String[] { poiId });

        return mPoiData;
    }

}
