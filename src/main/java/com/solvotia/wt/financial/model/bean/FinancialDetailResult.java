/*
 * Public-field holder for fund details in which fee tiers contain plan items: each FeeItemsBean
 * lists its own PlanItemsBean entries.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

/**
 * Describe:理财详情
 */
public class FinancialDetailResult {

    public String currency;
    public String docUrl;
    public String fundCode;
    public String fundId;
    public String fundIconUrl;
    public String fundChName;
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
    public String planConfirmDate;
    public String status;
    /**
     * Null until assigned; entries nest two levels deep, fee tier first and then plan.
     */
    public List<FeeItemsBean> feeItems;

    public static class FeeItemsBean {

        public String id;
        public String feeRate;
        /**
         * Investment bounds are doubles and the step amount is an int, while the outer minimums
         * are strings, so comparing them needs parsing.
         */
        public double minInvestmentAmount;
        public double maxInvestmentAmount;
        public int increaseAmount;
        public List<PlanItemsBean> planItems;

        public static class PlanItemsBean {

            public String label;
            public String interestType;
            public String lockUnit;
            public String lockPeriod;
            public String id;
        }
    }
}
