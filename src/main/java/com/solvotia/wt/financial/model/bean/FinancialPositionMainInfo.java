/*
 * Holds an int count and a list of FinancialTotalPositionInfo results as public fields.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

/**
 * Describe : 持仓页面数据
 */
public class FinancialPositionMainInfo {

    public int tradingCount;
    public List<FinancialTotalPositionInfo> result;

}
