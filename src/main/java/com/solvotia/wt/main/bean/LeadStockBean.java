/*
 * Holds four strings for one stock, assetId, stkChgPct, stkName and stype, stored and returned
 * exactly as set with no parsing. LabBean refers to one of these through its stk field, and every
 * value is null until its setter runs.
 */
package com.solvotia.wt.main.bean;

public class LeadStockBean {
    private String assetId;
    private String stkChgPct;
    private String stkName;
    private String stype;

    public String getAssetId() {
        return assetId;
    }

    public String getStkChgPct() {
        return stkChgPct;
    }

    public String getStkName() {
        return stkName;
    }

    public String getStype() {
        return stype;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setStkChgPct(String stkChgPct) {
        this.stkChgPct = stkChgPct;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }
}
