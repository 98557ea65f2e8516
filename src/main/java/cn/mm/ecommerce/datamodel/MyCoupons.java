package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the user's coupon list: resultCode 1 is success, else message tells why.
 */
public class MyCoupons implements Serializable {

    private static final long serialVersionUID = 1L;
    private int resultCode;
    private String message;
    private List<MyCoupon> tickets;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<MyCoupon> getTickets() {
        return tickets;
    }

    public void setTickets(List<MyCoupon> tickets) {
        this.tickets = tickets;
    }
}
