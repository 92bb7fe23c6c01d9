/*
 * Holds a short series of daily income entries as DataBean rows, plus the pageSize that came with
 * them; each row carries a date, a percent string and its label. In the sample, pageSize 7 equals
 * the seven rows in data, but nothing here enforces that, so iterate over data itself rather than
 * relying on pageSize.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FundCashIncomeForSevenDaysListResult {

    /**
     * data : [{"incomeDate":"2019-01-02","incomeRate":"0.00%","incomeRateDesc":"每万份收益"},{"incomeDate":"2019-01-03","incomeRate":"0.00%","incomeRateDesc":"每万份收益"},{"incomeDate":"2019-01-04","incomeRate":"0.00%","incomeRateDesc":"每万份收益"},{"incomeDate":"2019-01-07","incomeRate":"0.00%","incomeRateDesc":"每万份收益"},{"incomeDate":"2019-01-08","incomeRate":"0.00%","incomeRateDesc":"每万份收益"},{"incomeDate":"2019-01-09","incomeRate":"0.00%","incomeRateDesc":"每万份收益"},{"incomeDate":"2019-01-10","incomeRate":"0.00%","incomeRateDesc":"每万份收益"}]
     * pageSize : 7
     */

    private int pageSize;
    private List<DataBean> data;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One day's entry. incomeRate keeps its percent sign, e.g. "0.00%", so strip it before
     * parsing. Rows carry no index; their order is the list's order.
     */
    public static class DataBean {
        /**
         * incomeDate : 2019-01-02
         * incomeRate : 0.00%
         * incomeRateDesc : 每万份收益
         */

        private String incomeDate;
        private String incomeRate;
        private String incomeRateDesc;

        public String getIncomeDate() {
            return incomeDate;
        }

        public void setIncomeDate(String incomeDate) {
            this.incomeDate = incomeDate;
        }

        public String getIncomeRate() {
            return incomeRate;
        }

        public void setIncomeRate(String incomeRate) {
            this.incomeRate = incomeRate;
        }

        public String getIncomeRateDesc() {
            return incomeRateDesc;
        }

        public void setIncomeRateDesc(String incomeRateDesc) {
            this.incomeRateDesc = incomeRateDesc;
        }
    }
}
