/*
 * Wraps an array of asset id strings; the getter and setter pass the same array reference through.
 */
package com.solvotia.wt.main.bean;

public class FollowAssetIdsBean {
    private String[] asset_ids;

    public String[] getAsset_ids() {
        return asset_ids;
    }

    public void setAsset_ids(String[] asset_ids) {
        this.asset_ids = asset_ids;
    }
}
