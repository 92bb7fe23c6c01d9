/*
 * Holds the asset chart response as a list of points, each pairing a date with a balance. Both
 * stay as strings, so any number has to be parsed from balance before use.
 */
package com.solvotia.wt.mine.model.bean;

import java.util.List;

/**
 * Body of the asset chart: one point per date.
 */
public class AssetChartsBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Both fields are kept exactly as received; a field missing from the response leaves null.
         */
        private String initDate;
        private String balance;

        public String getInitDate() {
            return initDate;
        }

        public void setInitDate(String initDate) {
            this.initDate = initDate;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }

}
