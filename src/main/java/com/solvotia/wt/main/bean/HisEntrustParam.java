/*
 * Holds the query values for an order-history request: account, asset property, exchange and stock
 * filters, status filter, date range and paging. All nine fields are Strings with plain accessors,
 * so nothing here checks, defaults or converts them.
 */
package com.solvotia.wt.main.bean;

public class HisEntrustParam {
    private String assetProp;
    private String endDate;
    private String entrustStatus;
    private String exchangeType;
    private String fundAccount;
    /**
     * pageNo and pageSize are text too; a caller wanting numbers must format them, and an unset
     * page value stays null.
     */
    private String pageNo;
    private String pageSize;
    /**
     * startDate and endDate are not compared or validated here, so a reversed or malformed range
     * passes through unchanged.
     */
    private String startDate;
    private String stockCode;

    public String getAssetProp() {
        return assetProp;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEntrustStatus() {
        return entrustStatus;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setAssetProp(String assetProp) {
        this.assetProp = assetProp;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEntrustStatus(String entrustStatus) {
        this.entrustStatus = entrustStatus;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
}
