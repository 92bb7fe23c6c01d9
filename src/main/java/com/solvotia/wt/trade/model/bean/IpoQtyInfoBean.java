/*
 * A mutable summary holder with plain accessors; counts, rate and profit are kept as strings
 * exactly as set, with no parsing or formatting here.
 */
package com.solvotia.wt.trade.model.bean;

/**
 * The user's IPO allotment strategy summary.
 */
public class IpoQtyInfoBean {

    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int entrustStatus;
    private String stkCount;
    private String qtyCount;
    /**
     * Kept as text, so any percent sign or rounding is whatever the value carried.
     */
    private String qtyRate;
    private String profit;
    private String currency;

    public String getCurrency() {
        return currency;
    }

    public int getEntrustStatus() {
        return entrustStatus;
    }

    public void setEntrustStatus(int entrustStatus) {
        this.entrustStatus = entrustStatus;
    }

    public String getStkCount() {
        return stkCount;
    }

    public void setStkCount(String stkCount) {
        this.stkCount = stkCount;
    }

    public String getQtyCount() {
        return qtyCount;
    }

    public void setQtyCount(String qtyCount) {
        this.qtyCount = qtyCount;
    }

    public String getQtyRate() {
        return qtyRate;
    }

    public void setQtyRate(String qtyRate) {
        this.qtyRate = qtyRate;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

}
