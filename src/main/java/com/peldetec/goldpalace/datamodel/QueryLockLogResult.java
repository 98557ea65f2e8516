package com.peldetec.goldpalace.datamodel;

/**
 * One unlocking of the log.
 */
public class QueryLockLogResult {

    /** place of the lock */
    private String geoName;
    /** milliseconds, as text */
    private String openDate;

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }
}
