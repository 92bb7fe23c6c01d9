/*
 * Describes one holding with a frozen quantity: its security type, code, name and market, its
 * market value and current profit, and three separate frozen counts. Every value is a String kept
 * exactly as set.
 */
package com.solvotia.wt.main.bean;

/**
 * 冻结资金集合实体
 */
public class FrozenBean {
    private String stkType;
    private String stockCode;
    private String stockName;
    /**
     * marketValue and currentProfit are text, so a sign or decimal places survive exactly as set
     * and no number is checked.
     */
    private String marketValue;
    private String currentProfit;
    /**
     * frozenNum, bizFrozenNum and investFrozenNum are stored separately; nothing here sums them or
     * checks that the parts match a total.
     */
    private String frozenNum;
    private String bizFrozenNum;
    private String investFrozenNum;
    /**
     * stkMarket and stkType are free text; no set of allowed values is enforced.
     */
    private String stkMarket;

    public String getBizFrozenNum() {
        return bizFrozenNum;
    }

    public String getCurrentProfit() {
        return currentProfit;
    }

    public String getFrozenNum() {
        return frozenNum;
    }

    public String getInvestFrozenNum() {
        return investFrozenNum;
    }

    public String getMarketValue() {
        return marketValue;
    }

    public String getStkMarket() {
        return stkMarket;
    }

    public String getStkType() {
        return stkType;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setBizFrozenNum(String bizFrozenNum) {
        this.bizFrozenNum = bizFrozenNum;
    }

    public void setCurrentProfit(String currentProfit) {
        this.currentProfit = currentProfit;
    }

    public void setFrozenNum(String frozenNum) {
        this.frozenNum = frozenNum;
    }

    public void setInvestFrozenNum(String investFrozenNum) {
        this.investFrozenNum = investFrozenNum;
    }

    public void setMarketValue(String marketValue) {
        this.marketValue = marketValue;
    }

    public void setStkMarket(String stkMarket) {
        this.stkMarket = stkMarket;
    }

    public void setStkType(String stkType) {
        this.stkType = stkType;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
