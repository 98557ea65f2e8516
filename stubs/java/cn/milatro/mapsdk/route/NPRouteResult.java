/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk.route;

import cn.milatro.data.NPLocalPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A solved route: its parts floor by floor, in walking order. */
public class NPRouteResult {
    private final List<NPRoutePart> parts;

    NPRouteResult(List<NPRoutePart> parts) {
        this.parts = parts;
        for (int i = 0; i < parts.size(); i++) {
            parts.get(i).previous = i > 0 ? parts.get(i - 1) : null;
            parts.get(i).next = i + 1 < parts.size() ? parts.get(i + 1) : null;
        }
    }

    public List<NPRoutePart> getAllRoutePartArray() {
        return Collections.unmodifiableList(parts);
    }

    public List<NPRoutePart> getRoutePartsOnFloor(int floor) {
        List<NPRoutePart> list = new ArrayList<NPRoutePart>();
        for (NPRoutePart p : parts) {
            if (p.getMapInfo().getFloorNumber() == floor) {
                list.add(p);
            }
        }
        return list;
    }

    public List<NPDirectionalHint> getRouteDirectionalHint(NPRoutePart part) {
        return new ArrayList<NPDirectionalHint>(part.getHints());
    }

    /** The step whose segment lies nearest the point, or null when there are no steps. */
    public NPDirectionalHint getDirectionalHintForLocationFromHints(NPLocalPoint point, List<NPDirectionalHint> hints) {
        NPDirectionalHint best = null;
        double bestDistance = Double.MAX_VALUE;
        for (NPDirectionalHint h : hints) {
            double d = h.distanceTo(point.getX(), point.getY());
            if (d < bestDistance) {
                bestDistance = d;
                best = h;
            }
        }
        return best;
    }

    /** Route length (map units, metres). */
    public double getTotalDistance() {
        double d = 0;
        for (NPRoutePart p : parts) {
            d += p.length();
        }
        return d;
    }

    /** True when the point is farther than the distance from the route on its floor (or the route skips that floor). */
    public boolean isDeviatingFromRoute(NPLocalPoint point, double distance) {
        for (NPRoutePart p : getRoutePartsOnFloor(point.getFloor())) {
            for (NPDirectionalHint h : p.getHints()) {
                if (h.distanceTo(point.getX(), point.getY()) <= distance) {
                    return false;
                }
            }
        }
        return true;
    }
}
