/*
 * Holds one holding row as a bean extending BaseBean, with a plain getter and setter for each
 * field: stock code and names, exchange and money types, cost and market figures, and share
 * counts. Every figure is kept as a string except income_balance, which is a double, so it starts
 * at 0.0 while every other field starts null.
 */
package com.solvotia.wt.main.bean;

public class Position extends BaseBean{
    /**
     * Field names use underscores, so the accessors are getStock_code and similar, and
     * getter-based property mapping sees stock_code rather than stockCode.
     */
    private String stock_code;
    private String stock_name;
    private String stock_namegb;
    private String stock_namebig5;
    private String exchange_type;
    private String money_type;
    private String keep_cost_price; // 维持成本

    private String entrust_amount; //挂卖数量（冻结数量）
    private String av_buy_price;// 摊薄成本价
    private String market_value; //最新市值
    private String last_price; //最新价
    /**
     * The only numeric field. Unset means 0.0, so a value that was never set cannot be told apart
     * from a genuine zero.
     */
    private double income_balance; //浮动盈亏
    /**
     * Kept as text and independent of income_balance; nothing in the class derives one from the
     * other.
     */
    private String income_balance_percent;// 浮亏百分比
    private String current_amount;// 股票余额
    /**
     * Stored as text with no check against current_amount or entrust_amount.
     */
    private String enable_amount; // 可卖数量

    public String getStock_code() {
        return stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public String getStock_namegb() {
        return stock_namegb;
    }

    public String getStock_namebig5() {
        return stock_namebig5;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public String getMoney_type() {
        return money_type;
    }

    public String getKeep_cost_price() {
        return keep_cost_price;
    }

    public String getEntrust_amount() {
        return entrust_amount;
    }

    public String getAv_buy_price() {
        return av_buy_price;
    }

    public String getMarket_value() {
        return market_value;
    }

    public String getLast_price() {
        return last_price;
    }

    public double getIncome_balance() {
        return income_balance;
    }

    public String getIncome_balance_percent() {
        return income_balance_percent;
    }

    public String getCurrent_amount() {
        return current_amount;
    }

    public String getEnable_amount() {
        return enable_amount;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public void setStock_namegb(String stock_namegb) {
        this.stock_namegb = stock_namegb;
    }

    public void setStock_namebig5(String stock_namebig5) {
        this.stock_namebig5 = stock_namebig5;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public void setKeep_cost_price(String keep_cost_price) {
        this.keep_cost_price = keep_cost_price;
    }

    public void setEntrust_amount(String entrust_amount) {
        this.entrust_amount = entrust_amount;
    }

    public void setAv_buy_price(String av_buy_price) {
        this.av_buy_price = av_buy_price;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public void setLast_price(String last_price) {
        this.last_price = last_price;
    }

    /**
     * Takes a primitive double, so once set the field cannot go back to an absent value, only to
     * another number.
     */
    public void setIncome_balance(double income_balance) {
        this.income_balance = income_balance;
    }

    public void setIncome_balance_percent(String income_balance_percent) {
        this.income_balance_percent = income_balance_percent;
    }

    public void setCurrent_amount(String current_amount) {
        this.current_amount = current_amount;
    }

    public void setEnable_amount(String enable_amount) {
        this.enable_amount = enable_amount;
    }

}
