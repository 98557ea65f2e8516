package com.milatro.maps.datamodel;

import com.esri.core.geometry.Point;

/**
 * A rectangle in map coordinates that grows to cover the points it is fed; used to frame a route
 * or a set of points on the map.
 */
public class NPLocalRegion {

    private double xmin;
    private double ymin;
    private double xmax;
    private double ymax;

    public void initialize(double xmin, double ymin, double xmax, double ymax) {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    /**
     * Grows the region so that it covers the point.
     */
    public void eat(Point point) {
        xmin = Math.min(xmin, point.getX());
        ymin = Math.min(ymin, point.getY());
        xmax = Math.max(xmax, point.getX());
        ymax = Math.max(ymax, point.getY());
    }

    /**
     * Widens every side by the offset.
     */
    public void offset(int offset) {
        xmin -= offset;
        ymin -= offset;
        xmax += offset;
        ymax += offset;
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
