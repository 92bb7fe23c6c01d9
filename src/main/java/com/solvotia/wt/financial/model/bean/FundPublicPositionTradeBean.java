/*
 * Holds one page of off-exchange fund trade records as plain data. The outer class carries the
 * paging counters and the list of records for the page. The nested DataBean describes a single
 * order. Every property has a getter and setter pair, so a mapper or caller fills the bean through
 * setters and reads it back through getters. Nothing is computed, checked or converted in between.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

//场外基金交易记录
public class FundPublicPositionTradeBean {

    /**
     * Paging counters are stored exactly as set, and each is zero until its setter runs. The bean
     * never checks that pageNo lies within pageTotal or that the list size matches pageSize.
     */
    private int dataTotal;
    private int pageNo;
    private int pageSize;
    private int pageTotal;
    /**
     * Stays null until setData is called. The getter returns the same list reference that was
     * stored, so a change made through one holder is seen by every other.
     */
    private List<DataBean> data;

    public int getDataTotal() {
        return dataTotal;
    }

    public void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One trade order. It is static, so it can be created without an outer instance.
     */
    public static class DataBean {

        /**
         * Amounts, shares, units and dates are kept as strings with no parsing, so any numeric or
         * date handling falls to the code that reads them.
         */
        private String amount;
        /**
         * The only non-string field of a record; it defaults to false.
         */
        private boolean cancelStatus;
        private String completeDate;
        private String createTime;
        private String currency;
        private String dividendType;
        private String expectDate;
        /**
         * orderNo and productId are plain strings, and the bean does nothing to keep them unique
         * within a page.
         */
        private String orderNo;
        private String orderType;
        private String productCurrency;
        private String productId;
        private String productName;
        private String redemptionShare;
        private String subscribeAmount;
        private String tips;
        private String units;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * Uses the is prefix that the JavaBeans rules allow for a boolean, so bean tools see the
         * property name as cancelStatus.
         */
        public boolean isCancelStatus() {
            return cancelStatus;
        }

        public void setCancelStatus(boolean cancelStatus) {
            this.cancelStatus = cancelStatus;
        }

        public String getCompleteDate() {
            return completeDate;
        }

        public void setCompleteDate(String completeDate) {
            this.completeDate = completeDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getDividendType() {
            return dividendType;
        }

        public void setDividendType(String dividendType) {
            this.dividendType = dividendType;
        }

        public String getExpectDate() {
            return expectDate;
        }

        public void setExpectDate(String expectDate) {
            this.expectDate = expectDate;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getProductCurrency() {
            return productCurrency;
        }

        public void setProductCurrency(String productCurrency) {
            this.productCurrency = productCurrency;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getRedemptionShare() {
            return redemptionShare;
        }

        public void setRedemptionShare(String redemptionShare) {
            this.redemptionShare = redemptionShare;
        }

        public String getSubscribeAmount() {
            return subscribeAmount;
        }

        public void setSubscribeAmount(String subscribeAmount) {
            this.subscribeAmount = subscribeAmount;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getUnits() {
            return units;
        }

        public void setUnits(String units) {
            this.units = units;
        }
    }
}
