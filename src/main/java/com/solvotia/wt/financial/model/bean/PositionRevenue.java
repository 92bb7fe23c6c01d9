/*
 * Holds one page of position revenue entries with public paging counters. Each entry keeps its
 * amounts and unit values as doubles and its dates as strings.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class PositionRevenue {

    public int dataTotal;
    public int pageNo;
    public int pageSize;
    public int pageTotal;
    public List<DataBean> data;

    public static class DataBean {

        public double change;
        public double changePct;
        public String currentNavDate;
        public double currentUnitNav;
        public String id;
        public double previousUnitNav;
        public double profit;
        public String profitDate;
    }
}
