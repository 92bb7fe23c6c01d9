/*
 * Extends the inherited EntrustNoticeBean state with five extra string fields, each read and
 * written only through its own accessor with no checking.
 */
package com.solvotia.wt.main.bean;

public class WarrantEntrustNoticeBean extends EntrustNoticeBean {
    private String lastTradeDay;//最后交易日
    private String mainStockName;//标的证券名称
    /**
     * The prices and the last trade day are held as text, so comparing or doing arithmetic on them
     * needs parsing first, and each one is null until set.
     */
    private String stockCurrentPrice;//标的证券现价
    private String stockReturnPrice;//标的回报价格
    private String warrantType;//权证类型

    public String getLastTradeDay() {
        return lastTradeDay;
    }

    public String getMainStockName() {
        return mainStockName;
    }

    public String getStockCurrentPrice() {
        return stockCurrentPrice;
    }

    public String getStockReturnPrice() {
        return stockReturnPrice;
    }

    public String getWarrantType() {
        return warrantType;
    }

    public void setLastTradeDay(String lastTradeDay) {
        this.lastTradeDay = lastTradeDay;
    }

    public void setMainStockName(String mainStockName) {
        this.mainStockName = mainStockName;
    }

    public void setStockCurrentPrice(String stockCurrentPrice) {
        this.stockCurrentPrice = stockCurrentPrice;
    }

    public void setStockReturnPrice(String stockReturnPrice) {
        this.stockReturnPrice = stockReturnPrice;
    }

    public void setWarrantType(String warrantType) {
        this.warrantType = warrantType;
    }
}
