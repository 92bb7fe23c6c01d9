/*
 * Mutable record of one fund order's details: twenty-two string fields and one boolean, each
 * reached through a plain getter and setter that stores or returns the value unchanged. Amounts,
 * prices, units, rates and dates are all strings, so the class performs no arithmetic and no
 * parsing; callers that compute with them must convert and handle blank or malformed text
 * themselves. Nothing is derived from anything else, so fields that look related, such as
 * confirmAmount and confirmUnits or currency and productCurrency, stay consistent only if the
 * setter calls keep them so.
 */
package com.solvotia.wt.financial.model.bean;

/**
 * Describe: 基金订单详情
 */
public class FinancialOrderDetailBean {

    private String createTime;
    private String subscribeAmount;
    /**
     * Two currency strings are held, currency here and productCurrency below, with conversionRate
     * as text; no conversion is done in this class.
     */
    private String currency;
    private String fee;
    private String productName;
    /**
     * The confirm fields are filled independently and stay null until set, so a reader cannot
     * assume they are present together.
     */
    private String confirmAmount;
    private String confirmNavPrice;
    private String orderNo;
    private String orderType;
    /**
     * status is a string while BuyFundCashResult keeps its status codes as ints, so values moving
     * between the two need converting.
     */
    private String status;
    private String productId;
    private String confirmNavDate;
    private String confirmTime;
    /**
     * statusTips and tips are separate free-text strings, with no link to status enforced here.
     */
    private String statusTips;
    private String tips;
    private String dividendType;
    private String confirmUnits;
    /**
     * Rate kept as a string, with no range or format checked here.
     */
    private String conversionRate;
    private String expectDate;
    /**
     * Kept apart from subscribeAmount; the class does not compute one from the other.
     */
    private String subscribeAmountCost;
    private String productCurrency;
    private String redemptionShare;
    /**
     * Defaults to false when never set; read through isCancelStatus, the boolean form of getter.
     */
    private boolean cancelStatus;

    public String getCreateTime() {
        return createTime;
    }

    public String getSubscribeAmount() {
        return subscribeAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getFee() {
        return fee;
    }

    public String getProductName() {
        return productName;
    }

    public String getConfirmAmount() {
        return confirmAmount;
    }

    public String getConfirmNavPrice() {
        return confirmNavPrice;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getStatus() {
        return status;
    }

    public String getProductId() {
        return productId;
    }

    public String getConfirmNavDate() {
        return confirmNavDate;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public String getStatusTips() {
        return statusTips;
    }

    public String getTips() {
        return tips;
    }

    public String getDividendType() {
        return dividendType;
    }

    public String getConfirmUnits() {
        return confirmUnits;
    }

    public String getConversionRate() {
        return conversionRate;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public String getSubscribeAmountCost() {
        return subscribeAmountCost;
    }

    public String getProductCurrency() {
        return productCurrency;
    }

    public String getRedemptionShare() {
        return redemptionShare;
    }

    public boolean isCancelStatus() {
        return cancelStatus;
    }

    /**
     * Like every setter here, it stores the argument as given, null included.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setSubscribeAmount(String subscribeAmount) {
        this.subscribeAmount = subscribeAmount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setConfirmAmount(String confirmAmount) {
        this.confirmAmount = confirmAmount;
    }

    public void setConfirmNavPrice(String confirmNavPrice) {
        this.confirmNavPrice = confirmNavPrice;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setConfirmNavDate(String confirmNavDate) {
        this.confirmNavDate = confirmNavDate;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    public void setStatusTips(String statusTips) {
        this.statusTips = statusTips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setDividendType(String dividendType) {
        this.dividendType = dividendType;
    }

    public void setConfirmUnits(String confirmUnits) {
        this.confirmUnits = confirmUnits;
    }

    public void setConversionRate(String conversionRate) {
        this.conversionRate = conversionRate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public void setSubscribeAmountCost(String subscribeAmountCost) {
        this.subscribeAmountCost = subscribeAmountCost;
    }

    public void setProductCurrency(String productCurrency) {
        this.productCurrency = productCurrency;
    }

    public void setRedemptionShare(String redemptionShare) {
        this.redemptionShare = redemptionShare;
    }

    public void setCancelStatus(boolean cancelStatus) {
        this.cancelStatus = cancelStatus;
    }
}
