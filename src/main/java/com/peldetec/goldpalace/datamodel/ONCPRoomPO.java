package com.peldetec.goldpalace.datamodel;

/**
 * A room of a building (GetRoomsByBuilding).
 */
public class ONCPRoomPO {

    private String roomId;
    private String roomName;
    /** floor number as text */
    private String floorIndex;
    private String floorName;
    /** "section" marks a floor header row of the picker */
    private String extend1;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getFloorIndex() {
        return floorIndex;
    }

    public void setFloorIndex(String floorIndex) {
        this.floorIndex = floorIndex;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getExtend1() {
        return extend1;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }
}
