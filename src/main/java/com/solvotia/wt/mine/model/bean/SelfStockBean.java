/*
 * One watchlist entry with an asset id, an integer asset type and a display name; it is
 * Serializable so entries can be passed in serialized form.
 */
package com.solvotia.wt.mine.model.bean;

import java.io.Serializable;

/**
 * 用户自选股列表 bean
 */
public class SelfStockBean implements Serializable{
    private String assetId; // 标的id
    /**
     * assetType is an int code whose values are not defined in this class; it stays 0 when never
     * set.
     */
    private int assetType; // 标的类型
    private String stkName; // 标的名称

    public String getAssetId() {
        return assetId;
    }

    public int getAssetType() {
        return assetType;
    }

    public String getStkName() {
        return stkName;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAssetType(int assetType) {
        this.assetType = assetType;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }
}
