/*
 * Wraps the list of StockRecord entries; the list is null until setList is called with one.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * <pre>
 * 描述 :主要是返回的股票记录
 * </pre>
 */

public class StockRecordBody {
    private List<StockRecord> list;

    public List<StockRecord> getList() {
        return list;
    }

    public void setList(List<StockRecord> list) {
        this.list = list;
    }


}
