package com.peldetec.goldpalace.utils;

/**
 * Whether the beacon region of a lock is entered (active) or left, as the beacon monitor last
 * reported it. Stored in table BEACON_TRIGGER, one row per lock.
 */
public class BeaconTrigger {
    private Long id;
    private String lockId;
    private boolean isActive;

    public BeaconTrigger(Long id, String lockId, boolean isActive) {
        this.id = id;
        this.lockId = lockId;
        this.isActive = isActive;
    }

    public BeaconTrigger(String lockId, boolean isActive) {
        this(null, lockId, isActive);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
}
