/*
 * Holds one trade notification with stock code, direction, price, quantity, state and time, mapped
 * by Jackson from snake_case keys.
 */
package com.solvotia.wt.mine.model.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 用来接收消息列表
 */
public class TradeMsgBean {
    @JsonProperty("stock_code")
    private String stockCode; // 股票代码
    private String trade; // 买卖方向
    /**
     * Price and quantity stay strings, so they keep the server's formatting but must be parsed
     * before any arithmetic.
     */
    @JsonProperty("trade_price")
    private String tradePrice; // 成交价格
    @JsonProperty("trade_quantity")
    private String tradeQuantity; // 成交数量
    /**
     * tradeState and tradeTime are stored as given; no state codes are defined here and the time
     * is not parsed into a date.
     */
    @JsonProperty("trade_state")
    private String tradeState; // 成交状态
    @JsonProperty("trade_time")
    private String tradeTime; // 成交时间

    public String getStockCode() {
        return stockCode;
    }

    public String getTrade() {
        return trade;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public String getTradeQuantity() {
        return tradeQuantity;
    }

    public String getTradeState() {
        return tradeState;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public void setTradeQuantity(String tradeQuantity) {
        this.tradeQuantity = tradeQuantity;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }
}
