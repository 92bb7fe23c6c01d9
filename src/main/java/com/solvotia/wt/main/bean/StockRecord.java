/*
 * Holds one settlement stock record: business text, exchange, date, two amounts and the stock's
 * code and name, all as strings. Nothing is parsed, so values keep their incoming form.
 */
package com.solvotia.wt.main.bean;

/**
 * <pre>
 * 描述 :交收记录的股票记录
 * </pre>
 */

public class StockRecord extends BaseBean{
    /**
     * business_flag : 公共账户过户调入
     * business_name : 交易过户调入
     * exchange_type : AMEX
     * init_date : 20180524
     * occur_amount : 529.000000
     * post_amount : 529.000000
     * stock_code : SPY
     * stock_name : SPDR標普500ETF
     */

    private String business_flag;
    /**
     * business_flag and business_name are both display text in the sample, and neither is a code.
     */
    private String business_name;
    private String exchange_type;
    /**
     * An eight-digit date string; any date arithmetic needs parsing by the caller.
     */
    private String init_date;
    /**
     * occur_amount and post_amount stay text, keeping the six decimals of 529.000000; compare them
     * as numbers only after parsing, since string order puts 9.0 after 10.0.
     */
    private String occur_amount;
    private String post_amount;
    private String stock_code;
    private String stock_name;

    public String getBusiness_flag() {
        return business_flag;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public String getInit_date() {
        return init_date;
    }

    public String getOccur_amount() {
        return occur_amount;
    }

    public String getPost_amount() {
        return post_amount;
    }

    public String getStock_code() {
        return stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public void setBusiness_flag(String business_flag) {
        this.business_flag = business_flag;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public void setInit_date(String init_date) {
        this.init_date = init_date;
    }

    public void setOccur_amount(String occur_amount) {
        this.occur_amount = occur_amount;
    }

    public void setPost_amount(String post_amount) {
        this.post_amount = post_amount;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }
}
