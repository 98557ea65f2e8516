package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * The answer of a points exchange: resultCode 1 is success; amount is the points left.
 */
public class ExchangeCoupon implements Serializable {

    private static final long serialVersionUID = 1L;
    private int resultCode;
    private String message;
    private int amount;
    private String ticketUuid;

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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getTicketUuid() {
        return ticketUuid;
    }

    public void setTicketUuid(String ticketUuid) {
        this.ticketUuid = ticketUuid;
    }
}
