/*
 * Wraps a list of institution ratings with a total count; total is set separately and is not kept
 * in step with the size of lists.
 */
package com.solvotia.wt.mine.model.bean;

import java.util.List;

public class InvestmentBody {
    private List<InvestmentBank> lists;
    private int total;

    public List<InvestmentBank> getLists() {
        return lists;
    }

    public int getTotal() {
        return total;
    }

    public void setLists(List<InvestmentBank> lists) {
        this.lists = lists;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
