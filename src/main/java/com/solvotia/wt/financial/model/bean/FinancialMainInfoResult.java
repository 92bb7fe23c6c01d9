/*
 * Two public description strings, set and read directly without accessors.
 */
package com.solvotia.wt.financial.model.bean;

/**
 * Describe:理财入口主页面数据
 */
public class FinancialMainInfoResult {
    public String userDesc;
    public String scaleDesc;
}
