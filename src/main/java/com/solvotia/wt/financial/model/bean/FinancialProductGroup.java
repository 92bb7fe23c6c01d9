/*
 * Pairs one group info record with its list of base product entries.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FinancialProductGroup {

    public FinancialProductGroupInfo recommendInfo;
    public List<FinancialProductBaseInfo> fundList;
}
