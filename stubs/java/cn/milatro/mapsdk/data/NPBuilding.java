/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk.data;

import android.content.Context;

import com.esri.core.geometry.Point;

import cn.milatro.mapsdk.MapFiles;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A building of the map data: its id, name and the lifts / stairs that join its floors. */
public class NPBuilding {
    private final String cityId;
    private final String buildingId;
    private final String name;
    private final List<Point> connectors;

    NPBuilding(String cityId, String buildingId, String name, List<Point> connectors) {
        this.cityId = cityId;
        this.buildingId = buildingId;
        this.name = name;
        this.connectors = connectors;
    }

    /** The building of that id in the city's buildings file, or null when the file or entry is missing. */
    public static NPBuilding parseBuildingFromFilesById(Context context, String path, String cityId, String buildingId) {
        File f = new File(path);
        if (!f.exists()) {
            return null;
        }
        try {
            JSONArray list = new JSONObject(MapFiles.read(f)).getJSONArray("buildings");
            for (int i = 0; i < list.length(); i++) {
                JSONObject b = list.getJSONObject(i);
                if (b.optString("id").equals(buildingId)) {
                    List<Point> connectors = new ArrayList<Point>();
                    JSONArray c = b.optJSONArray("connectors");
                    for (int k = 0; c != null && k < c.length(); k++) {
                        connectors.add(new Point(c.getJSONObject(k).getDouble("x"), c.getJSONObject(k).getDouble("y")));
                    }
                    return new NPBuilding(cityId, buildingId, b.optString("name"), connectors);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCityId() {
        return cityId;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getName() {
        return name;
    }

    public List<Point> getConnectors() {
        return connectors;
    }
}
