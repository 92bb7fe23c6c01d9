/*
 * Carries a list of FundRecord entries through one field with a plain getter and setter.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class FundRecordBody {
    private List<FundRecord> list;

    public List<FundRecord> getList() {
        return list;
    }

    public void setList(List<FundRecord> list) {
        this.list = list;
    }
}
