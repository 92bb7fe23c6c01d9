/*
 * A plain holder whose public fields its users read and write directly.
 */
package com.solvotia.wt.trade.model.bean;

/**
 * One currency of the currency picker: shown name, money type ("HKD", "USD") and its code.
 */
public class CurrencyPopupBean {

    public String moneyName;
    public String moneyType;
    public String imagType;
    public boolean isSelect;

    /**
     * Leaves every field null and isSelect false; the other constructor also leaves isSelect
     * false.
     */
    public CurrencyPopupBean() {
    }

    public CurrencyPopupBean(String moneyName, String moneyType, String imagType) {
        this.moneyName = moneyName;
        this.moneyType = moneyType;
        this.imagType = imagType;
    }
}
