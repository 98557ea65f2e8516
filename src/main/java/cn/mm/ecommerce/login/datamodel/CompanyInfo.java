package cn.mm.ecommerce.login.datamodel;

import java.io.Serializable;

/**
 * A company the user is certified in.
 */
public class CompanyInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String realName;
    private String companyName;
    private String section;
    private String position;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
