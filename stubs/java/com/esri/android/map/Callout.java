/*
 * Stand-in for the ArcGIS Runtime for Android map library (com.esri.*), a vendor SDK not to be had:
 * the info bubble of a map view. The stand-in map view shows none, so hiding it has nothing to do.
 */
package com.esri.android.map;

public class Callout {

    public void hide() {
    }
}
