/*
 * Describes one lock-opening record to be uploaded: who opened which lock with which key, where,
 * when, and whether that upload has happened. It is a plain bean. Unset fields keep the Java
 * defaults: 0 for the key numbers, null for the strings and false for the update flag.
 */
package com.peldetec.goldpalace.datamodel;

/**
 * 上传锁相关的开锁记录
 *
 * */
public class UpdateLockLogEntity {

    //主键
    private int primaryKey;
    //用户代码
    private String userCode;
    //LockId
    private String lockId;
    //keyId
    private long keyId;
    //geoName
    private String geoName;
    //lockName
    private String lockName;
    //openLockDate
    private String openLockDate;
    //更新状态
    private boolean updateState;

    //主键
    public int getPrimaryKey() {
        // An int field, so this returns 0 until setPrimaryKey is called.
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    //用户代码
    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    //LockId
    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    //keyId
    public long getKeyId() {
        // The key id is a long while the lock id is a string, so the two identifiers are not
        // interchangeable.
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    //geoName
    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    //lockName
    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    //openLockDate
    public String getOpenLockDate() {
        // The opening time is a string stored as set, with no parsing or format check.
        return openLockDate;
    }

    public void setOpenLockDate(String openLockDate) {
        this.openLockDate = openLockDate;
    }

    //更新状态
    public boolean isUpdateState() {
        // Defaults to false, so a newly built record reads as not yet updated until
        // setUpdateState(true) is called.
        return updateState;
    }

    public void setUpdateState(boolean updateState) {
        this.updateState = updateState;
    }
}
