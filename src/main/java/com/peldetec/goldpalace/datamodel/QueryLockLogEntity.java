package com.peldetec.goldpalace.datamodel;

/**
 * Parameters of an unlocking log query.
 */
public class QueryLockLogEntity {

    private String userCode;
    /** day asked for */
    private String openDateQry;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getOpenDateQry() {
        return openDateQry;
    }

    public void setOpenDateQry(String openDateQry) {
        this.openDateQry = openDateQry;
    }
}
