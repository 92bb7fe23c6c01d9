/*
 * Plain data holder for an index quote row: asset id, name, type, price, change and change
 * percent. Every value is a string and unset fields read as null, so callers handle parsing and
 * missing data themselves.
 */
package com.solvotia.wt.main.model;

public class SelfIndex {
    private String assetId;

    private String change;

    private String changePct;

    private String price;

    private String stkName;

    private String stype;

    public String getAssetId() {
        return assetId;
    }

    public String getChange() {
        return change;
    }

    public String getChangePct() {
        return changePct;
    }

    public String getPrice() {
        return price;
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

    public void setChange(String change) {
        this.change = change;
    }

    public void setChangePct(String changePct) {
        this.changePct = changePct;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

}
