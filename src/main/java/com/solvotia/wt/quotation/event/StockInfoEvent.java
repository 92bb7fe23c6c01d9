/*
 * Serializable holder for one stock's quote fields, passed around as an event. Price, volume and
 * turnover are kept as strings, while category, market, count and status are ints. stockCode,
 * stockName and market have no setters, so only the constructors can give them values. The
 * remaining fields are filled through setters after construction.
 */
package com.solvotia.wt.quotation.event;

import java.io.Serializable;

public class StockInfoEvent implements Serializable {

    private String stockCode;
    private String price;
    private String volume;
    private int category;
    private int market;
    private String stockName;
    private String currency;
    private int count;
    private String turnover;
    private String exchange;
    private int status;
    private String shortName;
    private String tradeDate;

    /**
     * With the no-argument form every field starts null or zero. stockCode, stockName and market
     * then stay unset for the object's lifetime, because nothing else writes them.
     */
    public StockInfoEvent() {
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getPrice() {
        return price;
    }

    public String getVolume() {
        return volume;
    }

    public int getCategory() {
        return category;
    }

    public int getMarket() {
        return market;
    }

    public String getStockName() {
        return stockName;
    }

    public String getCurrency() {
        return currency;
    }

    public int getCount() {
        return count;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getExchange() {
        return exchange;
    }

    public int getStatus() {
        return status;
    }

    public String getShortName() {
        return shortName;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    /**
     * Stores the text as given without parsing, so a non-numeric or null price is kept as it is.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTurnover(String turnover) {
        this.turnover = turnover;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }


    /**
     * Sets only stockCode. stockName stays null and market stays 0, so getStockName returns null
     * for events built this way.
     */
    public StockInfoEvent(String stockCode){
        this.stockCode = stockCode;
    }


    /**
     * The only constructor that sets stockName and market. Category is set here too, but a setter
     * can still overwrite it later.
     */
    public StockInfoEvent(int category, String stockCode, String stockName, int market){
        this.category = category;
        this.stockCode = stockCode;
        this.stockName = stockName;
        this.market = market;
    }
}
