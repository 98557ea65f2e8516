package cn.mm.ecommerce.login.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The user's profile. Parcelable so it can travel in a Bundle; writeToParcel and the Parcel
 * constructor keep the same field order.
 */
public class UserInfo implements Parcelable {

    private String userCode;
    private String userAlias;
    private String realName;
    private String cardType;
    private String cardNumber;
    private String gender;
    private String birthday;
    private String email;
    private String mobilePhone;
    private String hobby;
    private String imageId;
    private String createDate;
    private String updateDate;
    private String organizationId;
    private String sign;
    private String backGround;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBackGround() {
        return backGround;
    }

    public void setBackGround(String backGround) {
        this.backGround = backGround;
    }

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        userCode = in.readString();
        userAlias = in.readString();
        realName = in.readString();
        cardType = in.readString();
        cardNumber = in.readString();
        gender = in.readString();
        birthday = in.readString();
        email = in.readString();
        mobilePhone = in.readString();
        hobby = in.readString();
        imageId = in.readString();
        createDate = in.readString();
        updateDate = in.readString();
        organizationId = in.readString();
        sign = in.readString();
        backGround = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userCode);
        dest.writeString(userAlias);
        dest.writeString(realName);
        dest.writeString(cardType);
        dest.writeString(cardNumber);
        dest.writeString(gender);
        dest.writeString(birthday);
        dest.writeString(email);
        dest.writeString(mobilePhone);
        dest.writeString(hobby);
        dest.writeString(imageId);
        dest.writeString(createDate);
        dest.writeString(updateDate);
        dest.writeString(organizationId);
        dest.writeString(sign);
        dest.writeString(backGround);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
