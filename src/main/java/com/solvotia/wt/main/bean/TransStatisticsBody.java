/*
 * Wraps a single statistics holder under one data field, which stays null until setData is called.
 */
package com.solvotia.wt.main.bean;

public class TransStatisticsBody {
    private TransStatisticsBean data;

    public TransStatisticsBean getData() {
        return data;
    }

    public void setData(TransStatisticsBean data) {
        this.data = data;
    }
}
