/*
 * Holds one page of a paged result, with page number, item list, page size, total count and a
 * more-pages flag, through plain getters and setters; pageSize starts at 0 until set.
 */
package com.solvotia.wt.main.chart.model;

import java.util.List;

/**
 * 一般用于分页加载的列表
 */
public class PagedList<T> {

    private int page;
    private List<T> items;
    private int pageSize = 0;
    private int total;
    /**
     * Starts true, and no method in this class changes it.
     */
    private boolean hasMore = true;


    public int getPage() {
        return page;
    }

    public List<T> getItems() {
        return items;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void onMessage(String key) {
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
