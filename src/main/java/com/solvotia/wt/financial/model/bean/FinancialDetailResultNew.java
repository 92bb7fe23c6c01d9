/*
 * Public-field holder for fund details that nests the other way round from FinancialDetailResult:
 * each plan item carries its own list of fee tiers.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FinancialDetailResultNew {

    public String docUrl;
    public String currency;
    public String fundCode;
    public String fundChName;
    public String fundId;
    public String fundIconUrl;
    public String fundEnName;
    public String applyStatus;
    public String appointmentRatio;
    public String minSubscribeAmount;
    public String minPositionAmount;
    public String minOpeningAmount;
    public String riskLvl;
    public String lockTerm;
    public String trusteeAgency;
    public String fundManager;
    public String status;
    public List<PlanItemsBean> planItems;
    /**
     * Declared with a wildcard type, so elements can only be read as Object and nothing but null
     * can be added through this reference.
     */
    public List<?> feeItems;

    public static class PlanItemsBean {

        /**
         * Fee tiers for this one plan; null until assigned.
         */
        public List<FeeItemsBean> feeItems;
        public String label;
        public String interestType;
        public String lockUnit;
        public String lockPeriod;
        public String id;

        public static class FeeItemsBean {

            public String id;
            public String feeRate;
            public double minInvestmentAmount;
            public double maxInvestmentAmount;
            public int increaseAmount;
        }
    }
}
