/*
 * Plain holder of a repayment prompt and three balance strings, unvalidated.
 */
package com.solvotia.wt.trade.model.bean;

public class RepaymentInfoResult {
    public String repay_prompt;
    public String repay_balance;
    public String exchange_balance;
    public String stock_balance;
}
