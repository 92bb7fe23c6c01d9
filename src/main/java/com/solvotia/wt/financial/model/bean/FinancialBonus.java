/*
 * One page of bonus rows with paging counters: dataTotal, pageSize, pageNo and pageTotal are plain
 * public ints, and data holds the rows, with no check that the counts agree.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

/**
 * Describe: 基金派息
 */
public class FinancialBonus {

    public int dataTotal;
    public int pageSize;
    public int pageNo;
    public int pageTotal;
    public List<DataBean> data;

    /**
     * Each row keeps every value, including amounts, shares and dates, as a string.
     */
    public static class DataBean {

        public String currency;
        public String fundChName;
        public String fundEnName;
        public String positionId;
        public String lockUnit;
        public String planId;
        public String fundIconUrl;
        public String interestAmount;
        public String subscribeTime;
        public String positionShare;
        public String interestDate;
        public String fundId;
        public String lockPeriod;
        public String id;
        public String interestType;
    }
}
