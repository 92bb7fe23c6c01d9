/*
 * Describes one ETF row in a list: its identity, price move, names, performance over three
 * horizons and a short summary of its top-ten holdings. Each field is bound to a snake_case JSON
 * key, except assetId, whose key matches the field name. Prices and changes are floats and the
 * change time is a long. Percentages and performance figures stay as strings for the caller to
 * parse.
 */
package com.solvotia.wt.quotation.repo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class EtfMainInfoBean implements Serializable {
    @JsonProperty("assetId")
    private String assetId;
    /**
     * A float keeps only about seven significant digits, so a value such as 1234.5678 may print
     * back as 1234.5679. A missing key leaves 0.
     */
    @JsonProperty("change")
    private float change;
    @JsonProperty("change_percent")
    private String changePercent;
    /**
     * A long with no unit stated here. A missing key leaves 0, which callers cannot tell apart
     * from a real zero.
     */
    @JsonProperty("change_time")
    private long changeTime;
    @JsonProperty("closing_price")
    private float closingPrice;
    @JsonProperty("cn_name")
    private String cnName;
    @JsonProperty("description")
    private String description;
    @JsonProperty("performance_one_year")
    private String performanceOneYear;
    @JsonProperty("performance_three_month")
    private String performanceThreeMonth;
    @JsonProperty("performance_three_year")
    private String performanceThreeYear;
    /**
     * The Java property is sType, with accessors getSType and setSType. The annotation fixes the
     * JSON key stype, so renaming the accessors leaves the wire name unchanged.
     */
    @JsonProperty("stype")
    private String sType;
    /**
     * Unlike the structured holdings of the detail bean, this is a plain list of strings. The
     * share these holdings make up is carried separately in top_ten_hold_percent.
     */
    @JsonProperty("top_ten_hold")
    private List<String> topTenHold;
    @JsonProperty("top_ten_hold_percent")
    private String topTenHoldPercent;

    public String getAssetId() {
        return assetId;
    }

    public float getChange() {
        return change;
    }

    public String getChangePercent() {
        return changePercent;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public float getClosingPrice() {
        return closingPrice;
    }

    public String getCnName() {
        return cnName;
    }

    public String getDescription() {
        return description;
    }

    public String getPerformanceOneYear() {
        return performanceOneYear;
    }

    public String getPerformanceThreeMonth() {
        return performanceThreeMonth;
    }

    public String getPerformanceThreeYear() {
        return performanceThreeYear;
    }

    public String getSType() {
        return sType;
    }

    public List<String> getTopTenHold() {
        return topTenHold;
    }

    public String getTopTenHoldPercent() {
        return topTenHoldPercent;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public void setChangePercent(String changePercent) {
        this.changePercent = changePercent;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    public void setClosingPrice(float closingPrice) {
        this.closingPrice = closingPrice;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPerformanceOneYear(String performanceOneYear) {
        this.performanceOneYear = performanceOneYear;
    }

    public void setPerformanceThreeMonth(String performanceThreeMonth) {
        this.performanceThreeMonth = performanceThreeMonth;
    }

    public void setPerformanceThreeYear(String performanceThreeYear) {
        this.performanceThreeYear = performanceThreeYear;
    }

    public void setSType(String sType) {
        this.sType = sType;
    }

    public void setTopTenHold(List<String> topTenHold) {
        this.topTenHold = topTenHold;
    }

    public void setTopTenHoldPercent(String topTenHoldPercent) {
        this.topTenHoldPercent = topTenHoldPercent;
    }
}
