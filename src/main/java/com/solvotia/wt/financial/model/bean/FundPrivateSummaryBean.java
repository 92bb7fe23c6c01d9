/*
 * Holds a private-fund summary: a trading count plus a list of result entries, each with
 * accumulated and latest profit, market value, a currency code and a latest-profit date. Setters
 * store their arguments as given, and getters return them unchanged, including the list reference
 * itself.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

/**
 * 私募产品概览
 */
public class FundPrivateSummaryBean {

    /**
     * Primitive int, so it reads 0 until set rather than null.
     */
    private int tradingCount;
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public int getTradingCount() {
        return tradingCount;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setTradingCount(int tradingCount) {
        this.tradingCount = tradingCount;
    }

    public static class ResultBean {

        /**
         * The three amounts in each entry are int, so they hold whole numbers within the 32-bit
         * range and read 0 when never set.
         */
        private int accumulateProfit;
        private int lastedProfit;
        private String currency;
        private String lastedProfitDate;
        private int mktVal;

        public int getAccumulateProfit() {
            return accumulateProfit;
        }

        public void setAccumulateProfit(int accumulateProfit) {
            this.accumulateProfit = accumulateProfit;
        }

        public int getLastedProfit() {
            return lastedProfit;
        }

        public void setLastedProfit(int lastedProfit) {
            this.lastedProfit = lastedProfit;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getLastedProfitDate() {
            return lastedProfitDate;
        }

        public void setLastedProfitDate(String lastedProfitDate) {
            this.lastedProfitDate = lastedProfitDate;
        }

        public int getMktVal() {
            return mktVal;
        }

        public void setMktVal(int mktVal) {
            this.mktVal = mktVal;
        }
    }
}
