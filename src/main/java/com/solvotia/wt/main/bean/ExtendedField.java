/*
 * Carries one security's extended quote and financial figures as a flat set of text values:
 * valuation ratios, per-share data, balance-sheet totals, price ranges and trading statistics.
 * Every field is a String with a plain getter and setter, so numbers, percentages and timestamps
 * go in and come out unparsed. The unit and format notes beside the fields are the only guide to
 * reading them. Nothing is computed or cross-checked, so related values set separately can
 * disagree. Unset fields stay null.
 */
package com.solvotia.wt.main.bean;

/**
 * No constructor is declared, so the default one leaves every field null until its setter is
 * called.
 */
public class ExtendedField {
    /**
     * bidAskDiff and bidAskRate are independent; setting one never derives or updates the other.
     */
    private String bidAskDiff;//	买卖差
    private String bidAskRate;//	买卖差(%)
    private String circulationMarketValue; //流通市值(货币种类:SECID)
    private String circulationShares; //流通股本(股)
    /**
     * The Lyr and Ttm variants of dividend rate, dividends per share and earnings per share are
     * separate pairs, so a caller must read from one basis rather than mix them.
     */
    private String dividendRateLyr; //股息率(上年/股)
    private String dividendRateTtm; //股息率(TTM/股)
    private String dpsLyr; //每股股利(上年/股)
    private String dpsTtm; //每股股利(TTM/股)
    private String epsLyr; //摊薄每股收益(元/股,上年/股)
    private String epsTtm; //摊薄每股收益(元/股,TTM/股)
    private String ffEpsReported;//	普通股（或调整后）每股收益(亿元/股)
    private String grossProfitRate;//	毛利率
    /**
     * historyHigh/historyLow and the week52 pair are separate ranges; nothing here keeps either
     * low at or below its high.
     */
    private String historyHigh;//	历史最高(货币种类)
    private String historyLow;//	历史最低(货币种类)
    private String name; //证券名称(中文名称)
    private String nav;//	基金净值/ 基金单位净值
    private String netProfit; //净利润(元/股,TTM/股)
    /**
     * pbr, peg, perLyr and roe carry no unit note, and their text is kept exactly as set.
     */
    private String pbr;
    private String peg;
    private String perForecast;//	Forecast市盈率(静)
    private String perLyr;
    private String perTtm; //市盈率P/E(静)(倍,TTM)
    private String premium;//	溢价(%)
    private String profitMargin;//	利润率
    private String roe;
    /**
     * symbol is compared and stored as a whole string; nothing here splits it or changes its case.
     */
    private String symbol; //证券代码SECID(sh600120)
    /**
     * Because time has a fixed fourteen-digit form, sorting these strings orders them by time, but
     * only while every value keeps the full width.
     */
    private String time;//	交易时间(YYYYMMDDHHMMSS)
    private String totalAsset; // 总资产
    private String totalLiabilities;//	总负债
    private String totalMarketValue;//	总市值(货币种类:SECID)
    /**
     * totalShares and circulationShares are share counts, unlike totalMarketValue and
     * circulationMarketValue, which are money amounts, so the two kinds cannot be compared
     * directly.
     */
    private String totalShares;//	总股本(股)
    private String tradingCurrency;//	交易币种
    /**
     * turnoverRate is a fraction rather than a percent: 0.0501 becomes 5.01% once multiplied by
     * 100. bidAskRate and premium are already noted as percentages.
     */
    private String turnoverRate;//	换手率(小数，0.0501)
    private String underlying;//	标的证券
    private String volumeRate;//	量比
    private String week52High; //52周最高价(货币种类:SECID)
    private String week52Low;//52周最低价(货币种类:SECID)

    /**
     * Getters return the stored reference unchanged, null included, so callers must handle missing
     * values themselves.
     */
    public String getBidAskDiff() {
        return bidAskDiff;
    }

    public String getBidAskRate() {
        return bidAskRate;
    }

    public String getCirculationMarketValue() {
        return circulationMarketValue;
    }

    public String getCirculationShares() {
        return circulationShares;
    }

    public String getDividendRateLyr() {
        return dividendRateLyr;
    }

    public String getDividendRateTtm() {
        return dividendRateTtm;
    }

    public String getDpsLyr() {
        return dpsLyr;
    }

    public String getDpsTtm() {
        return dpsTtm;
    }

    public String getEpsLyr() {
        return epsLyr;
    }

    public String getEpsTtm() {
        return epsTtm;
    }

    public String getFfEpsReported() {
        return ffEpsReported;
    }

