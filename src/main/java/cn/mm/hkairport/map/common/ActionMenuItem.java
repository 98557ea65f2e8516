package cn.mm.hkairport.map.common;

import android.graphics.drawable.Drawable;

/**
 * One entry of the map's search / sliding menu: its icon (and selected icon), its text, the POI
 * type it stands for and whether it is chosen.
 */
public class ActionMenuItem {
    private Drawable drawable;
    private Drawable selectedDrawable;
    private String name;
    private int poiType;
    private boolean choice;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getSelectedDrawable() {
        return selectedDrawable;
    }

    public void setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
