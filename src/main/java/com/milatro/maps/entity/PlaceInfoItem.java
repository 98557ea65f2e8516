package com.milatro.maps.entity;

/**
 * The building a map shows.
 */
public class PlaceInfoItem {

    private String buildingId;
    private String cityId;
    /** iBeacon UUID of the building */
    private String beaconServiceUuid;
    /** iBeacon major of the building */
    private String beaconRegionMajor;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getBeaconServiceUuid() {
        return beaconServiceUuid;
    }

    public void setBeaconServiceUuid(String beaconServiceUuid) {
        this.beaconServiceUuid = beaconServiceUuid;
    }

    public String getBeaconRegionMajor() {
        return beaconRegionMajor;
    }

    public void setBeaconRegionMajor(String beaconRegionMajor) {
        this.beaconRegionMajor = beaconRegionMajor;
    }
}
