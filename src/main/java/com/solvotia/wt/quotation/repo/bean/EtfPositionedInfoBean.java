/*
 * Same shape as the top-ten item but a separate type; both fields are text, null until set, with
 * no parsing or checks here.
 */
package com.solvotia.wt.quotation.repo.bean;

/**
 * One holding or industry of an ETF: its name and share.
 */
public class EtfPositionedInfoBean {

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
