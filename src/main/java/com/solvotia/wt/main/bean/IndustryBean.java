/*
 * Holds one industry row: name and code, up, down and same counts, the industry change percent, a
 * nested LeadStockBean, and an isHkMarket flag. Counts and percents are Strings with plain
 * accessors.
 */
package com.solvotia.wt.main.bean;

public class IndustryBean {

    private String induName;
    private String induCode;
    /**
     * Counts are text, so sorting or summing them needs parsing first; unset ones are null.
     */
    private String downNums;
    private String upNums;
    private String sameNums;
    private String induChgPct;
    /**
     * A nested bean that stays null unless set; callers must check before reading its fields.
     */
    private LeadStockBean stk;

    private boolean isHkMarket;

    public String getDownNums() {
        return downNums;
    }

    public String getInduChgPct() {
        return induChgPct;
    }

    public String getInduCode() {
        return induCode;
    }

    public String getInduName() {
        return induName;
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

    public void setHkMarket(boolean hkMarket) {
        isHkMarket = hkMarket;
    }

    public void setInduChgPct(String induChgPct) {
        this.induChgPct = induChgPct;
    }

    public void setInduCode(String induCode) {
        this.induCode = induCode;
    }

    public void setInduName(String induName) {
        this.induName = induName;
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
