/*
 * Holds the detailed state of one order as mutable fields with unvalidated getters and setters.
 * Unlike Order, every amount, price and balance here is a String and the names are camelCase, so
 * moving data between the two classes needs both renaming and numeric conversion. Two ArrayLists
 * hang off each record and are passed in and out by reference. No toString is defined here, so
 * printing falls back to what BaseBean or Object provides.
 */
package com.solvotia.wt.main.bean;

import java.util.ArrayList;

public class OrderDetails extends BaseBean {
    /**
     * Balances, amounts and prices are kept as text exactly as set, so arithmetic or comparison
     * must parse them first, and an unset value is null rather than zero.
     */
    private String entrustBalance;
    private String businessBalance;
    private String businessAmount;
    private String clientId;
    private String entrustStatus;//状态码
    private String entrustBs;//买卖方向
    private String exchangeType;
    private String entrustTime;
    private String entrustProp;//交易类型
    /**
     * restAmount is stored independently and is not derived from entrustAmount and businessAmount,
     * so the three can disagree.
     */
    private String restAmount;
    /**
     * entrustStatusEnum sits beside entrustStatus and statusName as a separate string; setting one
     * never updates the others.
     */
    private String entrustStatusEnum;
    private String moneyType;
    /**
     * currTime and currDate, like entrustDate, entrustTime and initDate, are plain strings with no
     * format enforced here.
     */
    private String currTime;
    private String entrustDate;
    private String statusName; //状态名称
    private String businessPrice;
    private String currDate;
    private String businessTime;
    private String entrustAmount;
    private String fundAccount;
    private String stockName;
    private String stockCode;
    private String initDate;
    private String entrustNo; //委托单号
    private String orderNo;
    private String orderTxnReference;
    private String stockNamegb;
    private String entrustPrice;
    private String positionStr;
    // 是否是当日委托单
    private boolean currDay;

    /**
     * Both lists are declared as ArrayList rather than List, so callers must supply that concrete
     * type. The setters keep the caller's list and the getters hand the same object back, so edits
     * through either side change this record, and each list is null until its setter runs.
     */
    private ArrayList<BargaindDetailBean> bargaindetailList;
    private ArrayList<FareBean> fareList;

    public ArrayList<BargaindDetailBean> getBargaindetailList() {
        return bargaindetailList;
    }

    public String getBusinessAmount() {
        return businessAmount;
    }

    public String getBusinessBalance() {
        return businessBalance;
    }

    public String getBusinessPrice() {
        return businessPrice;
    }

    public String getBusinessTime() {
        return businessTime;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCurrDate() {
        return currDate;
    }

    public String getCurrTime() {
        return currTime;
    }

    public String getEntrustAmount() {
        return entrustAmount;
    }

    public String getEntrustBalance() {
        return entrustBalance;
    }

    public String getEntrustBs() {
        return entrustBs;
    }

    public String getEntrustDate() {
        return entrustDate;
    }

    public String getEntrustNo() {
        return entrustNo;
    }

    public String getEntrustPrice() {
        return entrustPrice;
    }

    public String getEntrustProp() {
        return entrustProp;
    }

    public String getEntrustStatus() {
        return entrustStatus;
    }

    public String getEntrustStatusEnum() {
        return entrustStatusEnum;
    }

    public String getEntrustTime() {
        return entrustTime;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public ArrayList<FareBean> getFareList() {
        return fareList;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public String getInitDate() {
        return initDate;
    }

    public String getMoneyType() {
        return moneyType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTxnReference() {
        return orderTxnReference;
    }

    public String getPositionStr() {
        return positionStr;
    }

    public String getRestAmount() {
        return restAmount;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getStockNamegb() {
        return stockNamegb;
    }

    /**
     * Returns false when setCurrDay was never called, because the boolean field defaults to false.
     */
    public boolean isCurrDay() {
        return currDay;
    }

    /**
     * Accepts any ArrayList, including null or an empty one, and simply replaces the previous
     * reference.
     */
    public void setBargaindetailList(ArrayList<BargaindDetailBean> bargaindetailList) {
        this.bargaindetailList = bargaindetailList;
    }

    public void setBusinessAmount(String businessAmount) {
        this.businessAmount = businessAmount;
    }

    public void setBusinessBalance(String businessBalance) {
        this.businessBalance = businessBalance;
    }

    public void setBusinessPrice(String businessPrice) {
        this.businessPrice = businessPrice;
    }

    public void setBusinessTime(String businessTime) {
        this.businessTime = businessTime;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCurrDate(String currDate) {
        this.currDate = currDate;
    }

    public void setCurrDay(boolean currDay) {
        this.currDay = currDay;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public void setEntrustAmount(String entrustAmount) {
        this.entrustAmount = entrustAmount;
    }

    public void setEntrustBalance(String entrustBalance) {
        this.entrustBalance = entrustBalance;
    }

    public void setEntrustBs(String entrustBs) {
        this.entrustBs = entrustBs;
    }

    public void setEntrustDate(String entrustDate) {
        this.entrustDate = entrustDate;
    }

    /**
     * entrustNo and orderNo are separate fields, and setting one leaves the other unchanged.
     */
    public void setEntrustNo(String entrustNo) {
        this.entrustNo = entrustNo;
    }

    public void setEntrustPrice(String entrustPrice) {
        this.entrustPrice = entrustPrice;
    }

    public void setEntrustProp(String entrustProp) {
        this.entrustProp = entrustProp;
    }

    /**
     * Only the code is replaced; statusName and entrustStatusEnum keep their old values unless
     * they are set separately.
     */
    public void setEntrustStatus(String entrustStatus) {
        this.entrustStatus = entrustStatus;
    }

    public void setEntrustStatusEnum(String entrustStatusEnum) {
        this.entrustStatusEnum = entrustStatusEnum;
    }

    public void setEntrustTime(String entrustTime) {
        this.entrustTime = entrustTime;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    /**
     * Replaces the stored list outright; its elements are not merged with those of the previous
     * list.
     */
    public void setFareList(ArrayList<FareBean> fareList) {
        this.fareList = fareList;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public void setInitDate(String initDate) {
        this.initDate = initDate;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTxnReference(String orderTxnReference) {
        this.orderTxnReference = orderTxnReference;
    }

    public void setPositionStr(String positionStr) {
        this.positionStr = positionStr;
    }

    /**
     * Does not adjust entrustAmount or businessAmount, so callers that need the three to agree
     * must keep them consistent themselves.
     */
    public void setRestAmount(String restAmount) {
        this.restAmount = restAmount;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStockNamegb(String stockNamegb) {
        this.stockNamegb = stockNamegb;
    }
}
