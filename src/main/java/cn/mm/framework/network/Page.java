package cn.mm.framework.network;

import java.util.List;

/**
 * One page of a paged answer: its rows.
 */
public class Page<T> {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
