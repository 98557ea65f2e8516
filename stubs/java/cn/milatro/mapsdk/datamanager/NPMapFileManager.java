/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk.datamanager;

import cn.milatro.mapsdk.NPMapEnvironment;
import cn.milatro.mapsdk.data.NPBuilding;

/**
 * Where the map files are, under the map folder of NPMapEnvironment:
 * <pre>
 * RenderingScheme.json                                 colours (optional)
 * CITY/Buildings_CITY.json                             {"buildings":[{"id","name","connectors":[{"x","y"}]}]}
 * CITY/BUILDING/MapInfo_BUILDING.json                  {"floors":[{"mapId","floorName","floorNumber","extent":[xmin,ymin,xmax,ymax]}]}
 * CITY/BUILDING/MAPID.json                             {"pois":[{"id","name","nameEn","category","layer","extent":[...]}]}
 * CITY/BUILDING/BUILDING_POI.db                        the POI table the app reads itself
 * CITY/BUILDING/BUILDING_Beacon.db                     the beacon database: the app locates only where it
 *                                                      exists; the location engine reads nothing of it (empty)
 * </pre>
 * layer: 1 room, 2 asset, 3 facility; connectors: lifts / stairs at the same place on every floor.
 */
public final class NPMapFileManager {
    private NPMapFileManager() {
    }

    public static String getBuildingJsonPath(String cityId) {
        return NPMapEnvironment.getRootDirectoryForMapFiles() + "/" + cityId + "/Buildings_" + cityId + ".json";
    }

    public static String getMapInfoJsonPath(String cityId, String buildingId) {
        return NPMapEnvironment.getRootDirectoryForMapFiles() + "/" + cityId + "/" + buildingId
                + "/MapInfo_" + buildingId + ".json";
    }

    public static String getRenderingScheme(NPBuilding building) {
        return NPMapEnvironment.getRootDirectoryForMapFiles() + "/RenderingScheme.json";
    }
}
