/*
 * Serializable pair of strings, a month count and a rate, kept as text behind plain getters and
 * setters; FinancialBean holds a list of these.
 */
package com.solvotia.wt.financial.model.bean;

import java.io.Serializable;

public class AddInterestRateConf implements Serializable {

    private String monthNum;
    private String rate;

    public String getMonthNum() {
        return monthNum;
    }

    public String getRate() {
        return rate;
    }

    public void setMonthNum(String monthNum) {
        this.monthNum = monthNum;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
