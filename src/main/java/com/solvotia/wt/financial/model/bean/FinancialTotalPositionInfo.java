package com.solvotia.wt.financial.model.bean;

/**
 * 所有持仓汇总<br/>
 */
public class FinancialTotalPositionInfo {
    //  "currency": "USD",//基金币种
    //  "lastedProfitDate": "2019-05-07",//最新收益日期
    //  "accumulateProfit": "7,914,399,310.00",//持仓累计收益
    //  "mktVal": "800860582096",//持仓资产
    //  "lastedProfit": "53,437,561.00"//最新收益

    public String currency;
    /**
     * Profit and asset values come pre-formatted with thousands separators, as in
     * "7,914,399,310.00", so they must be stripped before any arithmetic.
     */
    public String lastedProfitDate;
    public String accumulateProfit;
    public String mktVal;
    public String lastedProfit;

}
