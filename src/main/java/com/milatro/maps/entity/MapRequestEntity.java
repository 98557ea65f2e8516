package com.milatro.maps.entity;

/**
 * Parameters of a map version request.
 */
public class MapRequestEntity {

    private String buildingId;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }
}
