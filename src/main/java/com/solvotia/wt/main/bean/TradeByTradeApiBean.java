/*
 * Holds one trade-by-trade response: the asset id, a lot size kept as text, and the trade list.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * <pre>
 * 描述 :逐笔交易接口
 * </pre>
 */

public class TradeByTradeApiBean {
    private String lotSize;
    private String assetId;
    /**
     * List of TradeByTradeBean entries; it is null until set, and get and set pass the same list
     * object.
     */
    private List<TradeByTradeBean> txs;

    public String getAssetId() {
        return assetId;
    }

    public String getLotSize() {
        return lotSize;
    }

    public List<TradeByTradeBean> getTxs() {
        return txs;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public void setTxs(List<TradeByTradeBean> txs) {
        this.txs = txs;
    }
}
