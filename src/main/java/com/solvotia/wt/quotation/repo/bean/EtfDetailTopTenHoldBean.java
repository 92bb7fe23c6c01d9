/*
 * Carries the top-ten holdings block of an ETF detail: the list of items, a count of stocks and a
 * percentage kept as a string. @JsonProperty binds each of these to its JSON key.
 */
package com.solvotia.wt.quotation.repo.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class EtfDetailTopTenHoldBean implements Serializable {
    @JsonProperty("items")
    private List<EtfDetailTopTenItemBean> items;
    /**
     * A primitive int, so a missing number_of_stocks key reads back as 0, not null, and 0 cannot
     * be told apart from a real count of zero.
     */
    @JsonProperty("number_of_stocks")
    private int numberOfStocks;
    @JsonProperty("percent")
    private String percent;

    public List<EtfDetailTopTenItemBean> getItems() {
        return items;
    }

    public int getNumberOfStocks() {
        return numberOfStocks;
    }

    public String getPercent() {
        return percent;
    }

    public void setItems(List<EtfDetailTopTenItemBean> items) {
        this.items = items;
    }

    public void setNumberOfStocks(int numberOfStocks) {
        this.numberOfStocks = numberOfStocks;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }
}
