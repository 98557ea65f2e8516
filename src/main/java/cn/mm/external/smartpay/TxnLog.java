/*
 * Mutable transaction record: seventeen String fields with plain getters and setters, plus two
 * derived methods that turn raw codes into Chinese display labels. getStatus reads txnStaCd and
 * getType reads txnCd. Neither caches its result, so each call reflects the current field value,
 * and each needs its field set first.
 */
package cn.mm.external.smartpay;

/**
 * 交易记录
 */
public class TxnLog {
    private String custId;
    private String openBrhId;
    private String prdtNo;
    private String prdtType;
    private String merId;
    private String merNm;
    private String intTxnDt;
    private String intTxnTm;
    private String intTxnSeqId;
    private String accessRefSeqId;
    private String txnAt;
    private String txnFeeAt;
    private String acctBalAt;
    private String availBalAt;
    private String txnStaCd;
    private String termId;
    private String txnCd;

    public String getCustId() {
        return custId;
    }

    public String getOpenBrhId() {
        return openBrhId;
    }

    public String getPrdtNo() {
        return prdtNo;
    }

    public String getPrdtType() {
        return prdtType;
    }

    public String getMerId() {
        return merId;
    }

    public String getMerNm() {
        return merNm;
    }

    public String getIntTxnDt() {
        return intTxnDt;
    }

    public String getIntTxnTm() {
        return intTxnTm;
    }

    public String getIntTxnSeqId() {
        return intTxnSeqId;
    }

    public String getAccessRefSeqId() {
        return accessRefSeqId;
    }

    public String getTxnAt() {
        return txnAt;
    }

    public String getTxnFeeAt() {
        return txnFeeAt;
    }

    public String getAcctBalAt() {
        return acctBalAt;
    }

    public String getAvailBalAt() {
        return availBalAt;
    }

    public String getTxnStaCd() {
        return txnStaCd;
    }

    public String getTermId() {
        return termId;
    }

    public String getTxnCd() {
        return txnCd;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public void setOpenBrhId(String openBrhId) {
        this.openBrhId = openBrhId;
    }

    public void setPrdtNo(String prdtNo) {
        this.prdtNo = prdtNo;
    }

    public void setPrdtType(String prdtType) {
        this.prdtType = prdtType;
    }

    public void setMerId(String merId) {
        this.merId = merId;
    }

    public void setMerNm(String merNm) {
        this.merNm = merNm;
    }

    public void setIntTxnDt(String intTxnDt) {
        this.intTxnDt = intTxnDt;
    }

    public void setIntTxnTm(String intTxnTm) {
        this.intTxnTm = intTxnTm;
    }

    public void setIntTxnSeqId(String intTxnSeqId) {
        this.intTxnSeqId = intTxnSeqId;
    }

    public void setAccessRefSeqId(String accessRefSeqId) {
        this.accessRefSeqId = accessRefSeqId;
    }

    public void setTxnAt(String txnAt) {
        this.txnAt = txnAt;
    }

    public void setTxnFeeAt(String txnFeeAt) {
        this.txnFeeAt = txnFeeAt;
    }

    public void setAcctBalAt(String acctBalAt) {
        this.acctBalAt = acctBalAt;
    }

    public void setAvailBalAt(String availBalAt) {
        this.availBalAt = availBalAt;
    }

    public void setTxnStaCd(String txnStaCd) {
        this.txnStaCd = txnStaCd;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setTxnCd(String txnCd) {
        this.txnCd = txnCd;
    }

    /**
     * Maps the numeric status code to a label through a switch: 0 to 4 each give one label, and
     * any other integer matches no case and returns the empty string.
     */
    public String getStatus(){
        String status = "";
        // Integer.parseInt throws NumberFormatException when txnStaCd is null, empty or not a
        // whole number, so callers must make sure it holds digits; leading zeros are accepted,
        // e.g. "02" parses to 2 and yields "成功".
        int sta = Integer.parseInt(txnStaCd);
        switch (sta){
            case 0:{
                status = "挂起";break;
            }
            case 1:{
                status = "失败";break;
            }
            case 2:{
                status = "成功";break;
            }
            case 3:{
                status = "已冲正";break;
            }
            case 4:{
                status = "已取消";break;
            }
        }
        // Because of the empty-string default, an unknown code shows as blank instead of failing.
        return status;
    }

    /**
     * Picks a label by testing txnCd prefixes in order and returns the first match, or the empty
     * string when none fits.
     */
    public String getType(){
        String type = "";
        // startsWith on a null txnCd throws NullPointerException, so this field must be set before
        // calling.
        if(txnCd.startsWith("A00401")){
            type = "客户开户";
        }else if(txnCd.startsWith("F00501")){
            type = "绑定交通卡";
        }else if(txnCd.startsWith("F00541")){
            type = "解绑交通卡";
        }else if(txnCd.startsWith("C00166")){
            type = "充值";
        }else if(txnCd.startsWith("B0010")){
            type = "消费";
        }
        return type;
    }

}
