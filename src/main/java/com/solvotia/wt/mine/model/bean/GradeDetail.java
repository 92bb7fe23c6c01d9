/*
 * Carries one stock's rating summary: its code and name, the current price, the minimum, average
 * and maximum target prices, three integer stock counts and an attention marker. Prices and the
 * marker stay strings as received, so callers must parse them before any arithmetic; the counts
 * are ints and stay 0 when the response leaves them out.
 */
package com.solvotia.wt.mine.model.bean;

public class GradeDetail {
    /**
     * avgAimPrice is stored as given and is not computed here from minAimPrice and maxAimPrice, so
     * it is not checked to lie between them.
     */
    private String avgAimPrice;
    /**
     * badStockNum, goodStockNum and oriStockNum are set independently; nothing here makes them add
     * up to a total.
     */
    private int badStockNum;
    private String currentPrice;
    private int goodStockNum;
    /**
     * isAttention is a string whose values are not interpreted in this class; compare it as text.
     */
    private String isAttention;
    private String maxAimPrice;
    private String minAimPrice;
    private int oriStockNum;
    private String stockCode;
    private String stockName;

    public String getAvgAimPrice() {
        return avgAimPrice;
    }

    public int getBadStockNum() {
        return badStockNum;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public int getGoodStockNum() {
        return goodStockNum;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public String getMaxAimPrice() {
        return maxAimPrice;
    }

    public String getMinAimPrice() {
        return minAimPrice;
    }

    public int getOriStockNum() {
        return oriStockNum;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setAvgAimPrice(String avgAimPrice) {
        this.avgAimPrice = avgAimPrice;
    }

    public void setBadStockNum(int badStockNum) {
        this.badStockNum = badStockNum;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setGoodStockNum(int goodStockNum) {
        this.goodStockNum = goodStockNum;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setMaxAimPrice(String maxAimPrice) {
        this.maxAimPrice = maxAimPrice;
    }

    public void setMinAimPrice(String minAimPrice) {
        this.minAimPrice = minAimPrice;
    }

    public void setOriStockNum(int oriStockNum) {
        this.oriStockNum = oriStockNum;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }
}
