/*
 * Pairs a page of warrant rows with a total given as a string; the two are set separately, so
 * total is not computed from the list size and the list may be null.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class WarrantBean {
    /**
     * The list reference is stored and returned as it is, so changes made through getList show up
     * in this bean.
     */
    private List<Warrant> list;
    private String total;

    public List<Warrant> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<Warrant> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
