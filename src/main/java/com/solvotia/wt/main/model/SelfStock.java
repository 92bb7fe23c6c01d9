/*
 * Plain data holder for a watchlist stock row: asset id, name, type, status, price and change
 * percent, all strings, plus an int followIndex. No validation is done; unset strings read as
 * null.
 */
package com.solvotia.wt.main.model;

public class SelfStock {
    private String assetId;

    private String changePct;

    /**
     * The only primitive field, so when it is never set it reads as 0 rather than null.
     */
    private int followIndex;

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

    public int getFollowIndex() {
        return followIndex;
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

    public void setFollowIndex(int followIndex) {
        this.followIndex = followIndex;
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
