/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk.poi;

import cn.milatro.mapsdk.NPMapEnvironment;
import cn.milatro.mapsdk.NPMapLanguage;
import cn.milatro.mapsdk.data.NPMapInfo;

/** A place on a floor (shop, room, facility): its id, names, category and rectangle. */
public class NPPoi {

    public enum POI_LAYER {
        POI_ROOM, POI_ASSET, POI_FACILITY
    }

    private final String poiId;
    private final String name;
    private final String nameEn;
    private final String categoryId;
    private final POI_LAYER layer;
    private final NPMapInfo.MapExtent extent;

    public NPPoi(String poiId, String name, String nameEn, String categoryId, POI_LAYER layer, NPMapInfo.MapExtent extent) {
        this.poiId = poiId;
        this.name = name;
        this.nameEn = nameEn;
        this.categoryId = categoryId;
        this.layer = layer;
        this.extent = extent;
    }

    public String getPoiID() {
        return poiId;
    }

    /** The name in the map's language. */
    public String getName() {
        return NPMapEnvironment.getMapLanguage() == NPMapLanguage.NPEnglish && !nameEn.isEmpty() ? nameEn : name;
    }

    public String getCategoryID() {
        return categoryId;
    }

    public POI_LAYER getLayer() {
        return layer;
    }

    public NPMapInfo.MapExtent getExtent() {
        return extent;
    }

    public boolean contains(double x, double y) {
        return x >= extent.getXmin() && x <= extent.getXmax() && y >= extent.getYmin() && y <= extent.getYmax();
    }

    /** Distance from the point to the rectangle (0 inside). */
    public double distanceTo(double x, double y) {
        double dx = Math.max(Math.max(extent.getXmin() - x, 0), x - extent.getXmax());
        double dy = Math.max(Math.max(extent.getYmin() - y, 0), y - extent.getYmax());
        return Math.hypot(dx, dy);
    }

    @Override
    public String toString() {
        return "NPPoi(" + poiId + ", " + name + ")";
    }
}
