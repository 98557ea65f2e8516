package cn.mm.ecommerce.login.datamodel;

import java.io.Serializable;

/**
 * What a registration sends.
 */
public class RegisterItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String mobilePhone;
    private String userPwd;
    private String validationCode;
    private String authorizedCode;
    private String cid;
    private String userId;  // the third-party account id (RegisterForThird)

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public void setValidationCode(String validationCode) {
        this.validationCode = validationCode;
    }

    public String getAuthorizedCode() {
        return authorizedCode;
    }

    public void setAuthorizedCode(String authorizedCode) {
        this.authorizedCode = authorizedCode;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
