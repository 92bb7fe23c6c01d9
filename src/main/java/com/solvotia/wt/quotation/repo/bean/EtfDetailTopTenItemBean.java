/*
 * Mutable name and share pair with no logic. percent is a String, so sorting or charting by share
 * requires the caller to parse it.
 */
package com.solvotia.wt.quotation.repo.bean;

/**
 * One of an ETF's ten largest holdings or industries: its name and share.
 */
public class EtfDetailTopTenItemBean {

    private String name;
    private String percent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

}
