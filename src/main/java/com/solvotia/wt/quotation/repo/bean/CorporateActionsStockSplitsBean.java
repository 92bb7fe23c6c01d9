/*
 * Holds one split event as text fields plus an optional nested Parallel record about the parallel
 * counter. The outer class has getters and setters, while Parallel can only be read from code.
 */
package com.solvotia.wt.quotation.repo.bean;

/**
 * One stock split or consolidation of a company.
 */
public class CorporateActionsStockSplitsBean {

    private String symbol;
    private String reportDate;
    /**
     * Type and ratio are kept as strings exactly as received; no ratio arithmetic is done here.
     */
    private String splitType;
    private String splitRatio;
    /**
     * Null until set, so readers must check it before calling its getters.
     */
    private Parallel parallel;
    /**
     * Progress is free text; no state machine or allowed values are enforced.
     */
    private String eventProgress;

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getSplitType() {
        return splitType;
    }

    public void setSplitType(String splitType) {
        this.splitType = splitType;
    }

    public String getSplitRatio() {
        return splitRatio;
    }

    public void setSplitRatio(String splitRatio) {
        this.splitRatio = splitRatio;
    }

    public Parallel getParallel() {
        return parallel;
    }

    public void setParallel(Parallel parallel) {
        this.parallel = parallel;
    }

    public String getEventProgress() {
        return eventProgress;
    }

    public void setEventProgress(String eventProgress) {
        this.eventProgress = eventProgress;
    }


    /**
     * The parallel trading counter that runs beside the split: its code and name, dates, status and periods.
     */
    public static class Parallel {

        private String symbolName;
        private String startDate;
        private String endDate;
        private String statusStr;
        private String relateSymbol;
        private String relateSymbolName;
        /**
         * Both periods are strings, not durations, so any arithmetic on them needs the caller to
         * parse them first.
         */
        private String suspensionPeriod;
        private String parallelPeriod;

        public String getSymbolName() {
            return symbolName;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getRelateSymbol() {
            return relateSymbol;
        }

        public String getRelateSymbolName() {
            return relateSymbolName;
        }

        public String getSuspensionPeriod() {
            return suspensionPeriod;
        }

        public String getParallelPeriod() {
            return parallelPeriod;
        }
    }
}
