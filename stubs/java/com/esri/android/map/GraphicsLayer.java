/*
 * Stand-in for the ArcGIS Runtime for Android map library (com.esri.*), a vendor SDK not to be had:
 * the plain geometry/graphics types that the project's indoor map code and the indoor map SDK
 * stand-in (cn.milatro.mapsdk) pass around. Called members only.
 */
package com.esri.android.map;

import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.List;

/** A layer of graphics over the map; a map view draws each layer in the order added. */
public class GraphicsLayer {
    private final List<Graphic> graphics = new ArrayList<Graphic>();
    private Runnable onChange;

    /** Returns the graphic's id in this layer. */
    public int addGraphic(Graphic graphic) {
        graphics.add(graphic);
        changed();
        return graphics.size() - 1;
    }

    public void removeAll() {
        graphics.clear();
        changed();
    }

    public List<Graphic> getGraphics() {
        return graphics;
    }

    /** Called by the view that shows the layer, to redraw on a change. */
    public void setOnChange(Runnable onChange) {
        this.onChange = onChange;
    }

    private void changed() {
        if (onChange != null) {
            onChange.run();
        }
    }
}
