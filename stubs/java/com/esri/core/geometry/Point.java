/*
 * Stand-in for the ArcGIS Runtime for Android map library (com.esri.*), a vendor SDK not to be had:
 * the plain geometry/graphics types that the project's indoor map code and the indoor map SDK
 * stand-in (cn.milatro.mapsdk) pass around. Called members only.
 */
package com.esri.core.geometry;

/** A map point (map units). */
public class Point implements java.io.Serializable {
    private double x;
    private double y;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point(" + x + ", " + y + ")";
    }
}
