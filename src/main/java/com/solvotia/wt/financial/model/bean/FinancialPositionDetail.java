/*
 * Serializable public-field record of one fund position, with every value a string except the
 * lockStatus flag.
 */
package com.solvotia.wt.financial.model.bean;

import java.io.Serializable;

/**
 * Describe:基金详细持仓
 */
public class FinancialPositionDetail implements Serializable {

    public String fundId;
    public String planId;
    public String fundCode;
    public String currency;
    public String fundChName;
    public String fundEnName;
    public String fundStatus;
    public String mktVal;
    /**
     * Opening and position bounds are strings, so any check of a share or amount against them
     * needs parsing first.
     */
    public String minOpeningShare;
    public String maxOpeningShare;
    public String minOpeningAmount;
    public String minPositionAmount;
    public String accumulateProfit;
    public String lastedProfit;
    public String lastedProfitDate;
    public String closedEndDate;
    public String unitNav;
    public String fundIconUrl;
    public String navDate;
    public String subscribeTime;
    public String interestType;
    public String lockUnit;
    public String lockPeriod;
    public String id;
    public boolean lockStatus;
    /**
     * availableShare and frozenShare are independent strings; no total is kept or checked.
     */
    public String availableShare;
    public String frozenShare;
}
