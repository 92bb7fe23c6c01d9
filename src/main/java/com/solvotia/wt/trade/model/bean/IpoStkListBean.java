/*
 * A mutable page holder with plain getters and setters and no validation. The outer bean carries
 * the page's list, and each nested entry describes one stock's application in the strategy.
 */
package com.solvotia.wt.trade.model.bean;

import java.util.List;

/**
 * One page of the stocks of an IPO strategy.
 */
public class IpoStkListBean {

    /**
     * Null until set; the getter hands back this same list, so callers that change it change the
     * bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Every field is text as received, and an absent value stays null. Quantities, amounts, profit
     * and the two dates are not parsed, so sorting or summing them needs conversion by the caller.
     */
    public static class DataBean {

        private String stockCode;
        private String stockName;
        private String currency;
        /**
         * applyQty and applyBalance are set independently; nothing here ties the amount to the
         * quantity.
         */
        private String applyQty;
        private String applyBalance;
        private String profit;
        private String tradeDate;
        private String returnDate;
        /**
         * status and statusRemark are separate strings with no check that they agree.
         */
        private String status;
        private String statusRemark;

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getApplyQty() {
            return applyQty;
        }

        public void setApplyQty(String applyQty) {
            this.applyQty = applyQty;
        }

        public String getApplyBalance() {
            return applyBalance;
        }

        public void setApplyBalance(String applyBalance) {
            this.applyBalance = applyBalance;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(String tradeDate) {
            this.tradeDate = tradeDate;
        }

        public String getReturnDate() {
            return returnDate;
        }

        public void setReturnDate(String returnDate) {
            this.returnDate = returnDate;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusRemark() {
            return statusRemark;
        }

        public void setStatusRemark(String statusRemark) {
            this.statusRemark = statusRemark;
        }
    }

}
