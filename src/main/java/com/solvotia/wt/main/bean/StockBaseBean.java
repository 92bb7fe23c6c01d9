/*
 * Serializable base for a stock entry holding stkName, the int codes secSType and stkType,
 * assetId, the hldPrc string, and the doubles hldYld and weight, each with a non-null declared
 * default.
 */
package com.solvotia.wt.main.bean;

import java.io.Serializable;

public class StockBaseBean implements Serializable {

    /**
     * The no-arg form keeps every field at its declared default.
     */
    public StockBaseBean() {

    }

    /**
     * Sets only name, type and asset id, leaving secSType, hldPrc, hldYld and weight at their
     * defaults; passing null here replaces the empty-string defaults with null.
     */
    public StockBaseBean(String stkName, int stkType, String assetId) {
        this.stkName = stkName;
        this.stkType = stkType;
        this.assetId = assetId;
    }

    private String stkName = "";// 股票名称
    /**
     * Both int codes start at -1, so a bean built with the no-arg form reads -1 until they are
     * set.
     */
    private int secSType = -1;
    private int stkType = -1;
    private String assetId = "";
    private String hldPrc = "";// 仓位价格
    /**
     * A fresh bean reads -999999.99 here rather than 0, so a 0 written through the setter can be
     * told apart from the default.
     */
    private double hldYld = -999999.99;
    private double weight = 0.0;

    public String getAssetId() {
        return assetId;
    }

    public String getHldPrc() {
        return hldPrc;
    }

    public double getHldYld() {
        return hldYld;
    }

    public int getSecSType() {
        return secSType;
    }

    public String getStkName() {
        return stkName;
    }

    public int getStkType() {
        return stkType;
    }

    public double getWeight() { return weight; }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setHldPrc(String hldPrc) {
        this.hldPrc = hldPrc;
    }

    public void setHldYld(double hldYld) {
        this.hldYld = hldYld;
    }

    public void setSecSType(int secSType) {
        this.secSType = secSType;
    }

    public void setStkName(String stkName) {
        this.stkName = stkName;
    }

    public void setStkType(int stkType) {
        this.stkType = stkType;
    }

    public void setWeight(double weight) { this.weight = weight; }
}
