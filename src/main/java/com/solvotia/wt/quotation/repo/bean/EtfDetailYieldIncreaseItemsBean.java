/*
 * Holds yield-change figures for six look-back periods, from one month to ten years. Each figure
 * is bound to its JSON key and stored as a string, so callers parse it before comparing or
 * charting.
 */
package com.solvotia.wt.quotation.repo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EtfDetailYieldIncreaseItemsBean {
    @JsonProperty("last_five_years")
    private String lastFiveYears;
    @JsonProperty("last_one_month")
    private String lastOneMonth;
    /**
     * The JSON key is last_one_years while the Java property is lastOneYear. Serialization writes
     * the annotated key, and code uses getLastOneYear and setLastOneYear.
     */
    @JsonProperty("last_one_years")
    private String lastOneYear;
    @JsonProperty("last_ten_years")
    private String lastTenYears;
    /**
     * The two short periods have keys ending in month and the rest end in years. Each annotated
     * key must match the payload's spelling exactly for the value to land in its field.
     */
    @JsonProperty("last_three_month")
    private String lastThreeMonth;
    @JsonProperty("last_three_years")
    private String lastThreeYears;

    public String getLastFiveYears() {
        return lastFiveYears;
    }

    public String getLastOneMonth() {
        return lastOneMonth;
    }

    public String getLastOneYear() {
        return lastOneYear;
    }

    public String getLastTenYears() {
        return lastTenYears;
    }

    public String getLastThreeMonth() {
        return lastThreeMonth;
    }

    public String getLastThreeYears() {
        return lastThreeYears;
    }

    public void setLastFiveYears(String lastFiveYears) {
        this.lastFiveYears = lastFiveYears;
    }

    public void setLastOneMonth(String lastOneMonth) {
        this.lastOneMonth = lastOneMonth;
    }

    public void setLastOneYear(String lastOneYear) {
        this.lastOneYear = lastOneYear;
    }

    public void setLastTenYears(String lastTenYears) {
        this.lastTenYears = lastTenYears;
    }

    public void setLastThreeMonth(String lastThreeMonth) {
        this.lastThreeMonth = lastThreeMonth;
    }

    public void setLastThreeYears(String lastThreeYears) {
        this.lastThreeYears = lastThreeYears;
    }
}
