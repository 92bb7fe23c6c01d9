/*
 * Pairs a bchAssetName string with a list of HistoryProfit rows; each row in data is parsed from a
 * JSON array by HistoryProfit's own deserializer.
 */
package com.solvotia.wt.main.bean;

import java.util.List;

public class HistoryProfitBody {

    private String bchAssetName;
    private List<HistoryProfit> data;

    public String getBchAssetName() {
        return bchAssetName;
    }

    public List<HistoryProfit> getData() {
        return data;
    }

    public void setBchAssetName(String bchAssetName) {
        this.bchAssetName = bchAssetName;
    }

    public void setData(List<HistoryProfit> data) {
        this.data = data;
    }
}
