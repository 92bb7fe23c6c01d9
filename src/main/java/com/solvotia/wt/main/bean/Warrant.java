/*
 * Holds one warrant row as seven strings with plain getters and setters, and does no parsing or
 * checking.
 */
package com.solvotia.wt.main.bean;

public class Warrant {
    /**
     * Every value, including the price, change percentage and turnover, is stored as the string it
     * was given, so any numeric use needs parsing and a null check first, since unset fields stay
     * null.
     */
    private String suspMap;
    private String totalTurnover;
    private String warrantChgPct;
    private String warrantId;
    private String warrantName;
    private String warrantPrice;
    private String warrantStype;

    public String getSuspMap() {
        return suspMap;
    }

    public String getTotalTurnover() {
        return totalTurnover;
    }

    public String getWarrantChgPct() {
        return warrantChgPct;
    }

    public String getWarrantId() {
        return warrantId;
    }

    public String getWarrantName() {
        return warrantName;
    }

    public String getWarrantPrice() {
        return warrantPrice;
    }

    public String getWarrantStype() {
        return warrantStype;
    }

    public void setSuspMap(String suspMap) {
        this.suspMap = suspMap;
    }

    public void setTotalTurnover(String totalTurnover) {
        this.totalTurnover = totalTurnover;
    }

    public void setWarrantChgPct(String warrantChgPct) {
        this.warrantChgPct = warrantChgPct;
    }

    public void setWarrantId(String warrantId) {
        this.warrantId = warrantId;
    }

    public void setWarrantName(String warrantName) {
        this.warrantName = warrantName;
    }

    public void setWarrantPrice(String warrantPrice) {
        this.warrantPrice = warrantPrice;
    }

    public void setWarrantStype(String warrantStype) {
        this.warrantStype = warrantStype;
    }
}
