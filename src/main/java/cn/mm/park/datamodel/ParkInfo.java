/*
 * Plain mutable record of one parking stay: car code, parking time, entry time, amount, order
 * number, image id, location name and poi id. It has no logic and no Parcelable support.
 */
package cn.mm.park.datamodel;

import java.util.Date;

public class ParkInfo {

    private String carcode;

    private long parkingTime;

    /**
     * The getter returns and the setter stores this same Date object, so a caller that mutates it
     * changes the record.
     */
    private Date entrytime;

    private long amount;

    private String orderNo;

    private String imageId;

    private String geoName;

    private String poiId;

    public String getCarcode() {
        return carcode;
    }

    public void setCarcode(String carcode) {
        this.carcode = carcode;
    }

    public long getParkingTime() {
        return parkingTime;
    }

    public void setParkingTime(long parkingTime) {
        this.parkingTime = parkingTime;
    }

    public Date getEntrytime() {
        return entrytime;
    }

    public void setEntrytime(Date entrytime) {
        this.entrytime = entrytime;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }
}
