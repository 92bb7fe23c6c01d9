/*
 * Holds one boolean flag from an amount response, read and written through a plain getter and
 * setter.
 */
package com.solvotia.wt.mine.model.bean;

/**
 * 往来金额响应 bean
 */
public class AccountAmountResult {
    private boolean capitalInFlag;

    public boolean isCapitalInFlag() {
        return capitalInFlag;
    }

    public void setCapitalInFlag(boolean capitalInFlag) {
        this.capitalInFlag = capitalInFlag;
    }
}
