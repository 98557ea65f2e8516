/*
 * Stand-in for the indoor map SDK (cn.milatro.mapsdk / data / locationengine / ibeacon), the
 * maker's own renderer and beacon location engine, not to be had. A plain working replacement that
 * lets the project's map code run: it reads the map data files of a building (see NPMapFileManager
 * for their layout), draws a floor as plain shapes, answers the view's calls from that data and
 * computes routes plainly from it (straight segments). Called members only.
 */
package cn.milatro.mapsdk.entity;

import android.graphics.drawable.Drawable;

import com.esri.core.symbol.Symbol;

/** A marker drawn as a picture of the given size (dp), shifted by the offsets (dp). */
public class NPPictureMarkerSymbol implements Symbol {
    private final Drawable drawable;
    private float width;
    private float height;
    private float offsetX;
    private float offsetY;

    public NPPictureMarkerSymbol(Drawable drawable) {
        this.drawable = drawable;
        if (drawable != null) {
            width = drawable.getIntrinsicWidth();
            height = drawable.getIntrinsicHeight();
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }
}
