/*
 * Holds the reply to a lock-log upload as three string fields, including success as text rather
 * than a boolean; UpdateLockLogItem.parseResult returns an instance of it.
 */
package com.lorravio.ble.locklogentity;

public class UpdateLockLogResult {
    private String context;
    private String reCode;
    private String success;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getReCode() {
        return reCode;
    }

    public void setReCode(String reCode) {
        this.reCode = reCode;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
