package cn.mm.ecommerce.login.invokeitem;

import java.io.Serializable;

/**
 * The account fields that RecoverPassword sends.
 */
public class OAccountVO implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userCode;
    private String mobilePhone;
    private String validationCode;
    private String newPassword;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public void setValidationCode(String validationCode) {
        this.validationCode = validationCode;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
