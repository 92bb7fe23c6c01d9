/*
 * Holds one report type's label; the finance fragment passes lists of these, null included,
 * straight to its adapter.
 */
package com.solvotia.wt.quotation.repo.bean;

/**
 * One type of financial report, by its label.
 */
public class FinancialReportTypeBean {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

}
