/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk.data;

import android.content.Context;

import cn.milatro.mapsdk.MapFiles;
import cn.milatro.mapsdk.poi.NPPoi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One floor of a building: its name, number, extent and (read on first use) its POIs. */
public class NPMapInfo {

    /** The rectangle a floor covers (map units). */
    public static class MapExtent {
        private final double xmin, ymin, xmax, ymax;

        public MapExtent(double xmin, double ymin, double xmax, double ymax) {
            this.xmin = xmin;
            this.ymin = ymin;
            this.xmax = xmax;
            this.ymax = ymax;
        }

        public double getXmin() {
            return xmin;
        }

        public double getYmin() {
            return ymin;
        }

        public double getXmax() {
            return xmax;
        }

        public double getYmax() {
            return ymax;
        }
    }

    private final String mapId;
    private final String floorName;
    private final int floorNumber;
    private final MapExtent extent;
    private final File floorFile;
    private List<NPPoi> pois;

    NPMapInfo(String mapId, String floorName, int floorNumber, MapExtent extent, File floorFile) {
        this.mapId = mapId;
        this.floorName = floorName;
        this.floorNumber = floorNumber;
        this.extent = extent;
        this.floorFile = floorFile;
    }

    /** The floors listed in the building's map info file, in its order; empty when it can't be read. */
    public static List<NPMapInfo> parseMapInfoFromFiles(Context context, String path, String buildingId) {
        List<NPMapInfo> infos = new ArrayList<NPMapInfo>();
        File f = new File(path);
        try {
            JSONArray floors = new JSONObject(MapFiles.read(f)).getJSONArray("floors");
            for (int i = 0; i < floors.length(); i++) {
                JSONObject o = floors.getJSONObject(i);
                String mapId = o.getString("mapId");
                infos.add(new NPMapInfo(mapId, o.optString("floorName"), o.getInt("floorNumber"),
                        extent(o.getJSONArray("extent")), new File(f.getParentFile(), mapId + ".json")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return infos;
    }

    static MapExtent extent(JSONArray a) throws org.json.JSONException {
        return new MapExtent(a.getDouble(0), a.getDouble(1), a.getDouble(2), a.getDouble(3));
    }

    public String getFloorName() {
        return floorName;
    }

    public int getFloorNumber() {
        return floorNumber;
    }

    public MapExtent getMapExtent() {
        return extent;
    }

    /** The POIs of this floor from its floor file (none when it is missing). */
    public synchronized List<NPPoi> getPois() {
        if (pois == null) {
            pois = new ArrayList<NPPoi>();
            try {
                JSONArray list = new JSONObject(MapFiles.read(floorFile)).getJSONArray("pois");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject p = list.getJSONObject(i);
                    pois.add(new NPPoi(p.getString("id"), p.optString("name"), p.optString("nameEn"),
                            p.optString("category"), layer(p.optInt("layer")), extent(p.getJSONArray("extent"))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            pois = Collections.unmodifiableList(pois);
        }
        return pois;
    }

    private static NPPoi.POI_LAYER layer(int n) {
        return n == 3 ? NPPoi.POI_LAYER.POI_FACILITY : n == 2 ? NPPoi.POI_LAYER.POI_ASSET : NPPoi.POI_LAYER.POI_ROOM;
    }

    @Override
    public String toString() {
        return floorName + " (" + floorNumber + ")";
    }
}
