/*
 * One page of position rows with the same paging counters as the order and bonus pages, all public
 * ints, and data holding the rows.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

/**
 * Describe :  基金持仓列表数据
 */
public class FinancialPosition {

    public int dataTotal;
    public int pageSize;
    public int pageNo;
    public int pageTotal;
    public List<DataBean> data;

    public static class DataBean {
        public String fundId;
        public String interestType;
        public String lockUnit;
        public String lockPeriod;
        public String id;
        public String status;
        public String planId;
        public String currency;
        public String fundChName;
        public String fundEnName;
        public String fundStatus;
        /**
         * Market value, share, profits and unit price are doubles here, while
         * FinancialPositionDetail keeps the same names as strings, so copying between them needs
         * conversion.
         */
        public double mktVal;
        public double positionShare;
        public double accumulateProfit;
        public double lastedProfit;
        public String lastedProfitDate;
        public double unitNav;
        public String fundIconUrl;
        public String navDate;
        public String subscribeTime;
        public String orderNo;
    }
}
