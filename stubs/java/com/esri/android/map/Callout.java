/*
 * Stand-in for the ArcGIS Runtime for Android map library (com.esri.*), a vendor SDK not to be had:
 * the info bubble of a map view. The stand-in map view shows none; hide() is what the code calls.
 */
package com.esri.android.map;

public class Callout {
    private boolean showing;

    public void hide() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}
