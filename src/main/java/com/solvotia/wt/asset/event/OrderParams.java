/*
 * Carries the parameters of an order-related action. Every constructor sets the integer kind, and
 * each one fills a different subset of the other fields for one use, leaving the rest null or
 * zero. Callers read the values back through getters. Only the stock code can be changed after
 * construction.
 */
package com.solvotia.wt.asset.event;

import com.solvotia.wt.main.bean.FundAccountBean;
import com.solvotia.wt.main.constant.MarketType;

public class OrderParams {

    private int kind;
    /**
     * Starts at 1, and only the market and fund-account constructors replace it.
     */
    private int mode = 1;

    private String stockCode;
    private String alias;
    private String unit;

    private String name;
    private String price;
    private String orderNo;
    /**
     * Stays 0 unless one of the order-number constructors sets it.
     */
    private int count;

    private FundAccountBean fundAccount;
    private MarketType market;

    public OrderParams(int kind) {
        this.kind = kind;
    }

    /**
     * Differs from the alias-and-unit constructor only by argument count: one string here means a
     * name, and two strings there mean an alias and a unit.
     */
    public OrderParams(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    public OrderParams(int kind, String stockCode, MarketType market, int mode) {
        this.kind = kind;
        this.stockCode = stockCode;
        this.market = market;
        this.mode = mode;
    }

    public OrderParams(int kind, FundAccountBean fundAccount, int mode) {
        this.kind = kind;
        this.fundAccount = fundAccount;
        this.mode = mode;
    }

    /**
     * Leaves the price null, while the five-argument overload below also records a price.
     */
    public OrderParams(int kind, String stockCode, String orderNo, int count) {
        this.kind = kind;
        this.stockCode = stockCode;
        this.orderNo = orderNo;
        this.count = count;
    }

    public OrderParams(int kind, String alias, String unit) {
        this.kind = kind;
        this.alias = alias;
        this.unit = unit;
    }

    public OrderParams(int kind, String stockCode, String orderNo, String price, int count) {
        this.kind = kind;
        this.stockCode = stockCode;
        this.orderNo = orderNo;
        this.price = price;
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getAlias() {
        return alias;
    }

    public int getKind() {
        return kind;
    }

    public FundAccountBean getFundAccount() {
        return fundAccount;
    }

    public MarketType getMarket() {
        return market;
    }

    public int getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Is the only setter, so the stock code can be filled in after construction, for example on
     * params built from just a kind or a name.
     */
    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
}
