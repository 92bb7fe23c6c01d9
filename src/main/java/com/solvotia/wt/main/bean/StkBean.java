/*
 * Flat row for one security, with asset id, change percent, price, sec type, status and name all
 * held as strings.
 */
package com.solvotia.wt.main.bean;

public class StkBean {

    private String assetId;
    /**
     * Numbers such as changePct and price stay as text, so callers parse them, and a missing value
     * is null, not zero.
     */
    private String changePct;
    private String price;
    private String secType;
    /**
     * status and secType are free strings; no constant in this class limits their values.
     */
    private String status;
    private String stkName;

    public String getAssetId() {
        return assetId;
    }

    public String getChangePct() {
        return changePct;
    }

    public String getPrice() {
        return price;
    }

    public String getSecType() {
        return secType;
    }

    public String getStatus() {
        return status;
    }

    public String getStkName() {
        return stkName;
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

    public void setSecType(String secType) {
        this.secType = secType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }
}
