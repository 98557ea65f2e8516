/*
 * Runs a keyword search over the map POI table and keeps the integer-keyed result in mPoiData,
 * which the presenter reads through getmPoiData.
 */
package cn.mm.hkairport.map.search;

import android.text.TextUtils;

import com.milatro.maps.entity.PlaceInfoItem;
import com.milatro.maps.entity.PoiItem;
import com.milatro.maps.manager.db.SQLiteUtility;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchPoiMImpl implements ISearchPoiM {
    private HashMap<Integer, ArrayList<PoiItem>> mPoiData = new HashMap<Integer, ArrayList<PoiItem>>();
    private SQLiteUtility sql = new SQLiteUtility();

    public HashMap<Integer, ArrayList<PoiItem>> getmPoiData() {
        return mPoiData;
    }

    @Override
    public void searchPoiByKey(String strTemp, PlaceInfoItem placeInfoItem, String fileID) {
        StringBuilder query = new StringBuilder();
        query.append("select * from POI where NAME_EN like ");
        query.append("? or NAME like ? or NAME_TC like ?");
        // Grouping by the three names plus FLOOR_INDEX keeps one row per name set on each floor,
        // so the same shop on two floors still appears twice. Rows come out lowest floor first.
        query.append(" group by NAME_EN,NAME,NAME_TC,FLOOR_INDEX order by FLOOR_INDEX asc");

        // Clearing empties the map a caller received from the previous search before the new map
        // replaces it.
        if (null != mPoiData)
            mPoiData.clear();
        mPoiData = sql.getPoiDataByFloorName(query.toString(), new String[] {
                "%" + strTemp + "%", "%" + strTemp + "%", "%" + strTemp + "%" });
    }

    /**
     * Swaps the case of each character, so aB1 gives Ab1. Characters whose lower-case form equals
     * themselves, such as digits, go through toUpperCase and stay unchanged. Empty or null input
     * gives an empty string.
     */
    private String changeLU(String str) {
        String result = "";
        if (TextUtils.isEmpty(str)) {
            result = "";
        } else {
            StringBuffer str1 = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                String str2 = str.substring(i, i + 1);
                if (str2.toLowerCase().equals(str2)) {
                    str2 = str2.toUpperCase();
                } else {
                    str2 = str2.toLowerCase();
                }
                str1.append(str2);
            }
            result = str1.toString();
        }
        return result;
    }
}
