/*
 * Holds an index quote as named String fields (asset id, name, price, change and change percent)
 * plus an isHkMarket flag, all with plain accessors.
 */
package com.solvotia.wt.main.bean;

public class IndexObjBean {
    private String stkChgPct;
    private String stkChg;
    private String price;
    private String stkName;
    private String assetId;

    /**
     * Defaults to false; the accessors isHkMarket and setHkMarket follow the bean form, so
     * bean-based tools see this property as hkMarket.
     */
    private boolean isHkMarket;

    public String getAssetId() {
        return assetId;
    }

    public String getPrice() {
        return price;
    }

    public String getStkChg() {
        return stkChg;
    }

    public String getStkChgPct() {
        return stkChgPct;
    }

    public String getStkName() {
        return stkName;
    }

    public boolean isHkMarket() {
        return isHkMarket;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setHkMarket(boolean hkMarket) {
        isHkMarket = hkMarket;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setStkChg(String stkChg) {
        this.stkChg = stkChg;
    }

    public void setStkChgPct(String stkChgPct) {
        this.stkChgPct = stkChgPct;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }
}
