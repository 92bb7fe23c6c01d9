/*
 * Holds one product's profit-range row: product id and name, currency, a custom type, an income
 * indicator id and a performance value, all as text. Each setter stores its argument as given, and
 * each getter returns it unchanged, with null for anything never set.
 */
package com.solvotia.wt.financial.model.bean;

public class FundProfitRangeBean {

    private String currency;
    private String customType;
    private String incomeIndicatorsId;
    /**
     * Kept as a String, so nothing here parses or rounds it; callers that compare or chart it must
     * parse it first.
     */
    private String performance;
    private String productId;
    private String productName;

    public String getCurrency() {
        return currency;
    }

    public String getCustomType() {
        return customType;
    }

    public String getIncomeIndicatorsId() {
        return incomeIndicatorsId;
    }

    public String getPerformance() {
        return performance;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setIncomeIndicatorsId(String incomeIndicatorsId) {
        this.incomeIndicatorsId = incomeIndicatorsId;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
