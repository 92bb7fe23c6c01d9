/*
 * Holds one trade: id, timestamp, price and volume text, a type code, a change symbol and a
 * previous close. It has two constructors, an empty one and one that fills every field.
 */
package com.solvotia.wt.main.bean;

/**
 * <pre>
 * 描述 : 逐笔交易
 * </pre>
 */

public class TradeByTradeBean {
    private int id;
    private long timestamp;
    /**
     * price and volume are text, so their decimals stay exactly as given.
     */
    private String price;
    private String volume;
    private String trdTyp;
    private String changeSymbol;
    /**
     * Starts at 0.0, so a trade built without it reports a zero previous close.
     */
    private double prevClose = 0.0;

    /**
     * The no-argument constructor lets a setter-based builder, such as a JSON mapper, create
     * instances.
     */
    public TradeByTradeBean() {
    }

    public String getChangeSymbol() {
        return changeSymbol;
    }

    public int getId() {
        return id;
    }

    public double getPrevClose() {
        return prevClose;
    }

    public String getPrice() {
        return price;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTrdTyp() {
        return trdTyp;
    }

    public String getVolume() {
        return volume;
    }

    public void setChangeSymbol(String changeSymbol) {
        this.changeSymbol = changeSymbol;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPrevClose(double prevClose) {
        this.prevClose = prevClose;
    }

    public void setPrice(String price) {

        this.price = price;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTrdTyp(String trdTyp) {
        this.trdTyp = trdTyp;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * Prints every field except prevClose.
     */
    @Override
    public String toString() {
        return "TradeByTradeBean{" +
                "id=" + id +
                ", timestamp=" + timestamp +
                ", price='" + price + '\'' +
                ", volume='" + volume + '\'' +
                ", trdTyp='" + trdTyp + '\'' +
                ", changeSymbol='" + changeSymbol + '\'' +
                '}';
    }

    public TradeByTradeBean(int id, long timestamp, String price, String volume, String trdTyp, String changeSymbol, float prevClose) {
        this.id = id;
        this.timestamp = timestamp;
        this.price = price;
        this.volume = volume;
        this.trdTyp = trdTyp;
        this.changeSymbol = changeSymbol;
        // prevClose arrives as a float and widens to double, so 12.3f is stored as
        // 12.300000190734863, not 12.3.
        this.prevClose = prevClose;
    }
}
