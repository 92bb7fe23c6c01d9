/*
 * One page of FundProfitRangeBean rows, with public paging counters and no accessors.
 */
package com.solvotia.wt.financial.model.bean;

import java.util.List;

public class FundProfitRangeResultBean {

    public int pageNo;
    public int pageSize;
    public int pageTotal;
    public int dataTotal;
    public List<FundProfitRangeBean> data;

}
