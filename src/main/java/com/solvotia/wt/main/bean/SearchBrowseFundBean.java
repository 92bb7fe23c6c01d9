/*
 * One page of fund entries with paging counters, shaped like the news page holder: data lists
 * nested DataBean items, and dataTotal, pageNo, pageSize and pageTotal give the page's place in
 * the full result. Counters default to 0 and the list to null.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class SearchBrowseFundBean {

    /**
     * Null when unset, so a page never filled and an empty page look different to callers.
     */
    private List<DataBean> data;
    /**
     * Counters are stored as given; nothing here checks that data's size matches pageSize or that
     * pageNo is at most pageTotal.
     */
    private int dataTotal;
    private int pageNo;
    private int pageSize;
    private int pageTotal;

    public List<DataBean> getData() {
        return data;
    }

    public int getDataTotal() {
        return dataTotal;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    /**
     * One fund row with currency, latestNav, performance, period, productId and productName as
     * strings, plus an int optionalStatus.
     */
    public static class DataBean {

        private String currency;
        private String latestNav;
        /**
         * optionalStatus is the only int in the row, so it reads 0 when never set, while every
         * string field reads null.
         */
        private int optionalStatus;
        private String performance;
        private String period;
        /**
         * productId is a String, so ids with leading zeros or letters keep them unchanged.
         */
        private String productId;
        private String productName;

        public String getCurrency() {
            return currency;
        }

        public String getLatestNav() {
            return latestNav;
        }

        public int getOptionalStatus() {
            return optionalStatus;
        }

        public String getPerformance() {
            return performance;
        }

        public String getPeriod() {
            return period;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setLatestNav(String latestNav) {
            this.latestNav = latestNav;
        }

        public void setOptionalStatus(int optionalStatus) {
            this.optionalStatus = optionalStatus;
        }

        public void setPerformance(String performance) {
            this.performance = performance;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
