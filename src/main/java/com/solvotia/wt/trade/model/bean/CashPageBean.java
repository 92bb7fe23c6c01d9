/*
 * Pairs one currency's fund record with that currency's available balance as text, both fixed at
 * construction. With no setters, the two values stay as passed for the bean's life, null included.
 */
package com.solvotia.wt.trade.model.bean;

/**
 * One page of the cash screen: a currency's funds with its available balance.
 */
public class CashPageBean {

    private AssetBean.CurrencyFundInfosBean currencyFundInfosBean;
    private String enableCurrencyBalance;

    public CashPageBean(AssetBean.CurrencyFundInfosBean currencyFundInfosBean, String enableCurrencyBalance) {
        this.currencyFundInfosBean = currencyFundInfosBean;
        this.enableCurrencyBalance = enableCurrencyBalance;
    }

    public AssetBean.CurrencyFundInfosBean getCurrencyFundInfosBean() {
        return currencyFundInfosBean;
    }

    public String getEnableCurrencyBalance() {
        return enableCurrencyBalance;
    }
}
