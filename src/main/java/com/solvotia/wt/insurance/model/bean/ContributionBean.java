/*
 * Plain data holder for one contribution entry of a policy, with getters and setters and no logic;
 * it is the element type of PolicyBean's contribution list. Every field, amounts included, is kept
 * as a String, so any parsing or formatting is left to the code that displays it.
 */
package com.solvotia.wt.insurance.model.bean;

public class ContributionBean {
    private String currency;//币种
    private String payment_period;
    private String periods_number;//期数
    private String total_contribution_amount;//交费金额

    public String getCurrency() {
        return currency;
    }

    public String getPayment_period() {
        return payment_period;
    }

    public String getPeriods_number() {
        return periods_number;
    }

    public String getTotal_contribution_amount() {
        return total_contribution_amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setPayment_period(String payment_period) {
        this.payment_period = payment_period;
    }

    public void setPeriods_number(String periods_number) {
        this.periods_number = periods_number;
    }

    public void setTotal_contribution_amount(String total_contribution_amount) {
        this.total_contribution_amount = total_contribution_amount;
    }
}
