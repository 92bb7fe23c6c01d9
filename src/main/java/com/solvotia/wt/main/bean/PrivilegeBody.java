/*
 * Holds a list of PrivilegeBean entries; the list stays null until setList is called.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class PrivilegeBody {
    private List<PrivilegeBean> list;

    public List<PrivilegeBean> getList() {
        return list;
    }

    public void setList(List<PrivilegeBean> list) {
        this.list = list;
    }
}
