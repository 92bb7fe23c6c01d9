/*
 * Holds a count and a settlement_list of StockStatement entries.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class StatementBody {
    /**
     * count is set on its own and is not derived from the list, so it may differ from
     * settlement_list's size.
     */
    private int count;
    private List<StockStatement> settlement_list;

    public int getCount() {
        return count;
    }

    public List<StockStatement> getSettlement_list() {
        return settlement_list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSettlement_list(List<StockStatement> settlement_list) {
        this.settlement_list = settlement_list;
    }
}
