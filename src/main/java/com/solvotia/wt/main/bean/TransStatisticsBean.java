/*
 * Holds one set of trade statistics as a plain mutable holder: the average price is a double and
 * every other value is a string, read and written only through its getter and setter with no
 * checking or conversion.
 */
package com.solvotia.wt.main.bean;

public class TransStatisticsBean {
    /**
     * The only numeric field; it defaults to 0.0, so a price that was never set reads the same as
     * a real zero.
     */
    private double avgPrice;
    private String date;
    private String symbol;
    /**
     * The volume and count fields keep the strings exactly as given, so any sum or comparison on
     * them must parse them first, and each one stays null until its setter runs.
     */
    private String totalBuyVolume;
    private String totalNeutralVolume;
    private String totalNum;
    private String totalSellVolume;
    private String totalVolume;

    public double getAvgPrice() {
        return avgPrice;
    }

    public String getDate() {
        return date;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTotalBuyVolume() {
        return totalBuyVolume;
    }

    public String getTotalNeutralVolume() {
        return totalNeutralVolume;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public String getTotalSellVolume() {
        return totalSellVolume;
    }

    public String getTotalVolume() {
        return totalVolume;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTotalBuyVolume(String totalBuyVolume) {
        this.totalBuyVolume = totalBuyVolume;
    }

    public void setTotalNeutralVolume(String totalNeutralVolume) {
        this.totalNeutralVolume = totalNeutralVolume;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setTotalSellVolume(String totalSellVolume) {
        this.totalSellVolume = totalSellVolume;
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }
}
