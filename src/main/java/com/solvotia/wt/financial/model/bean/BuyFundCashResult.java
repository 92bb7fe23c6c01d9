/*
 * Mutable result holder for a fund purchase: a set of order fields plus one nested product record,
 * each read and written through plain getters and setters with no checks, conversion or derived
 * values. Four int codes (resultStatus, orderType, orderStatus and tradeStatus) each sit beside a
 * separate text field, and the two match only if callers set both. Fields never set keep Java
 * defaults: 0 for the int codes and amounts, 0.0 for the price, false for the cancel flag, and
 * null for strings and the nested product.
 */
package com.solvotia.wt.financial.model.bean;

/**
 * Describe: 申购基金交易结果
 */
public class BuyFundCashResult {

    /**
     * Integer code whose text form is held apart in resultStatusDesc; nothing here maps one to the
     * other, so a caller that sets one must also set the other to keep them matching.
     */
    private int resultStatus;
    private String orderNo;
    private String currency;
    private String resultStatusDesc;

    /**
     * Time kept as an unparsed string; no format is checked or enforced here.
     */
    private String createTime;
    /**
     * Nested product record that stays null until set, so readers of its fields must check for
     * null first.
     */
    private SimpleProductRespBean simpleProductResp;
    /**
     * Like resultStatus, this code and orderStatus and tradeStatus below each have a String
     * description that is set separately.
     */
    private int orderType;
    private String orderTypeDesc;
    /**
     * Amount and fee are whole ints while navPrice is a double, so a fractional amount cannot be
     * stored in these two fields without loss.
     */
    private int amount;
    private int orderStatus;
    private String orderStatusDesc;
    private int tradeStatus;
    private String tradeStatusDesc;
    private double navPrice;
    private int fee;
    private String expectSubmitTime;
    /**
     * Read through isCancelStatus rather than a get-prefixed getter, following the boolean bean
     * naming form.
     */
    private boolean cancelStatus;

    public int getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getResultStatusDesc() {
        return resultStatusDesc;
    }

    public void setResultStatusDesc(String resultStatusDesc) {
        this.resultStatusDesc = resultStatusDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public SimpleProductRespBean getSimpleProductResp() {
        return simpleProductResp;
    }

    public void setSimpleProductResp(SimpleProductRespBean simpleProductResp) {
        this.simpleProductResp = simpleProductResp;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getOrderTypeDesc() {
        return orderTypeDesc;
    }

    public void setOrderTypeDesc(String orderTypeDesc) {
        this.orderTypeDesc = orderTypeDesc;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusDesc() {
        return orderStatusDesc;
    }

    public void setOrderStatusDesc(String orderStatusDesc) {
        this.orderStatusDesc = orderStatusDesc;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public String getTradeStatusDesc() {
        return tradeStatusDesc;
    }

    public void setTradeStatusDesc(String tradeStatusDesc) {
        this.tradeStatusDesc = tradeStatusDesc;
    }

    public double getNavPrice() {
        return navPrice;
    }

    public void setNavPrice(double navPrice) {
        this.navPrice = navPrice;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getExpectSubmitTime() {
        return expectSubmitTime;
    }

    public void setExpectSubmitTime(String expectSubmitTime) {
        this.expectSubmitTime = expectSubmitTime;
    }

    public boolean isCancelStatus() {
        return cancelStatus;
    }

    public void setCancelStatus(boolean cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    /**
     * Static nested class, so it can be built without an enclosing BuyFundCashResult; its currency
     * field is independent of the outer one.
     */
    public static class SimpleProductRespBean {

        private String productId;
        private String productName;
        private String productEnName;
        private String currency;
        private String latestNavDate;
        /**
         * Price held as a double, unlike the string date beside it.
         */
        private double latestNavPrice;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductEnName() {
            return productEnName;
        }

        public void setProductEnName(String productEnName) {
            this.productEnName = productEnName;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getLatestNavDate() {
            return latestNavDate;
        }

        public void setLatestNavDate(String latestNavDate) {
            this.latestNavDate = latestNavDate;
        }

        public double getLatestNavPrice() {
            return latestNavPrice;
        }

        public void setLatestNavPrice(double latestNavPrice) {
            this.latestNavPrice = latestNavPrice;
        }
    }
}
