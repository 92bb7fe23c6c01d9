/*
 * Groups the ask and bid level lists for one asset with its lot size. The lists are stored and
 * returned by reference, so changes made through a getter's result show in the bean.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * description：  买卖档位数据
 */
public class BuyAndSellBean {
    private List<AskBean> asks;
    private String assetId;
    private List<BidBean> bids;
    /**
     * Lot size stays as text, so parse it before using it in arithmetic.
     */
    private String lotSize;

    public List<AskBean> getAsks() {
        return asks;
    }

    public String getAssetId() {
        return assetId;
    }

    public List<BidBean> getBids() {
        return bids;
    }

    public String getLotSize() {
        return lotSize;
    }

    public void setAsks(List<AskBean> asks) {
        this.asks = asks;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setBids(List<BidBean> bids) {
        this.bids = bids;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }
}
