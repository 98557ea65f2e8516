package cn.mm.ecommerce.datamodel;

import java.io.Serializable;

/**
 * A search keyword.
 */
public class SearchKeyInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
