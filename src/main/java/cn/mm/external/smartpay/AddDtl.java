/*
 * Mutable record of one additional transaction entry. Each of its eleven String fields has a plain
 * getter and setter, with no conversion, defaults or validation, so unset fields read back as
 * null.
 */
package cn.mm.external.smartpay;

/**
 * 附加交易明细
 */
public class AddDtl {
    private String typeCd;
    private String openBrhId;
    private String merId;
    private String merNm;
    private String custId;
    /**
     * 业务产品代码
     */
    private String prdtNo;
    private String prdtType;
    /**
     * addTxnDt and addTxnTm are separate strings with no format check, so any combined value must
     * be built by the caller.
     */
    private String addTxnDt;
    private String addTxnTm;
    /**
     * Amount kept as text, so parsing and rounding belong to the caller.
     */
    private String txnAt;
    /**
     * Named txnStatus, unlike the txnStaCd that TxnLog turns into a label; this class has no such
     * mapping and returns the raw string.
     */
    private String txnStatus;

    public String getTypeCd() {
        return typeCd;
    }

    public void setTypeCd(String typeCd) {
        this.typeCd = typeCd;
    }

    public String getOpenBrhId() {
        return openBrhId;
    }

    public void setOpenBrhId(String openBrhId) {
        this.openBrhId = openBrhId;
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

    public String getPrdtType() {
        return prdtType;
    }

    public void setPrdtType(String prdtType) {
        this.prdtType = prdtType;
    }

    public String getAddTxnDt() {
        return addTxnDt;
    }

    public void setAddTxnDt(String addTxnDt) {
        this.addTxnDt = addTxnDt;
    }

    public String getAddTxnTm() {
        return addTxnTm;
    }

    public void setAddTxnTm(String addTxnTm) {
        this.addTxnTm = addTxnTm;
    }

    public String getTxnAt() {
        return txnAt;
    }

    public void setTxnAt(String txnAt) {
        this.txnAt = txnAt;
    }

    public String getTxnStatus() {
        return txnStatus;
    }

    public void setTxnStatus(String txnStatus) {
        this.txnStatus = txnStatus;
    }
}
