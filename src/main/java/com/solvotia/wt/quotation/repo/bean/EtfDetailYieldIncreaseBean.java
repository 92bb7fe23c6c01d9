/*
 * Wraps the yield-change block of an ETF detail. end_at is kept as a string, and items holds the
 * per-period figures as a nested bean, which is null when the key is absent.
 */
package com.solvotia.wt.quotation.repo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EtfDetailYieldIncreaseBean {
    @JsonProperty("end_at")
    private String endAt;
    @JsonProperty("items")
    private EtfDetailYieldIncreaseItemsBean items;

    public String getEndAt() {
        return endAt;
    }

    public EtfDetailYieldIncreaseItemsBean getItems() {
        return items;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public void setItems(EtfDetailYieldIncreaseItemsBean items) {
        this.items = items;
    }
}
