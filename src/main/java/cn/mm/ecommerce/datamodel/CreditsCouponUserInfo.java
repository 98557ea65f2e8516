package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * The user's details sent with a points-for-coupon exchange.
 */
public class CreditsCouponUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String number;
    private String phoneNumber;
    private int ticketNo;
    private String name;
    private String address;
    private String phonenumberaddress;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(int ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhonenumberaddress() {
        return phonenumberaddress;
    }

    public void setPhonenumberaddress(String phonenumberaddress) {
        this.phonenumberaddress = phonenumberaddress;
    }
}
