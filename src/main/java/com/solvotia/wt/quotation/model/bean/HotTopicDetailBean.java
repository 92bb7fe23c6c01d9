/*
 * Mutable data holder for one stock's detail record, with camelCase fields and getters and setters
 * that pass values straight through. depositRate is the only numeric field and
 * freeHandlingChargeShow the only boolean. Everything else, including isRatingsShow, the dates and
 * the amounts, is a string.
 */
package com.solvotia.wt.quotation.model.bean;

public class HotTopicDetailBean {
    private String cutoffDate; // 截止日
    /**
     * Primitive double, so it reads 0.0 when never set rather than null. A missing value therefore
     * can't be told apart from a real zero.
     */
    private double depositRate; // 保证金比例
    private String disorderNum; // 乱购数
    /**
     * Primitive boolean that defaults to false when never set.
     */
    private boolean freeHandlingChargeShow;
    private String ipoType; //  IPO类型
    /**
     * Although its name starts with is, this is a String, so callers must compare text rather than
     * test a boolean.
     */
    private String isRatingsShow;
    private String margin; // 保证金
    private String orderNum; // 购买数量
    private String otherShow; //  展示其他信息
    private String overBuy; // 超购
    private String resultDate;
    private String stockCode; // 股票代码
    /**
     * Holds the description text as given. This class never parses or checks it.
     */
    private String stockDescJson; // 股票描述
    private String stockName; // 股票名称
    private String stockStatus;
    private String tradeDate;

    public String getCutoffDate() {
        return cutoffDate;
    }

    public double getDepositRate() {
        return depositRate;
    }

    public String getDisorderNum() {
        return disorderNum;
    }

    /**
     * Returns the primitive flag, which is false on a bean whose setter was never called.
     */
    public boolean getFreeHandlingChargeShow() {
        return freeHandlingChargeShow;
    }

    public String getIpoType() {
        return ipoType;
    }

    public String getIsRatingsShow() {
        return isRatingsShow;
    }

    public String getMargin() {
        return margin;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public String getOtherShow() {
        return otherShow;
    }

    public String getOverBuy() {
        return overBuy;
    }

    public String getResultDate() {
        return resultDate;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockDescJson() {
        return stockDescJson;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setCutoffDate(String cutoffDate) {
        this.cutoffDate = cutoffDate;
    }

    /**
     * Accepts any double, including negatives and NaN, without checking its range.
     */
    public void setDepositRate(double depositRate) {
        this.depositRate = depositRate;
    }

    public void setDisorderNum(String disorderNum) {
        this.disorderNum = disorderNum;
    }

    public void setFreeHandlingChargeShow(boolean freeHandlingChargeShow) {
        this.freeHandlingChargeShow = freeHandlingChargeShow;
    }

    public void setIpoType(String ipoType) {
        this.ipoType = ipoType;
    }

    public void setIsRatingsShow(String isRatingsShow) {
        this.isRatingsShow = isRatingsShow;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOtherShow(String otherShow) {
        this.otherShow = otherShow;
    }

    public void setOverBuy(String overBuy) {
        this.overBuy = overBuy;
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockDescJson(String stockDescJson) {
        this.stockDescJson = stockDescJson;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }
}
