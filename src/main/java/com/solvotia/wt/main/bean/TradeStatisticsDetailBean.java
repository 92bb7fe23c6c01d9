/*
 * A parsed holder with no logic: the rows and the largest-share row are set independently, and
 * each stays null until set.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * One page of the trade statistics by price; maximumPercent is the row with the largest share.
 */
public class TradeStatisticsDetailBean {

    private List<TradeStatisticsListBean> list;
    /**
     * Stored on its own, so nothing here ties it to an element of list.
     */
    private TradeStatisticsListBean maximumPercent;

    public List<TradeStatisticsListBean> getList() {
        return list;
    }

    public void setList(List<TradeStatisticsListBean> list) {
        this.list = list;
    }

    public TradeStatisticsListBean getMaximumPercent() {
        return maximumPercent;
    }

    public void setMaximumPercent(TradeStatisticsListBean maximumPercent) {
        this.maximumPercent = maximumPercent;
    }

}
