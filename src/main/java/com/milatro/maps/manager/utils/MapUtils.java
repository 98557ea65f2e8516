/*
 * Static helpers that turn a PlaceInfoItem's city and building ids into map data: the parsed
 * building, the map info list and the beacon database path under the map root.
 */
package com.milatro.maps.manager.utils;

import android.content.Context;

import cn.milatro.mapsdk.data.NPBuilding;
import cn.milatro.mapsdk.data.NPMapInfo;
import cn.milatro.mapsdk.datamanager.NPMapFileManager;

import com.milatro.maps.MapFileController;
import com.milatro.maps.entity.PlaceInfoItem;

import java.io.File;
import java.util.List;

public class MapUtils {

    /**
     * Gets the building JSON path for the city, then parses from it the entry matching the
     * building id.
     */
    public static NPBuilding generateBuilding(Context context, PlaceInfoItem placeInfoItem) {
        String buidingPath = NPMapFileManager.getBuildingJsonPath(placeInfoItem.getCityId());
        return NPBuilding.parseBuildingFromFilesById(context, buidingPath, placeInfoItem.getCityId(), placeInfoItem.getBuildingId());
    }

    public static List<NPMapInfo> generateMapInfoList(Context context, PlaceInfoItem placeInfoItem) {

        List<NPMapInfo> mapInfoList = null;

        String mapPath = NPMapFileManager.getMapInfoJsonPath(placeInfoItem.getCityId(), placeInfoItem.getBuildingId());

        File file = new File(mapPath);
        // Returns null, not an empty list, when the map info file is absent, so callers must check
        // for null.
        if (file.exists()) {
            mapInfoList = NPMapInfo.parseMapInfoFromFiles(context, mapPath, placeInfoItem.getBuildingId());
        }

        return mapInfoList;

    }

    /**
     * 获取数据库文件路径
     */
    public static String generateBeaconDBPath(PlaceInfoItem placeInfoItem) {
        // Example: root "/r", city "c1" and building "b7" give "/r/c1/b7/b7_Beacon.db".
        StringBuffer beaconDBPathSb = new StringBuffer();
        beaconDBPathSb.append(MapFileController.getInstance().getRootPath());
        beaconDBPathSb.append("/");
        beaconDBPathSb.append(placeInfoItem.getCityId());
        beaconDBPathSb.append("/");
        beaconDBPathSb.append(placeInfoItem.getBuildingId());
        beaconDBPathSb.append("/");
        beaconDBPathSb.append(placeInfoItem.getBuildingId());
        beaconDBPathSb.append("_Beacon.db");
        return beaconDBPathSb.toString();
    }

}
