/*
 * Wraps one page of IPOs in a data field typed as ArrayList rather than List. data stays null
 * until it is set.
 */
package com.solvotia.wt.ipo.model.bean;

import java.util.ArrayList;

/**
 * Body of the IPO list: one page of IPOs.
 */
public class IpoInfoApiBean {

    private ArrayList<IpoInfoBean> data;

    public ArrayList<IpoInfoBean> getData() {
        return data;
    }

    public void setData(ArrayList<IpoInfoBean> data) {
        this.data = data;
    }

}
