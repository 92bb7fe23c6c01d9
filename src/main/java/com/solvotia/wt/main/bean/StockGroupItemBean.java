/*
 * Carries one quote row for a stock group: an id and name, the open and previous close, three
 * parallel triples of price, change and change percent, and a session status text. Every value is
 * stored as set, and no getter derives change or percentage from price and preClose. dataFlag is
 * absent from the sample and is an int that stays 0 unless set.
 */
package com.solvotia.wt.main.bean;

public class StockGroupItemBean {
    /**
     * assetId : FB.US
     * name : 臉書
     * open : 264
     * preClose : 262.25
     * price : 265.54
     * change : 3.29
     * changePct : 1.2543
     * beforePrice : 265.54
     * beforeChange : 3.29
     * beforeChangePct : 1.2543
     * afterPrice : 265.54
     * afterChange : 3.29
     * afterChangePct : 1.2543
     * sessionStatus : Prev-session
     */
    private int dataFlag;
    /**
     * Text such as FB.US, kept whole; nothing here splits or checks it.
     */
    private String assetId;
    private String name;
    /**
     * Numeric fields are primitives, so one that is never filled stays 0.0, which reads the same
     * as a true zero price.
     */
    private double open;
    private double preClose;
    /**
     * In the sample, change 3.29 equals price 265.54 minus preClose 262.25, but the class stores
     * change and changePct separately and does not keep them in step.
     */
    private double price;
    private double change;
    /**
     * Holds a percentage number, 1.2543 in the sample, which is about 100 times change over
     * preClose and not a fraction such as 0.0125.
     */
    private double changePct;
    /**
     * The before and after triples repeat the price, change and changePct layout under other
     * names; in the sample all three triples hold identical values.
     */
    private double beforePrice;
    private double beforeChange;
    private double beforeChangePct;
    private double afterPrice;
    private double afterChange;
    private double afterChangePct;
    /**
     * Free text such as Prev-session; no code here maps it to the before or after values.
     */
    private String sessionStatus;

    public double getAfterChange() {
        return afterChange;
    }

    public double getAfterChangePct() {
        return afterChangePct;
    }

    public double getAfterPrice() {
        return afterPrice;
    }

    public String getAssetId() {
        return assetId;
    }

    public double getBeforeChange() {
        return beforeChange;
    }

    public double getBeforeChangePct() {
        return beforeChangePct;
    }

    public double getBeforePrice() {
        return beforePrice;
    }

    public double getChange() {
        return change;
    }

    public double getChangePct() {
        return changePct;
    }

    public int getDataFlag() {
        return dataFlag;
    }

    public String getName() {
        return name;
    }

    public double getOpen() {
        return open;
    }

    public double getPreClose() {
        return preClose;
    }

    public double getPrice() {
        return price;
    }

    public String getSessionStatus() {
        return sessionStatus;
    }

    public void setAfterChange(double afterChange) {
        this.afterChange = afterChange;
    }

    public void setAfterChangePct(double afterChangePct) {
        this.afterChangePct = afterChangePct;
    }

    public void setAfterPrice(double afterPrice) {
        this.afterPrice = afterPrice;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setBeforeChange(double beforeChange) {
        this.beforeChange = beforeChange;
    }

    public void setBeforeChangePct(double beforeChangePct) {
        this.beforeChangePct = beforeChangePct;
    }

    public void setBeforePrice(double beforePrice) {
        this.beforePrice = beforePrice;
    }

    public void setChange(double change) {
        this.change = change;
    }

    public void setChangePct(double changePct) {
        this.changePct = changePct;
    }

    public void setDataFlag(int dataFlag) {
        this.dataFlag = dataFlag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOpen(double open) {
        this.open = open;
    }

    public void setPreClose(double preClose) {
        this.preClose = preClose;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setSessionStatus(String sessionStatus) {
        this.sessionStatus = sessionStatus;
    }
}
