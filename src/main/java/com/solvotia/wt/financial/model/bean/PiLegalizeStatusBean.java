/*
 * Wraps one integer status in a getter and setter pair; it reads as zero until set.
 */
package com.solvotia.wt.financial.model.bean;

public class PiLegalizeStatusBean {

    private int piLegalizeStatus;

    public int getPiLegalizeStatus() {
        return piLegalizeStatus;
    }

    public void setPiLegalizeStatus(int piLegalizeStatus) {
        this.piLegalizeStatus = piLegalizeStatus;
    }
}
