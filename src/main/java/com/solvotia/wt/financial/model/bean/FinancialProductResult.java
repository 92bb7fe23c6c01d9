/*
 * Holds the recommended groups as a public list, null until assigned.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

/**
 * Describe: 热门推荐里面产品列表
 */
public class FinancialProductResult {
    public List<FinancialProductGroup> recommendList;
}
