/*
 * Holds one account's fund snapshot as received: balances, clearing amounts, market value,
 * currency and margin ratios, all kept as text with plain getters and setters. No method parses,
 * rounds or cross-checks anything, so arithmetic and formatting are left to callers. The
 * snake_case field and accessor names mirror the keys listed in the comment below, which lets a
 * name-based mapper fill the fields; renaming them changes the keys that are matched.
 */
package com.solvotia.wt.main.bean;

public class AllFundInfoBean {

    /**
     *
     * current_balance	string	当前金额
     * enable_balance	string	可用金额
     * frozen_balance	string	冻结金额
     * unfrozen_balance	string	解冻金额
     * market_value	string	当前市值
     * money_type	string	币种
     * real_buy_balance	string	当日买入实时清算金额
     * real_sell_balance	string	当日卖出实时清算金额
     * cash_on_hold	string	买单锁定资金
     * net_cash_move	string	银证转账金额
     * margin_value	string	确保金额
     * debt_ratio	string	维持担保比例
     * gf_fetch_balance_t	string	期货可取资金
     * tradeday_balance	string	T日清算资金
     * asset	string	总资产
     * ipo_balance	string	网新股申购资金
     * fine_integral	string	罚息积分
     * total_debt_ratio	string	融资资金占比
     *
     *
     */

    private String current_balance  ;
    /**
     * Amounts are Strings, so a missing key leaves null and a caller must parse before any
     * arithmetic; the class never checks that the enable and frozen balances add up to the current
     * one.
     */
    private String enable_balance;
    private String frozen_balance;

    private String unfrozen_balance;
    private String market_value;
    /**
     * A single currency code per instance; no conversion between currencies happens here.
     */
    private String money_type  ;
    /**
     * Same-day clearing figures are separate fields, and nothing here folds them into
     * enable_balance.
     */
    private String real_buy_balance;

    private String real_sell_balance;
    private String cash_on_hold ;
    private String net_cash_move;
    private String margin_value;
    /**
     * Ratios are text too; this class does not fix whether they arrive as fractions or
     * percentages, so check the server value before comparing them with thresholds.
     */
    private String debt_ratio;

    private String gf_fetch_balance_t;
    private String tradeday_balance  ;
    /**
     * Total assets as sent; it is never recomputed from market_value and the balances.
     */
    private String asset ;
    private String ipo_balance;
    private String fine_integral;
    private String total_debt_ratio;


    /**
     * Accessors only return or store the field, with no null defaults, so callers that parse a
     * value must guard against null.
     */
    public String getAsset() {
        return asset;
    }

    public String getCash_on_hold() {
        return cash_on_hold;
    }

    public String getCurrent_balance() {
        return current_balance;
    }

    public String getDebt_ratio() {
        return debt_ratio;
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

    public String getGf_fetch_balance_t() {
        return gf_fetch_balance_t;
    }

    public String getIpo_balance() {
        return ipo_balance;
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

    public String getTotal_debt_ratio() {
        return total_debt_ratio;
    }

    public String getTradeday_balance() {
        return tradeday_balance;
    }

    public String getUnfrozen_balance() {
        return unfrozen_balance;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }

    public void setCash_on_hold(String cash_on_hold) {
        this.cash_on_hold = cash_on_hold;
    }

    public void setCurrent_balance(String current_balance) {
        this.current_balance = current_balance;
    }

    public void setDebt_ratio(String debt_ratio) {
        this.debt_ratio = debt_ratio;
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

    public void setGf_fetch_balance_t(String gf_fetch_balance_t) {
        this.gf_fetch_balance_t = gf_fetch_balance_t;
    }

    public void setIpo_balance(String ipo_balance) {
        this.ipo_balance = ipo_balance;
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

    public void setTotal_debt_ratio(String total_debt_ratio) {
        this.total_debt_ratio = total_debt_ratio;
    }

    public void setTradeday_balance(String tradeday_balance) {
        this.tradeday_balance = tradeday_balance;
    }

    public void setUnfrozen_balance(String unfrozen_balance) {
        this.unfrozen_balance = unfrozen_balance;
    }
}
