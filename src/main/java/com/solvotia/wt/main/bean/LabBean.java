/*
 * Plain data holder for one lab entry: id, name, change value, up, down and same counts, a nested
 * LeadStockBean and a boolean market flag. Values are stored exactly as set. The numeric-looking
 * fields stay Strings, so callers parse them and handle null.
 */
package com.solvotia.wt.main.bean;

public class LabBean {
    /**
     * Because the accessors are isHkMarket() and setHkMarket, JavaBeans-style naming sees this
     * property as hkMarket, not isHkMarket. It is false when never set.
     */
    private boolean isHkMarket;
    private String downNums;
    private String labChgPct;
    private String labId;
    private String labName;
    private String sameNums;
    /**
     * Null until setStk runs, so reads through getStk() must check for null before using the
     * nested bean.
     */
    private LeadStockBean stk;
    private String upNums;

    public String getDownNums() {
        return downNums;
    }

    public String getLabChgPct() {
        return labChgPct;
    }

    public String getLabId() {
        return labId;
    }

    public String getLabName() {
        return labName;
    }

    public String getSameNums() {
        return sameNums;
    }

    public LeadStockBean getStk() {
        return stk;
    }

    public String getUpNums() {
        return upNums;
    }

    public boolean isHkMarket() {
        return isHkMarket;
    }

    public void setDownNums(String downNums) {
        this.downNums = downNums;
    }

    /**
     * The parameter name differs from the field, so no this. is needed here. Naming the parameter
     * isHkMarket would make this line assign the parameter to itself and leave the field
     * unchanged.
     */
    public void setHkMarket(boolean hkMarket) {
        isHkMarket = hkMarket;
    }

    public void setLabChgPct(String labChgPct) {
        this.labChgPct = labChgPct;
    }

    public void setLabId(String labId) {
        this.labId = labId;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public void setSameNums(String sameNums) {
        this.sameNums = sameNums;
    }

    public void setStk(LeadStockBean stk) {
        this.stk = stk;
    }

    public void setUpNums(String upNums) {
        this.upNums = upNums;
    }
}
