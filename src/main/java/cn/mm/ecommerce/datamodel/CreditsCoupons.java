package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of the points coupon lists: resultCode 1 is success, else message tells why.
 */
public class CreditsCoupons implements Serializable {

    private static final long serialVersionUID = 1L;
    private int resultCode;
    private String message;
    private List<CreditsCoupon> tickets;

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

    public List<CreditsCoupon> getTickets() {
        return tickets;
    }

    public void setTickets(List<CreditsCoupon> tickets) {
        this.tickets = tickets;
    }
}
