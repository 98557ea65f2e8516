package com.peldetec.goldpalace.datamodel;

/**
 * A building of a community (GetBuildingsByCommunity).
 */
public class ONCPBuildingPO {

    private String buildingId;
    private String buildingName;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }
}
