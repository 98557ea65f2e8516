/*
 * Mutable container for account details, with one private String field per value and a getter and
 * setter for each that store and return it as is. Nothing is computed or checked, and every field
 * stays null until its setter runs.
 */
package cn.mm.external.smartpay;

public class AcctInfo {
    private String custId;//交易账号
    private String prdtNo;
    private String openBrh;
    private String depFlag;
    private String acctStat;
    private String validityDate;
    private String openDt;
    private String prdtType;
    /**
     * Paired with merNm, but the two are set independently, so they may disagree or one may stay
     * null.
     */
    private String merId;
    private String merNm;
    /**
     * Balance kept as a String; getBalAt and getAvailAt are declared before their setters, but
     * that order has no effect on behaviour.
     */
    private String balAt;
    /**
     * Kept apart from balAt with no link enforced between them, so both must be set for a full
     * record and any comparison means parsing both.
     */
    private String availAt;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getPrdtNo() {
        return prdtNo;
    }

    public void setPrdtNo(String prdtNo) {
        this.prdtNo = prdtNo;
    }

    public String getOpenBrh() {
        return openBrh;
    }

    public void setOpenBrh(String openBrh) {
        this.openBrh = openBrh;
    }

    public String getDepFlag() {
        return depFlag;
    }

    public void setDepFlag(String depFlag) {
        this.depFlag = depFlag;
    }

    public String getAcctStat() {
        return acctStat;
    }

    public void setAcctStat(String acctStat) {
        this.acctStat = acctStat;
    }

    public String getValidityDate() {
        return validityDate;
    }

    public void setValidityDate(String validityDate) {
        this.validityDate = validityDate;
    }

    public String getOpenDt() {
        return openDt;
    }

    public void setOpenDt(String openDt) {
        this.openDt = openDt;
    }

    public String getPrdtType() {
        return prdtType;
    }

    public void setPrdtType(String prdtType) {
        this.prdtType = prdtType;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public String getMerNm() {
        return merNm;
    }

    public void setMerNm(String merNm) {
        this.merNm = merNm;
    }

    public String getBalAt() {
        return balAt;
    }

    public String getAvailAt() {
        return availAt;
    }

    public void setBalAt(String balAt) {
        this.balAt = balAt;
    }

    public void setAvailAt(String availAt) {
        this.availAt = availAt;
    }
}
