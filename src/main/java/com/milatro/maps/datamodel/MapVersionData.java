package com.milatro.maps.datamodel;

import java.util.ArrayList;

/**
 * The GetCurrentMapVersion answer: the map versions of a building.
 */
public class MapVersionData {

    private ArrayList<MapVersionInfo> data;

    public ArrayList<MapVersionInfo> getData() {
        return data;
    }

    public void setData(ArrayList<MapVersionInfo> data) {
        this.data = data;
    }
}
