/*
 * Carries a list of PanelBean entries in one result field, null until the setter is called.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class GroupStockBodyWithQuotation {

    private List<PanelBean> result;


    public List<PanelBean> getResult() {
        return result;
    }

    public void setResult(List<PanelBean> result) {
        this.result = result;
    }
}
