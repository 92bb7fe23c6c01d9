/*
 * Holds two amount strings and an order number through plain getters and setters; amounts stay as
 * text, so any arithmetic needs parsing by the caller.
 */
package com.solvotia.wt.financial.model.bean;

public class FinancialBasicOrder {

    private String hsFundBalance;
    private String lessAmount;
    private String orderNo;

    public String getHsFundBalance() {
        return hsFundBalance;
    }

    public String getLessAmount() {
        return lessAmount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setHsFundBalance(String hsFundBalance) {
        this.hsFundBalance = hsFundBalance;
    }

    public void setLessAmount(String lessAmount) {
        this.lessAmount = lessAmount;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
