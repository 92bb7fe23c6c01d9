/*
 * Wraps a typed list read from or written to a response body; getList is null until the list is
 * set.
 */
package com.garrevio.common.bean;

import java.util.List;

/**
 * A response body that holds a list under "list".
 */
public class BaseListBean<T> {

    private List<T> list;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
