/*
 * Holds one page of frozen-holding records together with the page number, page size and total
 * record count.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * 用于分页查询返回操作对象
 *
 */
public class FrozenBeanBody {

    //当前页码
    private int pageNumber = 0;
    //分页大小
    private int pageSize = 0;
    //总记录
    private int total = 0;

    /**
     * records stays null until set, while the counters start at 0, so callers must check records
     * for null before iterating.
     */
    private List<FrozenBean> records;

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<FrozenBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRecords(List<FrozenBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
