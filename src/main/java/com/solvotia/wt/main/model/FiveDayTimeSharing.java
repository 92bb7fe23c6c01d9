/*
 * Holds one asset's time-sharing series: an asset id, a list of TimeSharingBean points, and the
 * previous close kept as a string. setData stores the given list reference and getData returns
 * that same reference.
 */
package com.solvotia.wt.main.model;

import com.solvotia.wt.main.bean.TimeSharingBean;

import java.util.List;

public class FiveDayTimeSharing {
    private String assetId;

    private List<TimeSharingBean> data;

    /**
     * Kept as a string, so callers must parse it before doing any price arithmetic.
     */
    private String preClose;

    public String getAssetId() {
        return assetId;
    }

    public List<TimeSharingBean> getData() {
        return data;
    }

    public String getPreClose() {
        return preClose;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setData(List<TimeSharingBean> data) {
        this.data = data;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }
}
