/*
 * Holds one ETF's detail payload as decoded from JSON. Each field's @JsonProperty names the
 * snake_case key it is read from and written to. Scalar figures are kept as strings, and three
 * nested beans carry the top-ten holdings, the top-ten industries and the yield-change block.
 * There is no logic here: callers fill the bean through the setters or a Jackson mapper and read
 * it through the getters, so any parsing of the string values happens in the caller.
 */
package com.solvotia.wt.quotation.repo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EtfDetailBean {
    @JsonProperty("average_spread")
    private String averageSpread;
    @JsonProperty("depth_analysis")
    private String depthAnalysis;
    /**
     * Bound to the JSON key dividend_ratio, while the Java property keeps the spelling
     * dividendRadio, so code goes through getDividendRadio and setDividendRadio.
     */
    @JsonProperty("dividend_ratio")
    private String dividendRadio;
    @JsonProperty("rate")
    private String rate;
    /**
     * A nested object that stays null when the key is absent, so readers check it before walking
     * into its items.
     */
    @JsonProperty("top_ten_hold")
    private EtfDetailTopTenHoldBean topTenHold;
    @JsonProperty("top_ten_industries")
    private EtfDetailTopTenIndustriesBean topTenIndustries;
    @JsonProperty("total")
    private String total;
    @JsonProperty("yield_increase")
    private EtfDetailYieldIncreaseBean yieldIncrease;

    public String getAverageSpread() {
        return averageSpread;
    }

    public String getDepthAnalysis() {
        return depthAnalysis;
    }

    public String getDividendRadio() {
        return dividendRadio;
    }

    public String getRate() {
        return rate;
    }

    public EtfDetailTopTenHoldBean getTopTenHold() {
        return topTenHold;
    }

    public EtfDetailTopTenIndustriesBean getTopTenIndustries() {
        return topTenIndustries;
    }

    public String getTotal() {
        return total;
    }

    public EtfDetailYieldIncreaseBean getYieldIncrease() {
        return yieldIncrease;
    }

    public void setAverageSpread(String averageSpread) {
        this.averageSpread = averageSpread;
    }

    public void setDepthAnalysis(String depthAnalysis) {
        this.depthAnalysis = depthAnalysis;
    }

    public void setDividendRadio(String dividendRadio) {
        this.dividendRadio = dividendRadio;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setTopTenHold(EtfDetailTopTenHoldBean topTenHold) {
        this.topTenHold = topTenHold;
    }

    public void setTopTenIndustries(EtfDetailTopTenIndustriesBean topTenIndustries) {
        this.topTenIndustries = topTenIndustries;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setYieldIncrease(EtfDetailYieldIncreaseBean yieldIncrease) {
        this.yieldIncrease = yieldIncrease;
    }
}
