/*
 * Holds one instrument's trading settings from a detail query: codes, currency, name, unit sizes
 * and a price step. Field and accessor names keep snake_case, matching keys such as stock_code in
 * the sample.
 */
package com.solvotia.wt.main.bean;

/**
 * <pre>
 * 描述 :行情详情页信息查询
 * </pre>
 */

public class StockInfoBody extends BaseBean {
    /**
     * buy_unit : 1
     * exchange_type : AMEX
     * money_type : USD
     * price_step : 0.01
     * sell_unit : 1
     * stock_code : SPY
     * stock_namegb : Spdr S&P 500 Etf
     */

    private int buy_unit;
    private String exchange_type;
    private String money_type;
    /**
     * Held as a double, so 0.01 is stored as the nearest binary value, not exactly one hundredth.
     */
    private double price_step;
    /**
     * sell_unit, like buy_unit, is an int that stays 0 if never set; both are 1 in the sample.
     */
    private int sell_unit;
    private String stock_code;
    private String stock_namegb;

    public int getBuy_unit() {
        return buy_unit;
    }

    public String getExchange_type() {
        return exchange_type;
    }

    public String getMoney_type() {
        return money_type;
    }

    public double getPrice_step() {
        return price_step;
    }

    public int getSell_unit() {
        return sell_unit;
    }

    public String getStock_code() {
        return stock_code;
    }

    public String getStock_namegb() {
        return stock_namegb;
    }

    public void setBuy_unit(int buy_unit) {
        this.buy_unit = buy_unit;
    }

    public void setExchange_type(String exchange_type) {
        this.exchange_type = exchange_type;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public void setPrice_step(double price_step) {
        this.price_step = price_step;
    }

    public void setSell_unit(int sell_unit) {
        this.sell_unit = sell_unit;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public void setStock_namegb(String stock_namegb) {
        this.stock_namegb = stock_namegb;
    }

    /**
     * Lists fields in a different order from their declaration and wraps the numeric ones in
     * quotes too, so buy_unit 1 prints as buy_unit='1' and price_step 0.01 as price_step='0.01'.
     */
    @Override
    public String toString() {
        return "StockInfoBody{" +
                "exchange_type='" + exchange_type + '\'' +
                ", stock_code='" + stock_code + '\'' +
                ", buy_unit='" + buy_unit + '\'' +
                ", sell_unit='" + sell_unit + '\'' +
                ", price_step='" + price_step + '\'' +
                ", stock_namegb='" + stock_namegb + '\'' +
                ", money_type='" + money_type + '\'' +
                '}';
    }
}
