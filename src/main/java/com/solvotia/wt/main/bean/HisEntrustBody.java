/*
 * Wraps the list of HisEntrust order entries from a history response body; the list is null until
 * set.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class HisEntrustBody {

    private List<HisEntrust> list;

    public List<HisEntrust> getList() {
        return list;
    }

    public void setList(List<HisEntrust> list) {
        this.list = list;
    }

}
