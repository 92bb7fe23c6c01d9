/*
 * Holds one page of a fund's historical net-value records: four paging counters and a list of
 * DataBean rows, each with a date, price, adjusted price, change and percentage as text. Nothing
 * here derives one counter from another or checks them against the list size; all are stored as
 * given.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

/**
 * 基金历史净值
 */
public class FundPublicHistoryWorth {

    /**
     * These are primitive ints, so each reads 0 when never set; an empty page shows only as data
     * being null or empty.
     */
    private int pageNo;
    private int pageSize;
    private int pageTotal;
    private int dataTotal;
    private List<DataBean> data;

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

    public static class DataBean {

        /**
         * Every value is a String, so prices and changes keep their source formatting and are not
         * rounded or parsed here.
         */
        private String adjPrice;
        private String change;
        private String navDate;
        private String pct;
        private String price;

        public String getAdjPrice() {
            return adjPrice;
        }

        public String getChange() {
            return change;
        }

        public String getNavDate() {
            return navDate;
        }

        public String getPct() {
            return pct;
        }

        public String getPrice() {
            return price;
        }

        public void setAdjPrice(String adjPrice) {
            this.adjPrice = adjPrice;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public void setNavDate(String navDate) {
            this.navDate = navDate;
        }

        public void setPct(String pct) {
            this.pct = pct;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
