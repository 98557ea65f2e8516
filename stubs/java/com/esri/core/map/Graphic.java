/*
 * Stand-in for the ArcGIS Runtime for Android map library (com.esri.*), a vendor SDK not to be had:
 * the plain geometry/graphics types that the project's indoor map code and the indoor map SDK
 * stand-in (cn.milatro.mapsdk) pass around. Called members only.
 */
package com.esri.core.map;

import com.esri.core.geometry.Point;
import com.esri.core.symbol.Symbol;

/** A point on the map drawn with a symbol. */
public class Graphic {
    private final Point geometry;
    private final Symbol symbol;

    public Graphic(Point geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public Point getGeometry() {
        return geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }
}
