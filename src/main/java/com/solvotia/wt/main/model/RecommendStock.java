package com.solvotia.wt.main.model;

/**
 * Plain data holder for a recommended stock's quote row: asset id, name, stock type, status, price
 * and change percent. Every field is a string, so callers parse or format numbers themselves.
 * There is no validation, and any field left unset reads as null.
 */
public class RecommendStock {
    private String assetId;

    private String changePct;

    private String price;

    private String status;

    private String stkName;

    private String stype;

    public String getAssetId() {
        return assetId;
    }

    public String getChangePct() {
        return changePct;
    }

    public String getPrice() {
        return price;
    }

    public String getStatus() {
        return status;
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

    public void setChangePct(String changePct) {
        this.changePct = changePct;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

}
