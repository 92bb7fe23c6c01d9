/*
 * Holds one page of public-fund positions: four paging counters and a list of DataBean rows, one
 * per product holding. Each row has product id and name, currency, available and frozen shares,
 * market value, accumulated profit, unit net value and its date. Every row value is text, and
 * FundPublicPositionDetail repeats these same row fields for a single product, adding limits and
 * per-dividend items.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

/**
 * 公募持仓概览
 */
public class FundPublicPosition {

    /**
     * The paging counters are ints that default to 0, and they are stored without any check
     * against each other or against data.
     */
    private int pageNo;
    private int pageSize;
    private int pageTotal;
    private int dataTotal;
    /**
     * Null until set; the getter returns the stored list itself, so edits through it change this
     * object.
     */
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
         * Shares and amounts stay as strings, so any arithmetic on availableShare, frozenShare or
         * mktVal needs parsing first.
         */
        private String accumulateProfit;
        private String availableShare;
        private String currency;
        private String frozenShare;
        private String mktVal;
        private String navDate;
        private String productId;
        private String productName;
        /**
         * unitNav pairs with navDate in the same row, and nothing here checks that both are
         * present.
         */
        private String unitNav;

        public String getAccumulateProfit() {
            return accumulateProfit;
        }

        public String getAvailableShare() {
            return availableShare;
        }

        public String getCurrency() {
            return currency;
        }

        public String getFrozenShare() {
            return frozenShare;
        }

        public String getMktVal() {
            return mktVal;
        }

        public String getNavDate() {
            return navDate;
        }

        public String getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getUnitNav() {
            return unitNav;
        }

        public void setAccumulateProfit(String accumulateProfit) {
            this.accumulateProfit = accumulateProfit;
        }

        public void setAvailableShare(String availableShare) {
            this.availableShare = availableShare;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setFrozenShare(String frozenShare) {
            this.frozenShare = frozenShare;
        }

        public void setMktVal(String mktVal) {
            this.mktVal = mktVal;
        }

        public void setNavDate(String navDate) {
            this.navDate = navDate;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setUnitNav(String unitNav) {
            this.unitNav = unitNav;
        }
    }
}
