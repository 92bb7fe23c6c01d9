/*
 * Wrapper holding a list of PolicyBean entries; the list is null until set.
 */
package com.solvotia.wt.insurance.model.bean;

import java.util.List;

public class PolicyBody {
    private List<PolicyBean> list;

    public List<PolicyBean> getList() {
        return list;
    }

    public void setList(List<PolicyBean> list) {
        this.list = list;
    }
}
