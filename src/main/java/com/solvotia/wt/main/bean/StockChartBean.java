/*
 * Holds one chart's entries as a set of type T, plus the last-data timestamp and the previous
 * close, both kept as text.
 */
package com.solvotia.wt.main.bean;

import com.qiniu.quotation.utils.ReWriteTreeSet;

/**
 * <pre>
 * 描述 :K线图的对象
 * </pre>
 */
public class StockChartBean<T> extends StockBaseBean{
   private String darkTs ="0" ;//最后数据的时间戳秒
   /**
    * Starts as an empty set, not null; setDataSet swaps in a new set object instead of merging
    * into this one.
    */
   private ReWriteTreeSet<T> dataSet=new ReWriteTreeSet<T>();
   private String yesterdayClose="0";

    public  String getDarkTs() {
        return darkTs;
    }

    public ReWriteTreeSet<T> getDataSet() {
        return dataSet;
    }

    public String getYesterdayClose() {
        return yesterdayClose;
    }

    public void setDarkTs(String darkTs) {
        this.darkTs = darkTs;
    }

    public void setDataSet(ReWriteTreeSet<T> dataSet) {
        this.dataSet = dataSet;
    }

    public void setYesterdayClose(String yesterdayClose) {
        this.yesterdayClose = yesterdayClose;
    }
}
