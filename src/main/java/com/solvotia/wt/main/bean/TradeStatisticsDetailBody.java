/*
 * Wraps the active buy and sell statistics object under data, which is left null until set.
 */
package com.solvotia.wt.main.bean;

/**
 * <pre>
 * 描述 :主动买卖统计
 * </pre>
 */

public class TradeStatisticsDetailBody {
   private TradeStatisticsDetailBean data;

    public TradeStatisticsDetailBean getData() {
        return data;
    }

    public void setData(TradeStatisticsDetailBean data) {
        this.data = data;
    }
}
