/*
 * Wraps a TradeStatisticTypeBean under data, which is null until set.
 */
package com.solvotia.wt.main.bean;

public class TradeStatisticTypeBody {
   private TradeStatisticTypeBean data;

    public TradeStatisticTypeBean getData() {
        return data;
    }

    public void setData(TradeStatisticTypeBean data) {
        this.data = data;
    }
}
