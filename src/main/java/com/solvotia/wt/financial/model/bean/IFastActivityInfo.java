/*
 * Holds activity information as a mutable bean whose fields are set and read only through its
 * accessors.
 */
package com.solvotia.wt.financial.model.bean;

public class IFastActivityInfo {

    /**
     * The rule amount is text rather than a number, so no arithmetic happens here.
     */
    private String activityRuleAmount;
    /**
     * activityStatus is an int and reads as zero until set, while presentationStatus is kept as a
     * string.
     */
    private int activityStatus;
    private String presentationStatus;
    private String productName;

    public String getActivityRuleAmount() {
        return activityRuleAmount;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public String getPresentationStatus() {
        return presentationStatus;
    }

    public String getProductName() {
        return productName;
    }

    public void setActivityRuleAmount(String activityRuleAmount) {
        this.activityRuleAmount = activityRuleAmount;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setPresentationStatus(String presentationStatus) {
        this.presentationStatus = presentationStatus;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
