/*
 * Holds one lock-opening record as a row of the UpdateLockLogEntity table through the litesuits
 * ORM column annotations, with a plain getter and setter for each field.
 */
package com.lorravio.ble.locklogentity;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.Table;

@Table("UpdateLockLogEntity")
public class UpdateLockLogEntity {
    /**
     * primaryKey and updateState stay in the local table only; UpdateLockLogItem writes the other
     * six fields into the upload body.
     */
    @Column("primaryKey")
    private int primaryKey;
    @Column("userCode")
    private String userCode;
    @Column("lockId")
    private String lockId;
    /**
     * keyId is the one numeric field, so it goes into the upload JSON as a number while the rest
     * go as strings.
     */
    @Column("keyId")
    private long keyId;
    @Column("geoName")
    private String geoName;
    @Column("lockName")
    private String lockName;
    /**
     * The date is a String that is sent unchanged, so its format is whatever the caller set.
     */
    @Column("openLockDate")
    private String openLockDate;
    @Column("updateState")
    private boolean updateState; //是否上传成功

    public int getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(int primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public long getKeyId() {
        return keyId;
    }

    public void setKeyId(long keyId) {
        this.keyId = keyId;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getOpenLockDate() {
        return openLockDate;
    }

    public void setOpenLockDate(String openLockDate) {
        this.openLockDate = openLockDate;
    }

    public boolean isUpdateState() {
        return updateState;
    }

    public void setUpdateState(boolean updateState) {
        this.updateState = updateState;
    }
}
