package cn.mm.ecommerce.login.datamodel;

import java.io.Serializable;

/**
 * A community the user is certified in.
 */
public class CommunityInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String realName;
    private String projectName;
    private String buildingName;
    private String roomName;
    private String userTypeName;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

    public void setUserTypeName(String userTypeName) {
        this.userTypeName = userTypeName;
    }
}
