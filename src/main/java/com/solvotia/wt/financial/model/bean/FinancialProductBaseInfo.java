/*
 * Nine public string fields describing one product, set and read directly with no accessors,
 * parsing or checks.
 */
package com.solvotia.wt.financial.model.bean;

public class FinancialProductBaseInfo {

    public String advertisement;
    public String currency;
    public String fundType;
    public String customType;
    public String incomeIndicatorsId;
    public String performance;
    public String period;
    public String productId;
    public String productName;
}
