package com.milatro.maps.datamodel;

/**
 * One map data version of a building.
 */
public class MapVersionInfo {

    /** id of the map data file */
    private String fileId;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
