/*
 * Holds one time-share chart response: the asset id, the last timestamp and previous close as
 * text, and the list of points.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

/**
 * <pre>
 * 描述 :分时图的对象
 * </pre>
 */

public class TimeSharingApiBean {

    /**
     * assetId : BTC.4QS
     * darkTs : 1567655207
     * data : [[1567655207000,"11575.13","11574.99","992895849490.68"]]
     * preClose : 11320.34
     */

    private String assetId;
    /**
     * In the sample, darkTs counts seconds while each point's first element counts milliseconds,
     * 1000 times larger for the same instant.
     */
    private String darkTs;
    /**
     * Each inner JSON array becomes a TimeSharingBean through that class's own deserializer.
     */
    private List<TimeSharingBean> data;
    private String preClose;

    public String getAssetId() {
        return assetId;
    }

    public String getDarkTs() {
        return darkTs;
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

    public void setDarkTs(String darkTs) {
        this.darkTs = darkTs;
    }

    public void setData(List<TimeSharingBean> data) {
        this.data = data;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }
}
