package cn.mm.kingee.search.datamodel;

/**
 * One row of the search result list: a shop or an activity.
 *
 * @param <T> the shop or activity
 */
public class SearchResultWrapper<T> {

    private T t;
    /** 1 shop, 2 activity */
    private int type;

    public SearchResultWrapper(T t) {
        this.t = t;
    }

    public T getT() {
        return t;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
