/*
 * Holds the inputs and result of converting funds from one currency to another. The source and
 * target account, currency type, amount and asset property are each kept as a from/to pair. Every
 * value is a String, balances and rates included, so no arithmetic or parsing happens here and
 * callers convert as needed. Fields stay null until their setters run, and each getter returns
 * exactly what was set.
 */
package com.solvotia.wt.main.bean;

/**
 * 多币资产兑换实体类
 */
public class ExchangeBean {
    /**
     * fund_account is the source side of its pair; only the target side carries the to_ prefix, so
     * the two must not be swapped when filling the bean.
     */
    private String cust_no;
    private String fund_account;
    private String to_fund_account;
    private String from_money_type;
    private String to_money_type;
    /**
     * from_balance and to_balance sit beside exch_rate, but nothing here checks that the two
     * amounts agree with the rate.
     */
    private String from_balance;
    private String to_balance;
    private String exch_rate;
    private String from_asset_prop;
    private String to_asset_prop;
    /**
     * displayRate is separate from exch_rate, so the rate shown and the rate carried can differ;
     * neither setter updates the other.
     */
    private String displayRate;
    /**
     * The camelCase fields here follow the usual bean rule just as the snake_case ones do, so
     * renaming any field also renames its getter and setter.
     */
    private String fromFundAccountName;
    private String toFundAccountName;
    /**
     * token has a getter and setter like the other fields.
     */
    private String token;

    public String getCust_no() {
        return cust_no;
    }

    public String getDisplayRate() {
        return displayRate;
    }

    public String getExch_rate() {
        return exch_rate;
    }

    public String getFromFundAccountName() {
        return fromFundAccountName;
    }

    public String getFrom_asset_prop() {
        return from_asset_prop;
    }

    public String getFrom_balance() {
        return from_balance;
    }

    public String getFrom_money_type() {
        return from_money_type;
    }

    public String getFund_account() {
        return fund_account;
    }

    public String getToFundAccountName() {
        return toFundAccountName;
    }

    public String getTo_asset_prop() {
        return to_asset_prop;
    }

    public String getTo_balance() {
        return to_balance;
    }

    public String getTo_fund_account() {
        return to_fund_account;
    }

    public String getTo_money_type() {
        return to_money_type;
    }

    public String getToken() {
        return token;
    }

    public void setCust_no(String cust_no) {
        this.cust_no = cust_no;
    }

    public void setDisplayRate(String displayRate) {
        this.displayRate = displayRate;
    }

    public void setExch_rate(String exch_rate) {
        this.exch_rate = exch_rate;
    }

    public void setFromFundAccountName(String fromFundAccountName) {
        this.fromFundAccountName = fromFundAccountName;
    }

    public void setFrom_asset_prop(String from_asset_prop) {
        this.from_asset_prop = from_asset_prop;
    }

    public void setFrom_balance(String from_balance) {
        this.from_balance = from_balance;
    }

    public void setFrom_money_type(String from_money_type) {
        this.from_money_type = from_money_type;
    }

    public void setFund_account(String fund_account) {
        this.fund_account = fund_account;
    }

    public void setToFundAccountName(String toFundAccountName) {
        this.toFundAccountName = toFundAccountName;
    }

    public void setTo_asset_prop(String to_asset_prop) {
        this.to_asset_prop = to_asset_prop;
    }

    public void setTo_balance(String to_balance) {
        this.to_balance = to_balance;
    }

    public void setTo_fund_account(String to_fund_account) {
        this.to_fund_account = to_fund_account;
    }

    public void setTo_money_type(String to_money_type) {
        this.to_money_type = to_money_type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Builds a one-line dump of the fields in declaration order, leaving out token; null
        // fields print as the text null through string concatenation.
        return "EntrustBean{" +
                "cust_no=" + cust_no +
                ", fund_account=" + fund_account +
                ", to_fund_account=" + to_fund_account +
                ", from_money_type=" + from_money_type +
                ", to_money_type=" + to_money_type +
                ", from_balance=" + from_balance +
                ", to_balance=" + to_balance +
                ", exch_rate=" + exch_rate +
                ", from_asset_prop=" + from_asset_prop +
                ", to_asset_prop=" + to_asset_prop +
                ", displayRate=" + displayRate +
                ", fromFundAccountName=" + fromFundAccountName +
                ", toFundAccountName=" + toFundAccountName +
                '}';
    }
}
