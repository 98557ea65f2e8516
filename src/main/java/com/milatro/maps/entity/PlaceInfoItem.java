package com.milatro.maps.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The building a map shows; handed to the location service in its Intent.
 */
public class PlaceInfoItem implements Parcelable {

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

    public PlaceInfoItem() {
    }

    protected PlaceInfoItem(Parcel in) {
        buildingId = in.readString();
        cityId = in.readString();
        beaconServiceUuid = in.readString();
        beaconRegionMajor = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(buildingId);
        dest.writeString(cityId);
        dest.writeString(beaconServiceUuid);
        dest.writeString(beaconRegionMajor);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlaceInfoItem> CREATOR = new Creator<PlaceInfoItem>() {
        @Override
        public PlaceInfoItem createFromParcel(Parcel in) {
            return new PlaceInfoItem(in);
        }

        @Override
        public PlaceInfoItem[] newArray(int size) {
            return new PlaceInfoItem[size];
        }
    };
}
