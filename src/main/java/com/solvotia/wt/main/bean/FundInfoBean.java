/*
 * Holds one balance snapshot for a fund account in one currency. It covers the asset total,
 * current, available, frozen and unfrozen amounts, market and margin values, intraday buy and sell
 * sums, interest and related figures. Every field is a String, so amounts keep whatever precision
 * and format they were set with. Nothing here adds them up or checks that the frozen and available
 * parts fit within the current balance. Fields stay null until set, and each getter returns the
 * stored value unchanged.
 */
package com.solvotia.wt.main.bean;

/**
 * 资金信息
 */
public class FundInfoBean {

    /**
     * all_frozen and frozen_balance are separate fields; neither is derived from the other.
     */
    private String all_frozen;
    private String asset;
    /**
     * cash_enable_balance is its own value beside enable_balance, so code that shows an available
     * amount must choose which one it reads.
     */
    private String cash_enable_balance;
    private String cash_on_hold;
    private String current_balance;
    private String enable_balance;
    private String fine_integral;
    private String frozen_balance;
    /**
     * fund_account and money_type name the account and currency these amounts belong to; nothing
     * else in the bean ties the figures to an account.
     */
    private String fund_account;
    private String gf_fetch_balance_t;
    private String interest;
    private String margin_value;
    private String market_value;
    private String money_type;
    private String net_cash_move;
    /**
     * real_buy_balance and real_sell_balance are kept apart; no net figure is computed from them
     * here, and net_cash_move is a separate field.
     */
    private String real_buy_balance;
    private String real_sell_balance;
    private String tradeday_balance;
    private String transfer_balance;
    private String unfrozen_balance;

    /**
     * Compare these values as numbers, not strings: as text, "10.00" sorts before "9.5" even
     * though it is larger.
     */
    public String getAll_frozen() {
        return all_frozen;
    }

    public String getAsset() {
        return asset;
    }

    public String getCash_enable_balance() {
        return cash_enable_balance;
    }

    public String getCash_on_hold() {
        return cash_on_hold;
    }

    public String getCurrent_balance() {
        return current_balance;
    }

    public String getEnable_balance() {
        return enable_balance;
    }

    public String getFine_integral() {
        return fine_integral;
    }

    public String getFrozen_balance() {
        return frozen_balance;
    }

    public String getFund_account() {
        return fund_account;
    }

    public String getGf_fetch_balance_t() {
        return gf_fetch_balance_t;
    }

    public String getInterest() {
        return interest;
    }

    public String getMargin_value() {
        return margin_value;
    }

    public String getMarket_value() {
        return market_value;
    }

    public String getMoney_type() {
        return money_type;
    }

    public String getNet_cash_move() {
        return net_cash_move;
    }

    public String getReal_buy_balance() {
        return real_buy_balance;
    }

    public String getReal_sell_balance() {
        return real_sell_balance;
    }

    public String getTradeday_balance() {
        return tradeday_balance;
    }

    public String getTransfer_balance() {
        return transfer_balance;
    }

    public String getUnfrozen_balance() {
        return unfrozen_balance;
    }

    public void setAll_frozen(String all_frozen) {
        this.all_frozen = all_frozen;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setCash_enable_balance(String cash_enable_balance) {
        this.cash_enable_balance = cash_enable_balance;
    }

    public void setCash_on_hold(String cash_on_hold) {
        this.cash_on_hold = cash_on_hold;
    }

    public void setCurrent_balance(String current_balance) {
        this.current_balance = current_balance;
    }

    public void setEnable_balance(String enable_balance) {
        this.enable_balance = enable_balance;
    }

    public void setFine_integral(String fine_integral) {
        this.fine_integral = fine_integral;
    }

    public void setFrozen_balance(String frozen_balance) {
        this.frozen_balance = frozen_balance;
    }

    public void setFund_account(String fund_account) {
        this.fund_account = fund_account;
    }

    public void setGf_fetch_balance_t(String gf_fetch_balance_t) {
        this.gf_fetch_balance_t = gf_fetch_balance_t;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setMargin_value(String margin_value) {
        this.margin_value = margin_value;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public void setNet_cash_move(String net_cash_move) {
        this.net_cash_move = net_cash_move;
    }

    public void setReal_buy_balance(String real_buy_balance) {
        this.real_buy_balance = real_buy_balance;
    }

    public void setReal_sell_balance(String real_sell_balance) {
        this.real_sell_balance = real_sell_balance;
    }

    public void setTradeday_balance(String tradeday_balance) {
        this.tradeday_balance = tradeday_balance;
    }

    public void setTransfer_balance(String transfer_balance) {
        this.transfer_balance = transfer_balance;
    }

    public void setUnfrozen_balance(String unfrozen_balance) {
        this.unfrozen_balance = unfrozen_balance;
    }
}