    public String getGrossProfitRate() {
        return grossProfitRate;
    }

    public String getHistoryHigh() {
        return historyHigh;
    }

    public String getHistoryLow() {
        return historyLow;
    }

    public String getName() {
        return name;
    }

    public String getNav() {
        return nav;
    }

    public String getNetProfit() {
        return netProfit;
    }

    public String getPbr() {
        return pbr;
    }

    public String getPeg() {
        return peg;
    }

    public String getPerForecast() {
        return perForecast;
    }

    public String getPerLyr() {
        return perLyr;
    }

    public String getPerTtm() {
        return perTtm;
    }

    public String getPremium() {
        return premium;
    }

    public String getProfitMargin() {
        return profitMargin;
    }

    public String getRoe() {
        return roe;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTime() {
        return time;
    }

    public String getTotalAsset() {
        return totalAsset;
    }

    public String getTotalLiabilities() {
        return totalLiabilities;
    }

    public String getTotalMarketValue() {
        return totalMarketValue;
    }

    public String getTotalShares() {
        return totalShares;
    }

    public String getTradingCurrency() {
        return tradingCurrency;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public String getUnderlying() {
        return underlying;
    }

    public String getVolumeRate() {
        return volumeRate;
    }

    public String getWeek52High() {
        return week52High;
    }

    public String getWeek52Low() {
        return week52Low;
    }

    /**
     * Setters accept any text, including null or empty, with no validation or trimming.
     */
    public void setBidAskDiff(String bidAskDiff) {
        this.bidAskDiff = bidAskDiff;
    }

    public void setBidAskRate(String bidAskRate) {
        this.bidAskRate = bidAskRate;
    }

    public void setCirculationMarketValue(String circulationMarketValue) {
        this.circulationMarketValue = circulationMarketValue;
    }

    public void setCirculationShares(String circulationShares) {
        this.circulationShares = circulationShares;
    }

    public void setDividendRateLyr(String dividendRateLyr) {
        this.dividendRateLyr = dividendRateLyr;
    }

    public void setDividendRateTtm(String dividendRateTtm) {
        this.dividendRateTtm = dividendRateTtm;
    }

    public void setDpsLyr(String dpsLyr) {
        this.dpsLyr = dpsLyr;
    }

    public void setDpsTtm(String dpsTtm) {
        this.dpsTtm = dpsTtm;
    }

    public void setEpsLyr(String epsLyr) {
        this.epsLyr = epsLyr;
    }

    public void setEpsTtm(String epsTtm) {
        this.epsTtm = epsTtm;
    }

    public void setFfEpsReported(String ffEpsReported) {
        this.ffEpsReported = ffEpsReported;
    }

    public void setGrossProfitRate(String grossProfitRate) {
        this.grossProfitRate = grossProfitRate;
    }

    public void setHistoryHigh(String historyHigh) {
        this.historyHigh = historyHigh;
    }

    public void setHistoryLow(String historyLow) {
        this.historyLow = historyLow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public void setNetProfit(String netProfit) {
        this.netProfit = netProfit;
    }

    public void setPbr(String pbr) {
        this.pbr = pbr;
    }

    public void setPeg(String peg) {
        this.peg = peg;
    }

    public void setPerForecast(String perForecast) {
        this.perForecast = perForecast;
    }

    public void setPerLyr(String perLyr) {
        this.perLyr = perLyr;
    }

    public void setPerTtm(String perTtm) {
        this.perTtm = perTtm;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public void setProfitMargin(String profitMargin) {
        this.profitMargin = profitMargin;
    }

    public void setRoe(String roe) {
        this.roe = roe;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalAsset(String totalAsset) {
        this.totalAsset = totalAsset;
    }

    public void setTotalLiabilities(String totalLiabilities) {
        this.totalLiabilities = totalLiabilities;
    }

    public void setTotalMarketValue(String totalMarketValue) {
        this.totalMarketValue = totalMarketValue;
    }

    public void setTotalShares(String totalShares) {
        this.totalShares = totalShares;
    }

    public void setTradingCurrency(String tradingCurrency) {
        this.tradingCurrency = tradingCurrency;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public void setUnderlying(String underlying) {
        this.underlying = underlying;
    }

    public void setVolumeRate(String volumeRate) {
        this.volumeRate = volumeRate;
    }

    public void setWeek52High(String week52High) {
        this.week52High = week52High;
    }

    public void setWeek52Low(String week52Low) {
        this.week52Low = week52Low;
    }
}
