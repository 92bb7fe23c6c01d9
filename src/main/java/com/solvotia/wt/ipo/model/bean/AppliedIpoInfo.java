/*
 * Wraps the applied-IPO list in a single data field. data stays null until it is set, so readers
 * check it before iterating.
 */
package com.solvotia.wt.ipo.model.bean;

import java.util.List;

/**
 * Body of the applied-IPO list: the applications of the user.
 */
public class AppliedIpoInfo {

    private List<AppliedIpoBean> data;

    public List<AppliedIpoBean> getData() {
        return data;
    }

    public void setData(List<AppliedIpoBean> data) {
        this.data = data;
    }

}
