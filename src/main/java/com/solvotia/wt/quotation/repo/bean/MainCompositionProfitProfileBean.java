/*
 * A plain data holder for a profit summary: the outer object wraps one DataBean with report-wide
 * profit and operating-income figures, their year-on-year changes, a report name and currency
 * fields. Every value is a string, stored and returned unchanged with no parsing or checks, so
 * formatting is left to the reader.
 */
package com.solvotia.wt.quotation.repo.bean;

public class MainCompositionProfitProfileBean {
    /**
     * Null until setData is called.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * All seven fields start as null; unlike the breakdown bean, it carries currency fields but no
     * segment list.
     */
    public static class DataBean {
        private String profitThePeriod;
        private String profitThePeriodYoY;
        private String operatingIncome;
        private String operatingIncomeYoY;
        /**
         * The currency and its display name are separate strings, and neither setter checks that
         * they agree.
         */
        private String currency;
        private String reportName;
        private String currencyName;

        public String getCurrency() {
            return currency;
        }

        public String getCurrencyName() {
            return currencyName;
        }

        public String getOperatingIncome() {
            return operatingIncome;
        }

        public String getOperatingIncomeYoY() {
            return operatingIncomeYoY;
        }

        public String getProfitThePeriod() {
            return profitThePeriod;
        }

        public String getProfitThePeriodYoY() {
            return profitThePeriodYoY;
        }

        public String getReportName() {
            return reportName;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setCurrencyName(String currencyName) {
            this.currencyName = currencyName;
        }

        public void setOperatingIncome(String operatingIncome) {
            this.operatingIncome = operatingIncome;
        }

        public void setOperatingIncomeYoY(String operatingIncomeYoY) {
            this.operatingIncomeYoY = operatingIncomeYoY;
        }

        public void setProfitThePeriod(String profitThePeriod) {
            this.profitThePeriod = profitThePeriod;
        }

        public void setProfitThePeriodYoY(String profitThePeriodYoY) {
            this.profitThePeriodYoY = profitThePeriodYoY;
        }

        public void setReportName(String reportName) {
            this.reportName = reportName;
        }
    }
}
