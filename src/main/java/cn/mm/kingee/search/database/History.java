package cn.mm.kingee.search.database;

import java.util.Date;

/**
 * One row of the shop search history.
 */
public class History {

    /** search text */
    private String content;
    /** when it was searched */
    private Date time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
