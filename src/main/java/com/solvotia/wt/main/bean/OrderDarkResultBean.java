/*
 * Holds one grey-market order as plain strings. These are its number, stock, side and price; the
 * ordered, filled and remaining quantities; the average price; a status with its name; and the
 * entry and transaction times. Nothing is parsed or checked, so an absent field stays null and the
 * relations between the quantities are not enforced here.
 */
package com.solvotia.wt.main.bean;

/**
 * One grey-market order.
 */
public class OrderDarkResultBean {

    private String entrustNo;
    private String stockCode;
    private String stockName;
    private String side;
    private String price;
    private String qty;
    private String cumQty;
    /**
     * leavesQty is stored as given rather than computed from qty and cumQty, so the three can
     * disagree without this class noticing.
     */
    private String leavesQty;
    private String avgPrice;
    private String status;
    private String statusName;
    /**
     * Two times are kept, entrustTime and transactTime. Both are strings, so ordering or
     * formatting them is left to the reader.
     */
    private String entrustTime;
    private String transactTime;

    public String getEntrustNo() {
        return entrustNo;
    }

    public void setEntrustNo(String entrustNo) {
        this.entrustNo = entrustNo;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getCumQty() {
        return cumQty;
    }

    public void setCumQty(String cumQty) {
        this.cumQty = cumQty;
    }

    public String getLeavesQty() {
        return leavesQty;
    }

    public void setLeavesQty(String leavesQty) {
        this.leavesQty = leavesQty;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getEntrustTime() {
        return entrustTime;
    }

    public void setEntrustTime(String entrustTime) {
        this.entrustTime = entrustTime;
    }

    public String getTransactTime() {
        return transactTime;
    }

    public void setTransactTime(String transactTime) {
        this.transactTime = transactTime;
    }

}
