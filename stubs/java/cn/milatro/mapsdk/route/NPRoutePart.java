/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk.route;

import com.esri.core.geometry.Point;

import cn.milatro.mapsdk.data.NPMapInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The piece of a route on one floor: a polyline, its steps, and the pieces before and after it. */
public class NPRoutePart {
    private final NPMapInfo mapInfo;
    private final List<Point> points;
    private final List<NPDirectionalHint> hints = new ArrayList<NPDirectionalHint>();
    NPRoutePart previous;
    NPRoutePart next;

    NPRoutePart(NPMapInfo mapInfo, List<Point> points) {
        this.mapInfo = mapInfo;
        this.points = points;
        for (int i = 0; i + 1 < points.size(); i++) {
            NPDirectionalHint h = new NPDirectionalHint(points.get(i), points.get(i + 1),
                    hints.isEmpty() ? Double.NaN : hints.get(hints.size() - 1).heading());
            h.setRoutePart(this);
            hints.add(h);
        }
    }

    public NPMapInfo getMapInfo() {
        return mapInfo;
    }

    public List<Point> getPoints() {
        return Collections.unmodifiableList(points);
    }

    public Point getFirstPoint() {
        return points.get(0);
    }

    public Point getLastPoint() {
        return points.get(points.size() - 1);
    }

    public NPRoutePart getPreviousPart() {
        return previous;
    }

    public NPRoutePart getNextPart() {
        return next;
    }

    List<NPDirectionalHint> getHints() {
        return hints;
    }

    double length() {
        double d = 0;
        for (NPDirectionalHint h : hints) {
            d += h.getDistance();
        }
        return d;
    }
}
