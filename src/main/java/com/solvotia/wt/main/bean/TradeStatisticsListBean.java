/*
 * Holds one row of buy, sell and neutral volume statistics for a symbol on a date, with each
 * figure as a string. Nothing here computes the figures or checks them against each other.
 */
package com.solvotia.wt.main.bean;

/**
 * <pre>
 * 描述 :列表
 * </pre>
 */

public class TradeStatisticsListBean {
    /**
     * buyPercent : 47.70
     * buyVolume : 31935400
     * date : 20180823
     * neutralPercent : 14.88
     * neutralVolume : 9960400
     * price : 312.65
     * priceStr : 312.65
     * sellPercent : 37.42
     * sellVolume : 25052100
     * symbol : GLD
     * totalPercent : 100
     * volume : 66947900
     */

    private String buyPercent;
    /**
     * In the sample, buyVolume 31935400, neutralVolume 9960400 and sellVolume 25052100 sum to
     * volume 66947900, and buyPercent 47.70 is 31935400 over 66947900 times 100, rounded to two
     * places.
     */
    private String buyVolume;
    /**
     * An eight-digit date string, kept as text.
     */
    private String date;
    /**
     * The three percentages 47.70, 14.88 and 37.42 add to 100.00, matching totalPercent 100;
     * two-place rounding can leave other rows off by 0.01.
     */
    private String neutralPercent;
    private String neutralVolume;
    private String price;
    /**
     * price and priceStr are separate strings, both 312.65 in the sample; neither is derived from
     * the other.
     */
    private String priceStr;
    private String sellPercent;
    private String sellVolume;
    private String symbol;
    private String totalPercent;
    /**
     * Total traded volume, kept as text, so any sum needs parsing first.
     */
    private String volume;

    public String getBuyPercent() {
        return buyPercent;
    }

    public String getBuyVolume() {
        return buyVolume;
    }

    public String getDate() {
        return date;
    }

    public String getNeutralPercent() {
        return neutralPercent;
    }

    public String getNeutralVolume() {
        return neutralVolume;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public String getSellPercent() {
        return sellPercent;
    }

    public String getSellVolume() {
        return sellVolume;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTotalPercent() {
        return totalPercent;
    }

    public String getVolume() {
        return volume;
    }

    public void setBuyPercent(String buyPercent) {
        this.buyPercent = buyPercent;
    }

    public void setBuyVolume(String buyVolume) {
        this.buyVolume = buyVolume;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setNeutralPercent(String neutralPercent) {
        this.neutralPercent = neutralPercent;
    }

    public void setNeutralVolume(String neutralVolume) {
        this.neutralVolume = neutralVolume;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public void setSellPercent(String sellPercent) {
        this.sellPercent = sellPercent;
    }

    public void setSellVolume(String sellVolume) {
        this.sellVolume = sellVolume;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTotalPercent(String totalPercent) {
        this.totalPercent = totalPercent;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
