/*
 * Plain mutable holder for one balance record. Every field is a String that starts as null, each
 * setter stores its argument unchanged and each getter returns it, with no parsing, validation or
 * defaults. Amount fields such as txnAt and acctBalAt therefore stay as text, so any arithmetic or
 * formatting must convert them first. Many field names match those in TxnLog, but nothing here
 * copies values between the two.
 */
package cn.mm.external.smartpay;

public class AcctBal {
    private String custId;
    private String openBrhId;
    /**
     * 业务产品代码
     */
    private String prdtNo;
    private String intTxnDt;
    private String intTxnTm;
    private String acceptBrhId;
    private String intTxnSeqId;
    private String accessRefSeqId;
    /**
     * 订单金额
     */
    private String txnAt;
    private String txnFeeAt;
    /**
     * 账户余额
     */
    private String acctBalAt;
    /**
     * Stored separately from acctBalAt; nothing here ties the two together or checks that one does
     * not exceed the other.
     */
    private String availBalAt;
    /**
     * Has the same name as the TxnLog field that TxnLog.getStatus parses as an integer, but here
     * it is only stored and never read as a number.
     */
    private String txnStaCd;
    /**
     * 终端号码
     */
    private String termId;
    /**
     * 交易代码
     */
    private String txnCd;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getOpenBrhId() {
        return openBrhId;
    }

    public void setOpenBrhId(String openBrhId) {
        this.openBrhId = openBrhId;
    }

    public String getPrdtNo() {
        return prdtNo;
    }

    public void setPrdtNo(String prdtNo) {
        this.prdtNo = prdtNo;
    }

    public String getIntTxnDt() {
        return intTxnDt;
    }

    public void setIntTxnDt(String intTxnDt) {
        this.intTxnDt = intTxnDt;
    }

    public String getIntTxnTm() {
        return intTxnTm;
    }

    public void setIntTxnTm(String intTxnTm) {
        this.intTxnTm = intTxnTm;
    }

    public String getAcceptBrhId() {
        return acceptBrhId;
    }

    public void setAcceptBrhId(String acceptBrhId) {
        this.acceptBrhId = acceptBrhId;
    }

    public String getIntTxnSeqId() {
        return intTxnSeqId;
    }

    public void setIntTxnSeqId(String intTxnSeqId) {
        this.intTxnSeqId = intTxnSeqId;
    }

    public String getAccessRefSeqId() {
        return accessRefSeqId;
    }

    public void setAccessRefSeqId(String accessRefSeqId) {
        this.accessRefSeqId = accessRefSeqId;
    }

    public String getTxnAt() {
        return txnAt;
    }

    public void setTxnAt(String txnAt) {
        this.txnAt = txnAt;
    }

    public String getTxnFeeAt() {
        return txnFeeAt;
    }

    public void setTxnFeeAt(String txnFeeAt) {
        this.txnFeeAt = txnFeeAt;
    }

    public String getAcctBalAt() {
        return acctBalAt;
    }

    public void setAcctBalAt(String acctBalAt) {
        this.acctBalAt = acctBalAt;
    }

    public String getAvailBalAt() {
        return availBalAt;
    }

    public void setAvailBalAt(String availBalAt) {
        this.availBalAt = availBalAt;
    }

    public String getTxnStaCd() {
        return txnStaCd;
    }

    public void setTxnStaCd(String txnStaCd) {
        this.txnStaCd = txnStaCd;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getTxnCd() {
        return txnCd;
    }

    public void setTxnCd(String txnCd) {
        this.txnCd = txnCd;
    }
}
