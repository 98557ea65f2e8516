/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk.route;

import com.esri.core.geometry.Point;

/** One step of a route: a straight segment, the turn that starts it and its length. */
public class NPDirectionalHint {

    public enum NPRelativeDirection {
        NPStraight, NPTurnLeft, NPTurnRight, NPLeftForward, NPLeftBackward, NPRightForward, NPRightBackward
    }

    private final Point start;
    private final Point end;
    private final NPRelativeDirection direction;
    private NPRoutePart part;

    /**
     * A step from start to end, turning from the heading of the step before (degrees, counter-clockwise
     * from the x axis; NaN for the first step, which goes straight on).
     */
    public NPDirectionalHint(Point start, Point end, double previousAngle) {
        this.start = start;
        this.end = end;
        double turn = Double.isNaN(previousAngle) ? 0 : heading() - previousAngle;
        while (turn > 180) {
            turn -= 360;
        }
        while (turn <= -180) {
            turn += 360;
        }
        double a = Math.abs(turn);
        if (a < 20) {
            direction = NPRelativeDirection.NPStraight;
        } else if (a < 70) {
            direction = turn > 0 ? NPRelativeDirection.NPLeftForward : NPRelativeDirection.NPRightForward;
        } else if (a < 135) {
            direction = turn > 0 ? NPRelativeDirection.NPTurnLeft : NPRelativeDirection.NPTurnRight;
        } else {
            direction = turn > 0 ? NPRelativeDirection.NPLeftBackward : NPRelativeDirection.NPRightBackward;
        }
    }

    /** Heading of this step, degrees counter-clockwise from the x axis. */
    double heading() {
        return Math.toDegrees(Math.atan2(end.getY() - start.getY(), end.getX() - start.getX()));
    }

    void setRoutePart(NPRoutePart part) {
        this.part = part;
    }

    public Point getStartPoint() {
        return start;
    }

    public Point getEndPoint() {
        return end;
    }

    public NPRelativeDirection getRelativeDirection() {
        return direction;
    }

    public NPRoutePart getRoutePart() {
        return part;
    }

    public double getDistance() {
        return Math.hypot(end.getX() - start.getX(), end.getY() - start.getY());
    }

    /** E.g. "Turn left and go 12 m". */
    public String getDirectionString() {
        long m = Math.round(getDistance());
        switch (direction) {
            case NPTurnLeft:
            case NPLeftForward:
            case NPLeftBackward:
                return "Turn left and go " + m + " m";
            case NPTurnRight:
            case NPRightForward:
            case NPRightBackward:
                return "Turn right and go " + m + " m";
            default:
                return "Go straight " + m + " m";
        }
    }

    /** Distance from the point to this step's segment. */
    double distanceTo(double x, double y) {
        double ax = start.getX(), ay = start.getY(), bx = end.getX(), by = end.getY();
        double len2 = (bx - ax) * (bx - ax) + (by - ay) * (by - ay);
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - ax) * (bx - ax) + (y - ay) * (by - ay)) / len2));
        return Math.hypot(x - (ax + t * (bx - ax)), y - (ay + t * (by - ay)));
    }
}
