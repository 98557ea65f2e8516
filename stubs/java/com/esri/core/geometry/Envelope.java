/*
 * Stand-in for the ArcGIS Runtime for Android map library (com.esri.*), a vendor SDK not to be had:
 * the plain geometry/graphics types that the project's indoor map code and the indoor map SDK
 * stand-in (cn.milatro.mapsdk) pass around. Called members only.
 */
package com.esri.core.geometry;

/** An axis-aligned rectangle of the map (map units). */
public class Envelope {
    private final double xmin;
    private final double ymin;
    private final double xmax;
    private final double ymax;

    public Envelope(double xmin, double ymin, double xmax, double ymax) {
        this.xmin = Math.min(xmin, xmax);
        this.ymin = Math.min(ymin, ymax);
        this.xmax = Math.max(xmin, xmax);
        this.ymax = Math.max(ymin, ymax);
    }

    public double getXMin() {
        return xmin;
    }

    public double getYMin() {
        return ymin;
    }

    public double getXMax() {
        return xmax;
    }

    public double getYMax() {
        return ymax;
    }
}
