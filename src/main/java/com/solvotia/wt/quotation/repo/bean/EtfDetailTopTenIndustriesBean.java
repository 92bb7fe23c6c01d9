/*
 * Carries the top-ten industries block, bound to the JSON keys items and percent. Its items use
 * the same item type as the holdings block, and the percent is kept as text. It is Serializable,
 * so Java serialization can write it when its list elements are serializable too.
 */
package com.solvotia.wt.quotation.repo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class EtfDetailTopTenIndustriesBean implements Serializable {
    @JsonProperty("items")
    private List<EtfDetailTopTenItemBean> items;
    @JsonProperty("percent")
    private String percent;

    public List<EtfDetailTopTenItemBean> getItems() {
        return items;
    }

    public String getPercent() {
        return percent;
    }

    public void setItems(List<EtfDetailTopTenItemBean> items) {
        this.items = items;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
