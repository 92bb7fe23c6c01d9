/*
 * Carries the figures shown in an order risk notice. These include finished display strings for
 * price, quantity and total, the raw order quantity, available cash, a remaining quota, an
 * out-of-market price hint, two asset identifiers, the account type and the market. Three
 * ORDER_TYPE constants name buy, sell and revert as text, and nothing in this class ties them to a
 * field.
 */
package com.solvotia.wt.main.bean;

import com.solvotia.wt.main.constant.MarketType;

/**
 * 委托下单风险提示bean
 */
public class EntrustNoticeBean {
    /**
     * The values are lower-case text, so a match against them with equals is case-sensitive.
     */
    public static final String ORDER_TYPE_BUY = "buy"; // 买
    public static final String ORDER_TYPE_SELL = "sell"; // 卖
    public static final String ORDER_TYPE_REVERT = "revert"; // 撤单
    /**
     * Holds finished display text with label, number and unit already joined, so it should not be
     * parsed back into a number, while orderAmount holds the quantity itself.
     */
    private String allAmountWithUnitName; // 所有数量字符串，eg: 可卖数量：0股
    private String amountUnitName; // 数量单位,eg:美元->股
    /**
     * asset and assetId are separate fields with the same example form, and each setter fills only
     * its own field, so both must be set if both are read.
     */
    private String asset; // asset,eg:zdp_us:AAPL
    private String assetId; // asset,eg:zdp_us:AAPL
    private String cashEnableAmount; // 可用金额
    /**
     * Kept as text for a later check that tells a cash account from a margin account, and this
     * class does not interpret it.
     */
    private String fundAccountType; // 用于接口返回去判断是现金账户还是保证金账户
    private String leftAmount; // 剩余交易额度，港股
    /**
     * The only field that is not a string: it holds a MarketType value and stays null until set.
     */
    private MarketType marketType; // 交易市场类型
    private String orderAmount; // 委托数量
    private String outMarketPriceTip; // 盘外价提示
    private String priceWithUnitName; // 委托价格字符串，eg:限价：2.20 (委托价不为空，类型【限价单】)
    private String stockName;
    private String sumWithUnitName; // 总金额字符串
    private String title;
    private String type;

    public String getAllAmountWithUnitName() {
        return allAmountWithUnitName;
    }

    public String getAmountUnitName() {
        return amountUnitName;
    }

    public String getAsset() {
        return asset;
    }

    public String getAssetId() {
        return assetId;
    }

    public String getCashEnableAmount() {
        return cashEnableAmount;
    }

    public String getFundAccountType() {
        return fundAccountType;
    }

    public String getLeftAmount() {
        return leftAmount;
    }

    public MarketType getMarketType() {
        return marketType;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getOutMarketPriceTip() {
        return outMarketPriceTip;
    }

    public String getPriceWithUnitName() {
        return priceWithUnitName;
    }

    public String getStockName() {
        return stockName;
    }

    public String getSumWithUnitName() {
        return sumWithUnitName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setAllAmountWithUnitName(String allAmountWithUnitName) {
        this.allAmountWithUnitName = allAmountWithUnitName;
    }

    public void setAmountUnitName(String amountUnitName) {
        this.amountUnitName = amountUnitName;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setCashEnableAmount(String cashEnableAmount) {
        this.cashEnableAmount = cashEnableAmount;
    }

    public void setFundAccountType(String fundAccountType) {
        this.fundAccountType = fundAccountType;
    }

    public void setLeftAmount(String leftAmount) {
        this.leftAmount = leftAmount;
    }

    public void setMarketType(MarketType marketType) {
        this.marketType = marketType;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setOutMarketPriceTip(String outMarketPriceTip) {
        this.outMarketPriceTip = outMarketPriceTip;
    }

    public void setPriceWithUnitName(String priceWithUnitName) {
        this.priceWithUnitName = priceWithUnitName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setSumWithUnitName(String sumWithUnitName) {
        this.sumWithUnitName = sumWithUnitName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
