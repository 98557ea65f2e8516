package tools;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A door key: a lock the user may open, and the authorization that gave it.
 */
public class BeaconKey implements Parcelable {

    private long keyId;
    private String lockId;
    private String lockName;
    /** Bluetooth address */
    private String lockMac;
    /** 1 marks a lock of the lock screen list */
    private Integer lockType;
    /** "sciener" and "Geacon_kjx" open through the Sciener API */
    private String model;
    /** iBeacon of the lock */
    private String uuid;
    private String major;
    private String minor;
    /** place of the lock */
    private String geoName;
    private String projectId;
    private String projectName;
    private String buildingName;
    private String roomId;
    private String roomName;
    /** chosen by the user */
    private boolean active;
    private String senderUserCode;
    private String receiverUserCode;
    private String receiverUserName;
    private String receiverUserMobile;
    /** 12 family, 13 tenant, 14 other */
    private Integer receiverUserType;
    /** 1 permanent, 2 from startDate to endDate, 3 useNum times */
    private int authorizedType;
    private String startDate;
    private String endDate;
    private int useNum;
    private String authorizedDate;
    /** 1 shared by code */
    private int assignedType;
    private String authorizedCode;
    /** the keys of an authorization, as a JSON array */
    private String lAccessKeyVOs;

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public Integer getLockType() {
        return lockType;
    }

    public void setLockType(Integer lockType) {
        this.lockType = lockType;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(String minor) {
        this.minor = minor;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getSenderUserCode() {
        return senderUserCode;
    }

    public void setSenderUserCode(String senderUserCode) {
        this.senderUserCode = senderUserCode;
    }

    public String getReceiverUserCode() {
        return receiverUserCode;
    }

    public void setReceiverUserCode(String receiverUserCode) {
        this.receiverUserCode = receiverUserCode;
    }

    public String getReceiverUserName() {
        return receiverUserName;
    }

    public void setReceiverUserName(String receiverUserName) {
        this.receiverUserName = receiverUserName;
    }

    public String getReceiverUserMobile() {
        return receiverUserMobile;
    }

    public void setReceiverUserMobile(String receiverUserMobile) {
        this.receiverUserMobile = receiverUserMobile;
    }

    public Integer getReceiverUserType() {
        return receiverUserType;
    }

    public void setReceiverUserType(Integer receiverUserType) {
        this.receiverUserType = receiverUserType;
    }

    public int getAuthorizedType() {
        return authorizedType;
    }

    public void setAuthorizedType(int authorizedType) {
        this.authorizedType = authorizedType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getUseNum() {
        return useNum;
    }

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public String getAuthorizedDate() {
        return authorizedDate;
    }

    public void setAuthorizedDate(String authorizedDate) {
        this.authorizedDate = authorizedDate;
    }

    public int getAssignedType() {
        return assignedType;
    }

    public void setAssignedType(int assignedType) {
        this.assignedType = assignedType;
    }

    public String getAuthorizedCode() {
        return authorizedCode;
    }

    public void setAuthorizedCode(String authorizedCode) {
        this.authorizedCode = authorizedCode;
    }

    public String getLAccessKeyVOs() {
        return lAccessKeyVOs;
    }

    public void setLAccessKeyVOs(String lAccessKeyVOs) {
        this.lAccessKeyVOs = lAccessKeyVOs;
    }

    public BeaconKey() {
    }

    protected BeaconKey(Parcel in) {
        keyId = in.readLong();
        lockId = in.readString();
        lockName = in.readString();
        lockMac = in.readString();
        lockType = (Integer) in.readValue(Integer.class.getClassLoader());
        model = in.readString();
        uuid = in.readString();
        major = in.readString();
        minor = in.readString();
        geoName = in.readString();
        projectId = in.readString();
        projectName = in.readString();
        buildingName = in.readString();
        roomId = in.readString();
        roomName = in.readString();
        active = in.readByte() != 0;
        senderUserCode = in.readString();
        receiverUserCode = in.readString();
        receiverUserName = in.readString();
        receiverUserMobile = in.readString();
        receiverUserType = (Integer) in.readValue(Integer.class.getClassLoader());
        authorizedType = in.readInt();
        startDate = in.readString();
        endDate = in.readString();
        useNum = in.readInt();
        authorizedDate = in.readString();
        assignedType = in.readInt();
        authorizedCode = in.readString();
        lAccessKeyVOs = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(keyId);
        dest.writeString(lockId);
        dest.writeString(lockName);
        dest.writeString(lockMac);
        dest.writeValue(lockType);
        dest.writeString(model);
        dest.writeString(uuid);
        dest.writeString(major);
        dest.writeString(minor);
        dest.writeString(geoName);
        dest.writeString(projectId);
        dest.writeString(projectName);
        dest.writeString(buildingName);
        dest.writeString(roomId);
        dest.writeString(roomName);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(senderUserCode);
        dest.writeString(receiverUserCode);
        dest.writeString(receiverUserName);
        dest.writeString(receiverUserMobile);
        dest.writeValue(receiverUserType);
        dest.writeInt(authorizedType);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(useNum);
        dest.writeString(authorizedDate);
        dest.writeInt(assignedType);
        dest.writeString(authorizedCode);
        dest.writeString(lAccessKeyVOs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeaconKey> CREATOR = new Creator<BeaconKey>() {
        @Override
        public BeaconKey createFromParcel(Parcel in) {
            return new BeaconKey(in);
        }

        @Override
        public BeaconKey[] newArray(int size) {
            return new BeaconKey[size];
        }
    };
}
