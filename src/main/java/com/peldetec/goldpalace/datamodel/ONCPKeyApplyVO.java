package com.peldetec.goldpalace.datamodel;

import java.io.Serializable;

/**
 * A key application: sent whole by lock/applyKeyForOwner and lock/cancelKeyApply, listed by
 * lock/getKeyApplyList.
 */
public class ONCPKeyApplyVO implements Serializable {

    private String applyUserCode;
    private String applyUserName;
    private String applyUserMobile;
    /** 11 owner, 12 family, 13 tenant, 14 other */
    private int applyUserType;
    private String ownerUserName;
    private String ownerUserMobile;
    private String message;
    private String projectId;
    private String projectName;
    private String buildingId;
    private String buildingName;
    private String roomId;
    private String roomName;
    /** milliseconds */
    private long applyDate;
    /** 0 under review, 1 passed, 2 refused */
    private int status;

    public String getApplyUserCode() {
        return applyUserCode;
    }

    public void setApplyUserCode(String applyUserCode) {
        this.applyUserCode = applyUserCode;
    }

    public String getApplyUserName() {
        return applyUserName;
    }

    public void setApplyUserName(String applyUserName) {
        this.applyUserName = applyUserName;
    }

    public String getApplyUserMobile() {
        return applyUserMobile;
    }

    public void setApplyUserMobile(String applyUserMobile) {
        this.applyUserMobile = applyUserMobile;
    }

    public int getApplyUserType() {
        return applyUserType;
    }

    public void setApplyUserType(int applyUserType) {
        this.applyUserType = applyUserType;
    }

    public String getOwnerUserName() {
        return ownerUserName;
    }

    public void setOwnerUserName(String ownerUserName) {
        this.ownerUserName = ownerUserName;
    }

    public String getOwnerUserMobile() {
        return ownerUserMobile;
    }

    public void setOwnerUserMobile(String ownerUserMobile) {
        this.ownerUserMobile = ownerUserMobile;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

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

    public long getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(long applyDate) {
        this.applyDate = applyDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
