/*
 * Wraps a list of fund balance snapshots; the list stays null until setList is called.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class FundInfoListBean {
    private List<FundInfoBean> list;

    public List<FundInfoBean> getList() {
        return list;
    }

    public void setList(List<FundInfoBean> list) {
        this.list = list;
    }
}
