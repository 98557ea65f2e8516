package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * An enterprise in the enterprise show list.
 */
public class EnterpriseShow implements Serializable {

    private static final long serialVersionUID = 1L;
    private String companyId;
    private String companyName;
    private String logo;  // image id of the logo

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
