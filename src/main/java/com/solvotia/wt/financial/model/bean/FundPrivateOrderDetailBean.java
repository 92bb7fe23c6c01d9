/*
 * Holds the detail of one fund order, plus a list of ItemsBean steps, each with a name, a time and
 * a style string. Apart from fundId and orderType, every value is text. The sample's amount
 * "---$85,000,000.00" shows that it arrives display-formatted, with prefix characters, a currency
 * sign and grouping commas.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FundPrivateOrderDetailBean {


    /**
     *      "amount": "---$85,000,000.00",
     *      "fundId": 16,
     *      "share": "--000",
     *      "shareNav": "1.1540",
     *      "currency": "USD", 币种
     *      "status": "等待确认",
     */

    private int fundId;
    private String amount;
    private String share;
    private String orderNo;
    private String fundChName;
    private String currency;
    private String fundCode;
    private String fundIconUrl;//图标地址
    private String fundEnName;
    private String shareNav;//净值

    /**
     * amountNum is a separate field from amount, and nothing here keeps the two consistent.
     */
    private String amountNum;
    private String pay;
    /**
     * An unset orderType stays 0, the same value as a real order of the first kind, so a missing
     * value cannot be detected.
     */
    private int orderType;//0表示申购，1表示赎回
    private String fee;
    /**
     * status is free text, such as 等待确认 in the sample, so comparing it means matching the exact
     * string.
     */
    private String status;


    /**
     * items holds the order's steps in list order; this class adds no sorting, and its getter
     * returns the list itself rather than a copy.
     */
    private List<ItemsBean> items;

    /**
     * One step entry. time and style are plain text, so any formatting or styling based on them is
     * left to the caller.
     */
    public static class ItemsBean {
        private String name;
        private String time;
        private String style;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStyle() {
            return style;
        }

        public void setStyle(String style) {
            this.style = style;
        }
    }


    public int getFundId() {
        return fundId;
    }

    public void setFundId(int fundId) {
        this.fundId = fundId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getFundChName() {
        return fundChName;
    }

    public void setFundChName(String fundChName) {
        this.fundChName = fundChName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundIconUrl() {
        return fundIconUrl;
    }

    public void setFundIconUrl(String fundIconUrl) {
        this.fundIconUrl = fundIconUrl;
    }

    public String getFundEnName() {
        return fundEnName;
    }

    public void setFundEnName(String fundEnName) {
        this.fundEnName = fundEnName;
    }

    public String getShareNav() {
        return shareNav;
    }

    public void setShareNav(String shareNav) {
        this.shareNav = shareNav;
    }

    public String getAmountNum() {
        return amountNum;
    }

    public void setAmountNum(String amountNum) {
        this.amountNum = amountNum;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }
}
