/*
 * Wraps a result list of holdings. Each ResultBean gives a stock's code, name and currency, the
 * quantity held and the quantity available, cost price, current price, market value, and income
 * both as an amount and as a percentage. Every value is a string, so numeric work needs parsing,
 * and the formatting received is kept.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class DarkPositionListBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * The class is static so a bean mapper can build each list element on its own, without an
     * enclosing DarkPositionListBean instance.
     */
    public static class ResultBean {
        private String currency;
        private String stockCode;
        /**
         * Income is kept twice, as incomeBalance here and as incomePercent below, and the two are
         * not cross-checked.
         */
        private String incomeBalance;
        /**
         * sumQty and enableQty are separate fields, and nothing here requires enableQty to be no
         * larger than sumQty.
         */
        private String sumQty;
        private String marketValue;
        private String stockPrice;
        private String enableQty;
        private String stockName;
        private String incomePercent;
        private String costPrice;

        public String getCostPrice() {
            return costPrice;
        }

        public String getCurrency() {
            return currency;
        }

        public String getEnableQty() {
            return enableQty;
        }

        public String getIncomeBalance() {
            return incomeBalance;
        }

        public String getIncomePercent() {
            return incomePercent;
        }

        public String getMarketValue() {
            return marketValue;
        }

        public String getStockCode() {
            return stockCode;
        }

        public String getStockName() {
            return stockName;
        }

        public String getStockPrice() {
            return stockPrice;
        }

        public String getSumQty() {
            return sumQty;
        }

        public void setCostPrice(String costPrice) {
            this.costPrice = costPrice;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setEnableQty(String enableQty) {
            this.enableQty = enableQty;
        }

        public void setIncomeBalance(String incomeBalance) {
            this.incomeBalance = incomeBalance;
        }

        public void setIncomePercent(String incomePercent) {
            this.incomePercent = incomePercent;
        }

        public void setMarketValue(String marketValue) {
            this.marketValue = marketValue;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public void setStockPrice(String stockPrice) {
            this.stockPrice = stockPrice;
        }

        public void setSumQty(String sumQty) {
            this.sumQty = sumQty;
        }
    }
}
