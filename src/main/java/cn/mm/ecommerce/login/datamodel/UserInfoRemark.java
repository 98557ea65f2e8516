package cn.mm.ecommerce.login.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * The user's profile with the communities and companies the user is certified in.
 */
public class UserInfoRemark implements Serializable {

    private static final long serialVersionUID = 1L;
    private UserInfo userInfo;
    private List<CommunityInfo> communityInfo;
    private List<CompanyInfo> companyInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public List<CommunityInfo> getCommunityInfo() {
        return communityInfo;
    }

    public void setCommunityInfo(List<CommunityInfo> communityInfo) {
        this.communityInfo = communityInfo;
    }

    public List<CompanyInfo> getCompanyInfo() {
        return companyInfo;
    }

    public void setCompanyInfo(List<CompanyInfo> companyInfo) {
        this.companyInfo = companyInfo;
    }
}
