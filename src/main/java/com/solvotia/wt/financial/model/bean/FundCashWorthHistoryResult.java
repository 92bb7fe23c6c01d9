/*
 * Holds one page of value history: paging counters plus DataBean rows, each with a date and its
 * price figures, all as text. The counters are stored as given; in the sample, four rows at
 * pageSize 4 give pageTotal 1. Nothing here sorts the rows, and the sample lists them newest
 * first.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FundCashWorthHistoryResult {

    /**
     * dataTotal : 4
     * data : [{"adjPrice":"1.1546","price":"1.1546","navDate":"2019-04-30","pct":"-4.08","change":"-0.0138","changeRate":"-1.18%"},{"adjPrice":"1.1544","price":"1.1544","navDate":"2019-04-29","pct":"-4.26","change":"-0.0128","changeRate":"-1.10%"},{"adjPrice":"1.1542","price":"1.1542","navDate":"2019-04-26","pct":"-5.88","change":"-0.0113","changeRate":"-0.97%"},{"adjPrice":"1.1540","price":"1.1540","navDate":"2019-04-25","pct":"-6.12","change":"-0.0114","changeRate":"-0.98%"}]
     * pageNo : 1
     * pageSize : 4
     * pageTotal : 1
     */

    private int dataTotal;
    private int pageNo;
    private int pageSize;
    private int pageTotal;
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
     * One dated price point. In the first sample row, price is "1.1546" and change is "-0.0138";
     * -0.0138 / (1.1546 + 0.0138) = -0.0138 / 1.1684 ≈ -1.18%, which matches changeRate. pct, by
     * contrast, carries no percent sign.
     */
    public static class DataBean {
        /**
         * adjPrice : 1.1546
         * price : 1.1546
         * navDate : 2019-04-30
         * pct : -4.08
         * change : -0.0138
         * changeRate : -1.18%
         */

        private String adjPrice;
        /**
         * price and adjPrice are equal in every sample row, so the sample cannot show how they
         * differ; read whichever one is needed rather than treating them as the same field.
         */
        private String price;
        private String navDate;
        private String pct;
        private String change;
        private String changeRate;

        public String getAdjPrice() {
            return adjPrice;
        }

        public void setAdjPrice(String adjPrice) {
            this.adjPrice = adjPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getNavDate() {
            return navDate;
        }

        public void setNavDate(String navDate) {
            this.navDate = navDate;
        }

        public String getPct() {
            return pct;
        }

        public void setPct(String pct) {
            this.pct = pct;
        }

        public String getChange() {
            return change;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public String getChangeRate() {
            return changeRate;
        }

        public void setChangeRate(String changeRate) {
            this.changeRate = changeRate;
        }
    }
}
