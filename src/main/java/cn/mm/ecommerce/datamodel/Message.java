package cn.mm.ecommerce.datamodel;

import java.io.Serializable;
import java.util.Date;

/**
 * A message to the user.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;
    private String title;
    private String context;  // the message text
    private Date sendDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public Date getSendDate() {
        return sendDate;
    }

    public void setSendDate(Date sendDate) {
        this.sendDate = sendDate;
    }
}
