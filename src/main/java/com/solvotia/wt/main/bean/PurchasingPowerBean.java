/*
 * Carries ten purchasing-power fields as strings in a BaseBean subclass, with one getter and
 * setter per field and two string constants for an on or off order-control value. Every field is a
 * String, so numeric values such as balances, amounts and leverage arrive unparsed and callers
 * must convert them; unset fields are null.
 */
package com.solvotia.wt.main.bean;

public class PurchasingPowerBean extends BaseBean {
    /**
     * Snake_case field names give getter and setter names such as getAccount_status, so any
     * name-based mapping treats the underscores as part of the property name.
     */
    private String account_status;
    private String buy_unit;
    private String cash_enable_balance;
    private String enable_amount;
    private String enable_balance;
    private String long_leverage;
    private String money_type;
    private String short_leverage;
    private String stock_amount;
    private String stock_code;

    public String getAccount_status() {
        return account_status;
    }

    public String getBuy_unit() {
        return buy_unit;
    }

    public String getCash_enable_balance() {
        return cash_enable_balance;
    }

    public String getEnable_amount() {
        return enable_amount;
    }

    public String getEnable_balance() {
        return enable_balance;
    }

    public String getLong_leverage() {
        return long_leverage;
    }

    public String getMoney_type() {
        return money_type;
    }

    public String getShort_leverage() {
        return short_leverage;
    }

    public String getStock_amount() {
        return stock_amount;
    }

    public String getStock_code() {
        return stock_code;
    }

    public void setAccount_status(String account_status) {
        this.account_status = account_status;
    }

    public void setBuy_unit(String buy_unit) {
        this.buy_unit = buy_unit;
    }

    public void setCash_enable_balance(String cash_enable_balance) {
        this.cash_enable_balance = cash_enable_balance;
    }

    public void setEnable_amount(String enable_amount) {
        this.enable_amount = enable_amount;
    }

    public void setEnable_balance(String enable_balance) {
        this.enable_balance = enable_balance;
    }

    public void setLong_leverage(String long_leverage) {
        this.long_leverage = long_leverage;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public void setShort_leverage(String short_leverage) {
        this.short_leverage = short_leverage;
    }

    public void setStock_amount(String stock_amount) {
        this.stock_amount = stock_amount;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    /**
     * Order-control values are compared as strings, "1" for on and "0" for off; any other text,
     * including null, matches neither constant.
     */
    public static final String ORDER_CONTROL_ON="1";
    public static final String ORDER_CONTROL_OFF="0";
}
