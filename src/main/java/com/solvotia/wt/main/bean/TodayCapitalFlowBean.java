/*
 * Holds one day's money-flow figures: inflow and outflow amounts and percentages for a main group
 * and a retail group. All eight fields are strings, and nothing here parses, totals or checks
 * them.
 */
package com.solvotia.wt.main.bean;

public class TodayCapitalFlowBean {
    /**
     * mainInflow : 9320000
     * mainInflowPercent : 13.136
     * mainOutflow : 7170000.0000
     * mainOutflowPercent : 10.086
     * retailInflow : 9060865.0000
     * retailInflowPercent : 12.751
     * retailOutflow : 11210000.0000
     * retailOutflowPercent : 15.764
     */

    private String mainInflow;
    /**
     * Percentages are plain numbers such as 13.136, not fractions, and the four in the sample sum
     * to about 51.7, not 100.
     */
    private String mainInflowPercent;
    /**
     * Amounts arrive with mixed precision, 9320000 beside 7170000.0000, so two equal amounts can
     * differ as strings; parse them before comparing.
     */
    private String mainOutflow;
    private String mainOutflowPercent;
    /**
     * The retail fields mirror the main ones field for field: amount then percentage, for inflow
     * and then for outflow.
     */
    private String retailInflow;
    private String retailInflowPercent;
    private String retailOutflow;
    private String retailOutflowPercent;

    public String getMainInflow() {
        return mainInflow;
    }

    public String getMainInflowPercent() {
        return mainInflowPercent;
    }

    public String getMainOutflow() {
        return mainOutflow;
    }

    public String getMainOutflowPercent() {
        return mainOutflowPercent;
    }

    public String getRetailInflow() {
        return retailInflow;
    }

    public String getRetailInflowPercent() {
        return retailInflowPercent;
    }

    public String getRetailOutflow() {
        return retailOutflow;
    }

    public String getRetailOutflowPercent() {
        return retailOutflowPercent;
    }

    public void setMainInflow(String mainInflow) {
        this.mainInflow = mainInflow;
    }

    public void setMainInflowPercent(String mainInflowPercent) {
        this.mainInflowPercent = mainInflowPercent;
    }

    public void setMainOutflow(String mainOutflow) {
        this.mainOutflow = mainOutflow;
    }

    public void setMainOutflowPercent(String mainOutflowPercent) {
        this.mainOutflowPercent = mainOutflowPercent;
    }

    public void setRetailInflow(String retailInflow) {
        this.retailInflow = retailInflow;
    }

    public void setRetailInflowPercent(String retailInflowPercent) {
        this.retailInflowPercent = retailInflowPercent;
    }

    public void setRetailOutflow(String retailOutflow) {
        this.retailOutflow = retailOutflow;
    }

    public void setRetailOutflowPercent(String retailOutflowPercent) {
        this.retailOutflowPercent = retailOutflowPercent;
    }
}
