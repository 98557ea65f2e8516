/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk.route;

import android.os.Handler;
import android.os.Looper;

import com.esri.core.geometry.Point;
import com.esri.core.io.UserCredentials;

import cn.milatro.data.NPLocalPoint;
import cn.milatro.mapsdk.data.NPBuilding;
import cn.milatro.mapsdk.data.NPMapInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Solves routes in one building from its map data, plainly: on a floor, along the x axis and then
 * the y axis (one turn); between floors, through the building's connector (lift / stairs) that
 * makes the way shortest. Results and failures reach the listeners on the main thread.
 */
public class NPRouteManager {

    public interface NPRouteManagerListener {
        void didSolveRouteWithResult(NPRouteManager routeManager, NPRouteResult result);

        void didRetrieveDefaultRouteTaskParameters(NPRouteManager routeManager);

        void didFailSolveRouteWithError(NPRouteManager routeManager, Exception e);

        void didFailRetrieveDefaultRouteTaskParametersWithError(NPRouteManager routeManager, Exception e);
    }

    private final NPBuilding building;
    private final List<NPMapInfo> mapInfos;
    private final List<NPRouteManagerListener> listeners = new ArrayList<NPRouteManagerListener>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public NPRouteManager(NPBuilding building, UserCredentials credentials, List<NPMapInfo> mapInfos) {
        this.building = building;
        this.mapInfos = mapInfos == null ? new ArrayList<NPMapInfo>() : mapInfos;
    }

    public void addRouteManagerListener(NPRouteManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeRouteManagerListener(NPRouteManagerListener listener) {
        listeners.remove(listener);
    }

    public void requestRoute(NPLocalPoint start, NPLocalPoint end) {
        NPRouteResult result = null;
        Exception error = null;
        try {
            result = solve(start, end);
        } catch (Exception e) {
            error = e;
        }
        final NPRouteResult r = result;
        final Exception err = error;
        main.post(new Runnable() {
            @Override
            public void run() {
                for (NPRouteManagerListener l : new ArrayList<NPRouteManagerListener>(listeners)) {
                    if (r != null) {
                        l.didSolveRouteWithResult(NPRouteManager.this, r);
                    } else {
                        l.didFailSolveRouteWithError(NPRouteManager.this, err);
                    }
                }
            }
        });
    }

    private NPRouteResult solve(NPLocalPoint start, NPLocalPoint end) {
        if (start == null || end == null) {
            throw new IllegalArgumentException("Route needs a start and an end");
        }
        NPMapInfo startFloor = floor(start.getFloor());
        NPMapInfo endFloor = floor(end.getFloor());
        List<NPRoutePart> parts = new ArrayList<NPRoutePart>();
        if (startFloor == endFloor) {
            parts.add(new NPRoutePart(startFloor, path(start.getX(), start.getY(), end.getX(), end.getY())));
        } else {
            Point via = null;
            double best = Double.MAX_VALUE;
            for (Point c : building.getConnectors()) {
                double d = Math.abs(c.getX() - start.getX()) + Math.abs(c.getY() - start.getY())
                        + Math.abs(end.getX() - c.getX()) + Math.abs(end.getY() - c.getY());
                if (d < best) {
                    best = d;
                    via = c;
                }
            }
            if (via == null) {
                throw new IllegalStateException("No way between floors " + start.getFloor() + " and " + end.getFloor());
            }
            parts.add(new NPRoutePart(startFloor, path(start.getX(), start.getY(), via.getX(), via.getY())));
            parts.add(new NPRoutePart(endFloor, path(via.getX(), via.getY(), end.getX(), end.getY())));
        }
        return new NPRouteResult(parts);
    }

    private NPMapInfo floor(int number) {
        for (NPMapInfo m : mapInfos) {
            if (m.getFloorNumber() == number) {
                return m;
            }
        }
        throw new IllegalArgumentException("No floor " + number + " in " + building.getBuildingId());
    }

    private static List<Point> path(double x1, double y1, double x2, double y2) {
        List<Point> points = new ArrayList<Point>();
        points.add(new Point(x1, y1));
        if (x1 != x2 && y1 != y2) {
            points.add(new Point(x2, y1));
        }
        points.add(new Point(x2, y2));
        return points;
    }
}
