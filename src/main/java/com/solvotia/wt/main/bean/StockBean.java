/*
 * Flat row for one stock quote with assetId, price, secSType, stkChg, stkChgPct and stkName, all
 * as strings.
 */
package com.solvotia.wt.main.bean;

public class StockBean {
    private String assetId;
    private String price;
    /**
     * secSType is a String here, while StockBaseBean keeps a field of the same name as an int, so
     * copying between them needs a parse.
     */
    private String secSType;
    /**
     * stkChg and stkChgPct are separate strings and neither is derived from price here, so all
     * three are set and read independently.
     */
    private String stkChg;
    private String stkChgPct;
    private String stkName;

    public String getAssetId() {
        return assetId;
    }

    public String getPrice() {
        return price;
    }

    public String getSecSType() {
        return secSType;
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

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSecSType(String secSType) {
        this.secSType = secSType;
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
