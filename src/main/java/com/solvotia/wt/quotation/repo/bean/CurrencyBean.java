/*
 * Mutable holder of one base currency, its net asset and the list of rates into other currencies,
 * all as text. fromCurrency reuses the ToCurrenciesBean shape, so the base currency carries the
 * same code, name, rate and marks as each target.
 */
package com.solvotia.wt.quotation.repo.bean;

import java.util.List;

/**
 * Exchange rates of one currency into the others, with the account's net asset in it.
 */
public class CurrencyBean {

    private String moneyType;
    /**
     * A string; no conversion through the rates is done here.
     */
    private String netAsset;
    private ToCurrenciesBean fromCurrency;
    private List<ToCurrenciesBean> toCurrencies;

    public String getMoneyType() {
        return moneyType;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public String getNetAsset() {
        return netAsset;
    }

    public void setNetAsset(String netAsset) {
        this.netAsset = netAsset;
    }

    public ToCurrenciesBean getFromCurrency() {
        return fromCurrency;
    }

    public void setFromCurrency(ToCurrenciesBean fromCurrency) {
        this.fromCurrency = fromCurrency;
    }

    public List<ToCurrenciesBean> getToCurrencies() {
        return toCurrencies;
    }

    /**
     * Stores the reference passed in, so later changes to that list show through this bean.
     */
    public void setToCurrencies(List<ToCurrenciesBean> toCurrencies) {
        this.toCurrencies = toCurrencies;
    }

    /**
     * A currency with its rate; CK and select are the picker's checked and chosen marks.
     */
    public static class ToCurrenciesBean {

        private String code;
        private String name;
        /**
         * Text, so converting an amount requires parsing the rate first.
         */
        private String rate;
        /**
         * Both marks default to false and change only through their setters. Nothing here keeps
         * them in step or limits how many entries are selected.
         */
        private boolean CK;
        private boolean select;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRate() {
            return rate;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public boolean isCK() {
            return CK;
        }

        public void setCK(boolean CK) {
            this.CK = CK;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
