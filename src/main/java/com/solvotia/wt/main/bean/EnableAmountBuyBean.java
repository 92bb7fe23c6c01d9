/*
 * Holds two amounts available for subscription, one for a cash account and one for a margin
 * account. Both are kept as text with plain accessors and are null until set.
 */
package com.solvotia.wt.main.bean;

/**
 * 可申购金额
 */

public class EnableAmountBuyBean {
    private String cash_enable_amount;
    private String margin_enable_amount;

    public String getCash_enable_amount() {
        return cash_enable_amount;
    }

    public String getMargin_enable_amount() {
        return margin_enable_amount;
    }

    public void setCash_enable_amount(String cash_enable_amount) {
        this.cash_enable_amount = cash_enable_amount;
    }

    public void setMargin_enable_amount(String margin_enable_amount) {
        this.margin_enable_amount = margin_enable_amount;
    }
}
