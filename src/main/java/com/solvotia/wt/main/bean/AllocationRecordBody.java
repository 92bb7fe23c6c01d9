/*
 * Wraps one page of allocation rows, a page number and the AllocationRecordBean list for that
 * page, with plain accessors.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * description：送股的数据
 */
public class AllocationRecordBody {

    /**
     *
     * pageNumber	int	页数
     * records	array[object]	数据列表
     *
     */

    private int pageNumber;
    /**
     * The setter stores the list reference as given, so it may be null when absent.
     */
    private List<AllocationRecordBean> records;

    public int getPageNumber() {
        return pageNumber;
    }

    public List<AllocationRecordBean> getRecords() {
        return records;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setRecords(List<AllocationRecordBean> records) {
        this.records = records;
    }
}
