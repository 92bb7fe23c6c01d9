/*
 * A mutable list holder with plain accessors and no checks. The outer bean carries the list, and
 * each nested entry one stock's code, name and profit.
 */
package com.solvotia.wt.trade.model.bean;

import java.util.List;

/**
 * Body of the per-stock profit list.
 */
public class StockProfitListBean {

    /**
     * Null until set; the getter returns this same list, not a copy.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String stockCode;
        private String stockName;
        /**
         * Kept as the string it was set with, so its sign and format are as received.
         */
        private String profit;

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

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }
    }

}
