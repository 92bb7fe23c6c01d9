/*
 * Holds the report stages offered for a stock's financial statements: the outer bean only wraps a
 * list, and each nested entry carries a label, a report type and a start date, all as strings. The
 * finance fragment reads the list on load, treats null as empty, and applies the first entry.
 */
package com.solvotia.wt.quotation.repo.bean;

import java.util.List;

/**
 * The report periods of a company's financial statements.
 */
public class FinancialReportAnnualReportStageBean {

    private List<FinancialReportAnnualReportStageDataBean> list;

    public List<FinancialReportAnnualReportStageDataBean> getList() {
        return list;
    }

    public void setList(List<FinancialReportAnnualReportStageDataBean> list) {
        this.list = list;
    }

    /**
     * Nothing here parses or checks startDate or reportType.
     */
    public static class FinancialReportAnnualReportStageDataBean {

        private String label;
        private String reportType;
        private String startDate;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getReportType() {
            return reportType;
        }

        public void setReportType(String reportType) {
            this.reportType = reportType;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }
    }

}
