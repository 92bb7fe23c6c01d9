/*
 * A plain data holder for a report breakdown: the outer object wraps one DataBean, which holds
 * report-wide income and profit figures and a list of SegmentsBean entries, one per segment. Each
 * setter stores its value as given, and each getter returns it unchanged, with no parsing, copying
 * or checks. Incomes, ratios and year-on-year changes are all kept as strings, so any number
 * formatting or arithmetic is left to the code that reads them. Only coverMonths is an int and
 * isCk a boolean.
 */
package com.solvotia.wt.quotation.repo.bean;

import java.util.List;

public class MainCompositionBean {
    /**
     * Null until setData is called, so readers must handle a missing DataBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Report-level values; all six fields start as null and stay so unless set.
     */
    public static class DataBean {
        private String reportName;
        private String operatingIncome;
        private String operatingIncomeYoY;
        private String profitThePeriod;
        private String profitThePeriodYoY;
        /**
         * The setter keeps the caller's list reference rather than a copy, so later changes to
         * that list show through getSegments; it is null when never set.
         */
        private List<SegmentsBean> segments;

        public String getReportName() {
            return reportName;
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

        public List<SegmentsBean> getSegments() {
            return segments;
        }

        public void setReportName(String reportName) {
            this.reportName = reportName;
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

        public void setSegments(List<SegmentsBean> segments) {
            this.segments = segments;
        }

        /**
         * One segment's figures and labels; apart from coverMonths and isCk, every field is a
         * string that may be null.
         */
        public static class SegmentsBean {
            private String incomeRatio;
            private String currency;
            private String reportType;
            private String name;
            private String segmentType;
            private String operatingIncomeYoY;
            private String symbol;
            private String reportDate;
            /**
             * Left at 0 when no value is set, which a reader cannot tell apart from an explicit
             * zero.
             */
            private int coverMonths;
            private String operatingIncome;
            /**
             * A flag not tied to any figure; it starts false and changes only through setCk.
             */
            private boolean isCk=false;

            public int getCoverMonths() {
                return coverMonths;
            }

            public String getCurrency() {
                return currency;
            }

            public String getIncomeRatio() {
                return incomeRatio;
            }

            public String getName() {
                return name;
            }

            public String getOperatingIncome() {
                return operatingIncome;
            }

            public String getOperatingIncomeYoY() {
                return operatingIncomeYoY;
            }

            public String getReportDate() {
                return reportDate;
            }

            public String getReportType() {
                return reportType;
            }

            public String getSegmentType() {
                return segmentType;
            }

            public String getSymbol() {
                return symbol;
            }

            /**
             * The accessor pair isCk/setCk follows the JavaBeans boolean pattern, so tools that
             * derive property names from accessors see a property called ck, not isCk.
             */
            public boolean isCk() {
                return isCk;
            }

            public void setCk(boolean ck) {
                isCk = ck;
            }

            public void setCoverMonths(int coverMonths) {
                this.coverMonths = coverMonths;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setIncomeRatio(String incomeRatio) {
                this.incomeRatio = incomeRatio;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOperatingIncome(String operatingIncome) {
                this.operatingIncome = operatingIncome;
            }

            public void setOperatingIncomeYoY(String operatingIncomeYoY) {
                this.operatingIncomeYoY = operatingIncomeYoY;
            }

            public void setReportDate(String reportDate) {
                this.reportDate = reportDate;
            }

            public void setReportType(String reportType) {
                this.reportType = reportType;
            }

            public void setSegmentType(String segmentType) {
                this.segmentType = segmentType;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }
        }
    }
}
