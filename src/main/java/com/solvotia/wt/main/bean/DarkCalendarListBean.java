/*
 * Carries the grey-market calendar as a result list of rows. Each ResultBean holds a stock code, a
 * name and a grey trading date, all as strings left unparsed. result stays null until it is set.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * Body of the grey-market calendar: the stocks with their grey trading date.
 */
public class DarkCalendarListBean {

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
         * The date is kept as a string, so parsing or formatting it is up to the reader.
         */
        private String greyTrdDate;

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

        public String getGreyTrdDate() {
            return greyTrdDate;
        }

        public void setGreyTrdDate(String greyTrdDate) {
            this.greyTrdDate = greyTrdDate;
        }
    }

}
